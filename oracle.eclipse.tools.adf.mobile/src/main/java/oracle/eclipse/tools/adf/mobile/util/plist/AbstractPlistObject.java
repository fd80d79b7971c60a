package oracle.eclipse.tools.adf.mobile.util.plist;

import com.dd.plist.Base64;
import com.dd.plist.NSArray;
import com.dd.plist.NSData;
import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * View over a parsed plist dictionary; subclasses override the load hooks to copy values into
 * their own fields.
 */
public abstract class AbstractPlistObject {

    protected final NSDictionary dict;

    /**
     * Creates the plist based on the provided NSDictionary and handles
     * all the object mappings that are defined in concrete plist elements.
     * 
     * @param dict
     *            The dictionary to create the representation from
     */
    public AbstractPlistObject(NSDictionary dict) {
        this.dict = dict;

        // init runs inside this constructor, before any subclass field initializers and
        // constructor body. A subclass field with an explicit initializer is reset after its load
        // hook has set it, and hooks cannot rely on subclass state.
        init();
    }

    /**
     * Hooks run in this fixed order, so a hook may use values loaded by earlier ones.
     * loadRealValue is not among them and runs only if a subclass calls it.
     */
    protected void init() {
        loadStringValues();
        loadBooleanValues();
        loadIntegerValues();
        loadDateValues();
        loadArrays();
        loadNestedDicts();
    }

    /**
     * Will load any Integer values stored in this file
     */
    protected void loadIntegerValues() {
        // no-op: override should define all loading functionality
    }

    /**
     * Will load real values stored in this file
     */
    protected void loadRealValue() {
        // no-op: override should define all loading functionality
    }

    /**
     * Will load any Boolean values stored in this file.<br>
     * Keys missing values are loaded and become "null" objects to distinguish whether or not a value was set.
     */
    protected void loadBooleanValues() {
        // no-op: override should define all loading functionality
    }

    /**
     * Will load all nested dictionaries in this file
     */
    protected void loadNestedDicts() {
        // no-op: override should define all loading functionality
    }

    /**
     * Will load all arrays in this file
     */
    protected void loadArrays() {
        // no-op: override should define all loading functionality
    }

    /**
     * Will load all dates in this file
     */
    protected void loadDateValues() {
        // no-op: override should define all loading functionality
    }

    /**
     * Will load all strings in this file
     */
    protected void loadStringValues() {
        // no-op: override should define all loading functionality
    }

    /**
     * Will look for the key in the dictionary and return a loaded version of that sub-dictionary. If that key cannot be
     * found or does not have a dictionary defined underneath it, then this function returns null.
     * 
     * @param dict
     *            The dictionary to look within for the provided key
     * @param key
     *            The key to check
     * @return The loaded dictionary or null
     */
    protected static NSDictionary loadDict(NSDictionary dict, String key) {
        // A missing key and a value of another type both give null.
        NSObject nsObject = dict.getHashMap().get(key);
        if(nsObject instanceof NSDictionary) {
            return (NSDictionary)nsObject;
        }
        return null;
    }

    /**
     * This function will attempt to load all values within the NSArray located by <code>key</code>. If the key
     * doesn't exist or points to a non <code>NSArray</code> in an instance of {@link NSDictionary}, then this function
     * returns null.<br>
     * If the <code>NSArray</code> is not empty then the function will try to return an Array of objects, depending on
     * the type of the elements. If all elements in the array are of the same type, the returned array is typed to that
     * type, meaning that an integer array can be casted to an Integer[]. If elements contain different types, one
     * general object type will be assumed.
     * 
     * @param dict
     *            The dictionary that contains an array under the given key. If the key does not exist or point to an
     *            array, then null will be returned
     * @param key
     *            The key to the array within the dict
     * @return null if the key does not exist, is null, or does not point to an array. Otherwise an empty array if the
     * array does not contain any values, otherwise an object array withe the loaded objects
     */
    protected Object[] loadArray(NSDictionary dict, String key) {
        // Data elements come back as Base64 text because unwrapData is false here.
        NSObject nsObject = dict.getHashMap().get(key);
        if(nsObject instanceof NSArray) {
            NSArray nsArray = (NSArray)nsObject;
            NSObject[] array = nsArray.getArray();
            // A non-empty array may come back typed, such as String[]; storing another type into
            // it then throws ArrayStoreException. An empty array always gives Object[].
            if(array.length > 0) {
                // unwrap the elements into a (possibly typed) array
                return (Object[])unwrap(nsObject, false);
            } else
                return new Object[] {};
        }
        return null;
    }

    /**
     * Loads the value of the string key from the NSDictionary
     * 
     * @param dict
     * @param key
     * @return null or the string
     */
    protected static String loadString(NSDictionary dict, String key) {
        NSObject nsObject = dict.getHashMap().get(key);
        // A missing key gives null; a value of another type throws ClassCastException, except
        // data, which unwraps to its Base64 text and loads as a string.
        return (String)unwrap(nsObject, false);
    }

    /**
     * Loads the date associated with <code>key</code> into a date object. If the key does
     * not exist, then null is returned.
     * 
     * @param dict
     *            The dictionary to look within for the provided key
     * @param key
     *            The key to check
     * @return null or the date
     */
    protected static Date loadDate(NSDictionary dict, String key) {
        NSObject nsObject = dict.getHashMap().get(key);
        // A missing key gives null; any non-date value throws ClassCastException.
        return (Date)unwrap(nsObject, false);
    }

