package oracle.eclipse.tools.adf.mobile.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import oracle.eclipse.tools.adf.mobile.Activator;

/**
 * Serialization helpers. Every object reachable from the argument must be Serializable.
 */
public class ObjectUtil
{
  public ObjectUtil()
  {
    super();
  }
  
  /**
   * Make a deep copy of the object via serialization and deserialization
   * @param <T> a {@link Serializable} object
   * @param toCopy the object to copy
   * @return the copy of the object
   */
  @SuppressWarnings("unchecked")
  public static <T extends Serializable> T deepCopy(T toCopy){
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
    ObjectOutputStream os;
    try
    {
      os = new ObjectOutputStream(buffer);
      os.writeObject(toCopy);
      // Closing flushes all block data into the buffer before it is read back.
      os.close();
      ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(buffer.toByteArray()));
      return (T)is.readObject();
    }
    catch (IOException e)
    {
      Activator.log(e) ;
    }
    catch (ClassNotFoundException e)
    {
      Activator.log(e) ;
    }
    
    // Returned on any failure, for example a non-serializable field in the graph
    // (NotSerializableException is an IOException).
    return null;
    
  }
  
  /**
   * Write a {@link Serializable} object into an a {@link ByteArrayOutputStream} using a {@link ObjectOutputStream}.
   * @param <T> a {@link Serializable} type
   * @param obj the object
   * @return a {@link ByteArrayOutputStream}
   * @throws IOException
   */
  public static <T extends Serializable> ByteArrayOutputStream write(T obj) throws IOException{
    // Closing a ByteArrayOutputStream has no effect, so the returned buffer stays usable after the
    // try blocks end.
    try (ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024)) {
      try (ObjectOutputStream os = new ObjectOutputStream(buffer)) {
        os.writeObject(obj);
        // The flush puts the full stream into the buffer before it is returned.
        os.flush();
        return buffer;
      }
    }
  }
  
  /**
   * Read and return a {@link Serializable} object from a given byte array
   * @param <T> a {@link Serializable} type
   * @param byteArray the byte array
   * @return the read object
   * @throws IOException
   * @throws ClassNotFoundException
   */
  @SuppressWarnings("unchecked")
  public static <T extends Serializable> T read(byte[] byteArray) throws IOException,ClassNotFoundException{

    try (ByteArrayInputStream buffer = new ByteArrayInputStream(byteArray)) {
      try (ObjectInputStream is = new ObjectInputStream(buffer)) {
        // The cast is unchecked, so a type mismatch surfaces as a ClassCastException at the
        // caller's assignment.
        return (T)is.readObject();
      }
    }
    
    
  }
}