    /**
     * Will parse the key for the boolean. If the key does not exist at all, then null is returned. Otherwise, true or
     * false are the only valid returns.
     * 
     * @param dict
     *            The dictionary to look within for the provided key
     * @param key
     *            The key to check
     * @return null or the boolean value associated with the key
     */
    protected static Boolean loadBoolean(NSDictionary dict, String key) {
        NSObject nsObject = dict.getHashMap().get(key);
        // Only plist booleans pass; an integer 0 or 1 unwraps to Integer and throws
        // ClassCastException.
        return (Boolean)unwrap(nsObject, false);
    }

    /**
     * Will parse the key from the provided NSDictionary and return a usable Integer from it<br>
     * Returns null if the key or value isn't set.
     * 
     * @param dict
     *            The dictionary to look within for the provided key
     * @param key
     *            The key to check
     * @return The loaded Integer
     */
    protected static Integer loadInteger(NSDictionary dict, String key) {
        NSObject nsObject = dict.getHashMap().get(key);
        // Only plist integers pass; a boolean or real throws ClassCastException, and values beyond
        // the int range do not fit the returned Integer.
        return (Integer)unwrap(nsObject, false);
    }

    /**
     * Will parse the key from the provided NSDictionary and return a usable Double from it.<br>
     * Returns null if the key is not set; fails if it is not pointing to a Real value.
     * 
     * @param dict
     *            The dictionary to look within for the provided key
     * @param key
     *            The key to check
     * @return The loaded Double
     */
    protected static Double loadReal(NSDictionary dict, String key) {
        NSObject nsObject = dict.getHashMap().get(key);
        // An integer-typed number such as 1 unwraps to Integer, not Double, and throws
        // ClassCastException.
        return (Double)unwrap(nsObject, false);
    }

    /**
     * Returns an unwrapped representation of <code>nsObject</code>. For not nested objects (such as strings, booleans
     * etc.) plain Java values are returned. Arrays will be converted to Object arrays, with these unwrapping rules
     * applied recursively to the individual elements, meaning that nested arrays become object arrays as well with
     * elements "unwrapped" accordingly.
     * 
     * @param nsObject
     *            The parsed object to unwrap into an actual Java object
     * @param unwrapData
     *            This method only works for boolean(true, false), whole numbers, real numbers, strings and dates. For
     *            everything else this will return either null or data from one of these types. If the underlying NSData
     *            type contains something else encoded that should be displayed, then setting this to true will create a
     *            utf-8 string from that data for display.
     * @return A usable object form of the NSDictionary's content that can be inserted
     */
    public static Object unwrap(NSObject nsObject, boolean unwrapData) {
        // Dictionaries, other types and null input fall through to null. For numbers, boolean is
        // tested before integer and real.
        if(nsObject instanceof NSString) {
            NSString nsString = (NSString)nsObject;
            return nsString.getContent();
        } else if(nsObject instanceof NSNumber) {
            NSNumber nsNumber = (NSNumber)nsObject;
            if(nsNumber.isBoolean()) {
                return nsNumber.boolValue();
            }
            if(nsNumber.isInteger()) {
                return nsNumber.intValue();
            }
            if(nsNumber.isReal()) {
                return nsNumber.doubleValue();
            }
        } else if(nsObject instanceof NSDate) {
            NSDate nsDate = (NSDate)nsObject;
            return nsDate.getDate();
        } else if(nsObject instanceof NSData) {
            NSData nsData = (NSData)nsObject;
            // Without unwrapData the Base64 text itself is returned; with it the bytes are read as
            // UTF-8, and a decoding failure gives null.
            String dataString = nsData.getBase64EncodedData();
            if(unwrapData) {
              try {
                return new String(Base64.decode(dataString), StandardCharsets.UTF_8);
              } catch (IOException ex) {
                return null;
              }
            } else {
              return dataString;
            }
        } else if(nsObject instanceof NSArray) {
            NSArray nsArray = (NSArray)nsObject;
            NSObject[] array = nsArray.getArray();
            Class lastType = null;
            boolean containsNonPrimitives = false;
            Object[] tempArray = new Object[array.length];
            // store the unwraped objects
            for(int i = 0; i < tempArray.length; i++) {
                Object obj = unwrap(array[i], unwrapData);
                // determine the array type
                if(obj == null || (lastType != null && lastType != obj.getClass())) {
                    // Set once any element is null or its class differs from its predecessor: ["a","b"] becomes
                    // String[], ["a",1] stays Object[], and [["a"],["b"]] becomes String[][].
                    containsNonPrimitives = true;
                }
                lastType = obj == null ? lastType : obj.getClass();
                tempArray[i] = obj;
            }
            // when all elements share one type, return an array typed to it
            if(containsNonPrimitives == false && lastType != null) {
                // generate the new array
                Object[] reversArray = (Object[])Array.newInstance(lastType, tempArray.length);
                // Element classes are always reference types (boxed values, String, Date or
                // arrays), so the typed array is an Object[] and accepts every copied element.
                System.arraycopy(tempArray, 0, reversArray, 0, tempArray.length);
                // replace the original array
                tempArray = reversArray;
            }
            // An empty array leaves lastType null and is returned as Object[].
            return tempArray;
        }

        // It was not found and must be assumed to be null
        return null;
    }

}
