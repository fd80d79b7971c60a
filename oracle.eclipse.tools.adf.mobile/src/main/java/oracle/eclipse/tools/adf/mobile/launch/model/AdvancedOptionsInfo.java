/*
 * Holds the build options used when a mobile app is launched. On the Android side these are SDK
 * levels, a version code, an image folder, the storage preference and zip alignment. On the iOS
 * side they are the minimum version, target family, eight orientation flags, Xcode build options,
 * an ATS flag and an APS environment, plus a free string map. Most setters send old and new values
 * through one shared PropertyChangeSupport, so a listener must be registered before a change to
 * hear of it. Two getters turn stored labels into numbers. cloneInfo, equals and hashCode all
 * cover the same twenty-three option fields and leave the listener support out.
 */
package oracle.eclipse.tools.adf.mobile.launch.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * Launch-time build options for Android and iOS packaging. Most setters fire a bound property
 * event named after the field. The orientation flags and the selection map are plain fields and
 * fire no event.
 */
public class AdvancedOptionsInfo {
    /**
     * Listeners registered here see only setters that call firePropertyChange.
     * PropertyChangeSupport drops events whose old and new values are equal and non-null, so
     * setting the same value again notifies no one.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Every default comes from a field initializer, and those run after the super call and before
     * the body. minSdkVersion and targetSdkVersion have no initializer, so a fresh object reports
     * 0 for both, and minIosVersion starts as null.
     */
    public AdvancedOptionsInfo() {
        super();
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    /**
     * Ints are boxed for the event, so setting 21 when the value is already 21 fires nothing.
     */
    public void setMinSdkVersion(int minSdkVersion) {
        // The old value is read before the assignment on purpose. If it were read afterwards, old
        // and new would be equal and PropertyChangeSupport would drop the event.
        int oldMinSdkVersion = this.minSdkVersion;
        this.minSdkVersion = minSdkVersion;
        changeSupport.firePropertyChange("minSdkVersion", oldMinSdkVersion, this.minSdkVersion);
    }

    public int getTargetSdkVersion() {
        return targetSdkVersion;
    }

    /**
     * Accepts any int, including negatives. Nothing here checks the value against minSdkVersion.
     */
    public void setTargetSdkVersion(int targetSdkVersion) {
        int oldTargetSdkVersion = this.targetSdkVersion;
        this.targetSdkVersion = targetSdkVersion;
        changeSupport.firePropertyChange("targetSdkVersion", oldTargetSdkVersion,
                                         this.targetSdkVersion);
    }

    public String getMinIosVersion() {
        return minIosVersion;
    }

    /**
     * Null is accepted. minIosVersion starts as null, and PropertyChangeSupport only suppresses
     * events when both values are equal and non-null, so setMinIosVersion(null) on a fresh object
     * still fires an event with two null values.
     */
    public void setMinIosVersion(String minIosVersion) {
        String oldMinIosVersion = this.minIosVersion;
        this.minIosVersion = minIosVersion;
        changeSupport.firePropertyChange("minIosVersion", oldMinIosVersion, this.minIosVersion);
    }

    /**
     * The listener receives events for every property name. Adding the same listener twice makes
     * it hear each event twice.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes one registration only. A listener added twice stays subscribed after a single
     * removal.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }


    public String getIosImageFolder() {
        return iosImageFolder;
    }

    /**
     * Stores the text exactly as given. No path check or normalisation happens, and null is
     * allowed.
     */
    public void setIosImageFolder(String iosImageFolder) {
        String oldIosImageFolder = this.iosImageFolder;
        this.iosImageFolder = iosImageFolder;
        changeSupport.firePropertyChange("iosImageFolder", oldIosImageFolder, this.iosImageFolder);
    }

    public String getAndroidImageFolder() {
        return androidImageFolder;
    }

    public void setAndroidImageFolder(String androidImageFolder) {
        String oldAndroidImageFolder = this.androidImageFolder;
        this.androidImageFolder = androidImageFolder;
        changeSupport.firePropertyChange("androidImageFolder", oldAndroidImageFolder,
                                         this.androidImageFolder);
    }


    /**
     * With no initializer this is 0, so calling setMinSdkVersion(0) on a fresh object fires
     * nothing, because 0 equals 0 once boxed.
     */
    private int minSdkVersion;
    private int targetSdkVersion;
    /**
     * Null until set. hashCode counts it as 0, and equals treats two unset objects as matching.
     */
    private String minIosVersion;

    /**
     * Default folders are relative path strings, kept as text and not resolved here.
     */
    private String iosImageFolder = "res/ios";
    private String androidImageFolder = "res/android";
    /**
     * Starts as an empty map, not null. equals and hashCode still accept null, since
     * setSelectionMap can install it.
     */
    private Map<String, String> selectionMap = new HashMap<String, String>();


    /**
     * Returns the live map. A put or remove through it changes what equals and hashCode report,
     * without any event, and also affects every clone that shares the map.
     */
    public Map<String, String> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes made through either reference
     * show in both places. No event fires.
     */
    public void setSelectionMap(Map<String, String> SelectionProperties) {
        // A null argument is stored as is. After that, getSelectionMap returns null, while equals
        // and hashCode take their null branches.
        this.selectionMap = SelectionProperties;
    }

    /**
     * All eight orientation flags default to true. Their setters fire no property events.
     */
    private boolean iphonePortraitSelected = true;
    private boolean iphonePortraitUpsideDownSelected = true;
    private boolean iphoneLandscapeLeftSelected = true;
    private boolean iphoneLandscapeRightSelected = true;
    private boolean ipadPortraitSelected = true;
    private boolean ipadPortraitUpsideDownSelected = true;
    private boolean ipadLandscapeLeftSelected = true;
    private boolean ipadLandscapeRightSelected = true;

    /**
     * Orientation getters are read by cloneInfo. The backing fields are compared directly in
     * equals and hashCode.
     */
    public boolean isIphonePortraitSelected() {
        return iphonePortraitSelected;
    }

    public void setIphonePortraitSelected(boolean iphonePortraitSelected) {
        // Changing a flag changes equality and the hash code, but listeners are not told, so a
        // view that only listens for events will not update.
        this.iphonePortraitSelected = iphonePortraitSelected;
    }

    public boolean isIphonePortraitUpsideDownSelected() {
        return iphonePortraitUpsideDownSelected;
    }

    public void setIphonePortraitUpsideDownSelected(boolean iphonePortraitUpsideDownSelected) {
        this.iphonePortraitUpsideDownSelected = iphonePortraitUpsideDownSelected;
    }

    public boolean isIphoneLandscapeLeftSelected() {
        return iphoneLandscapeLeftSelected;
    }

    public void setIphoneLandscapeLeftSelected(boolean iphoneLandscapeLeftSelected) {
        this.iphoneLandscapeLeftSelected = iphoneLandscapeLeftSelected;
    }

    public boolean isIphoneLandscapeRightSelected() {
        return iphoneLandscapeRightSelected;
    }

    public void setIphoneLandscapeRightSelected(boolean iphoneLandscapeRightSelected) {
        this.iphoneLandscapeRightSelected = iphoneLandscapeRightSelected;
    }

    public boolean isIpadPortraitSelected() {
        return ipadPortraitSelected;
    }

    public void setIpadPortraitSelected(boolean ipadPortraitSelected) {
        this.ipadPortraitSelected = ipadPortraitSelected;
    }

    public boolean isIpadPortraitUpsideDownSelected() {
        return ipadPortraitUpsideDownSelected;
    }

    public void setIpadPortraitUpsideDownSelected(boolean ipadPortraitUpsideDownSelected) {
        this.ipadPortraitUpsideDownSelected = ipadPortraitUpsideDownSelected;
    }

    public boolean isIpadLandscapeLeftSelected() {
        return ipadLandscapeLeftSelected;
    }

    public void setIpadLandscapeLeftSelected(boolean ipadLandscapeLeftSelected) {
        this.ipadLandscapeLeftSelected = ipadLandscapeLeftSelected;
    }

    public boolean isIpadLandscapeRightSelected() {
        return ipadLandscapeRightSelected;
    }

    public void setIpadLandscapeRightSelected(boolean ipadLandscapeRightSelected) {
        this.ipadLandscapeRightSelected = ipadLandscapeRightSelected;
    }

    /**
     * versionCode starts at 1. The string defaults are the exact labels that getZipAlignmentNumber
     * and getTargetFamilyNumbers compare against.
     */
    private int versionCode = 1;
    /**
     * sourceFiles and classFiles are only stored, copied and compared here. No method in this
     * class turns their labels into anything else.
     */
    private String sourceFiles = "Default";
    private String classFiles = "Default";
    /**
     * Because this default matches the first branch of getZipAlignmentNumber, a fresh object
     * yields "4".
     */
    private String zipAlignment = "32-bit Alignment";
    private String preferredStorage = "Auto";

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        int oldVersionCode = this.versionCode;
        this.versionCode = versionCode;
        // versionCode is boxed like the SDK levels. Setting 1 on a fresh object fires nothing.
        changeSupport.firePropertyChange("versionCode", oldVersionCode, this.versionCode);
    }

    public String getSourceFiles() {
        return sourceFiles;
    }

    public void setSourceFiles(String sourceFiles) {
        String oldSourceFiles = this.sourceFiles;
        this.sourceFiles = sourceFiles;
        changeSupport.firePropertyChange("sourceFiles", oldSourceFiles, this.sourceFiles);
    }

    public String getClassFiles() {
        return classFiles;
    }

    public void setClassFiles(String classFiles) {
        String oldClassFiles = this.classFiles;
        this.classFiles = classFiles;
        changeSupport.firePropertyChange("classFiles", oldClassFiles, this.classFiles);
    }

    public String getZipAlignment() {
        return zipAlignment;
    }

    /**
     * Maps the label to a number. "32-bit Alignment" gives "4" (32 bits is 4 bytes); any other
     * text gives "8", even an unknown label. The match is exact and case-sensitive. A null
     * zipAlignment throws NullPointerException here.
     */
    public String getZipAlignmentNumber() {
        // Worked cases: "64-bit Alignment" gives "8", and "32-bit alignment" with a lowercase a
        // also gives "8".
        if (this.zipAlignment.equals("32-bit Alignment"))
            return "4";
        else
            return "8";
    }

    /**
     * Only a "zipAlignment" event fires. No event is raised for the derived number, so listeners
     * must recompute getZipAlignmentNumber themselves.
     */
    public void setZipAlignment(String zipAlignment) {
        String oldZipAlignment = this.zipAlignment;
        this.zipAlignment = zipAlignment;
        changeSupport.firePropertyChange("zipAlignment", oldZipAlignment, this.zipAlignment);
    }


    public String getPreferredStorage() {
        return preferredStorage;
    }

    /**
     * Any string, including null, is stored. The default "Auto" is only a label, with no mapping
     * method here.
     */
    public void setPreferredStorage(String preferredStorage) {
        String oldPreferredStorage = this.preferredStorage;
        this.preferredStorage = preferredStorage;
        changeSupport.firePropertyChange("preferredStorage", oldPreferredStorage,
                                         this.preferredStorage);

    }

    /**
     * This default matches the first branch of getTargetFamilyNumbers, so a fresh object yields
     * "1,2".
     */
    private String targetFamily = "iPhone/iPad";

    public String getTargetFamily() {
        return targetFamily;
    }

    /**
     * Maps the label to a number list. "iPhone/iPad" gives "1,2", "iPhone" gives "1", and any
     * other text gives "2". The match is exact. A null targetFamily throws NullPointerException.
     */
    public String getTargetFamilyNumbers() {
        // Worked cases: "iPad" gives "2", and "iphone" in lowercase also gives "2", because
        // neither matches an exact label.
        if (this.targetFamily.equals("iPhone/iPad"))
            return "1,2";
        else if (this.targetFamily.equals("iPhone"))
            return "1";
        else
            return "2";
    }

    public void setTargetFamily(String targetFamily) {
        String oldTargetFamily = this.targetFamily;
        this.targetFamily = targetFamily;
        // As with zipAlignment, the derived number list has no event of its own. Listeners
        // watching "targetFamily" must call getTargetFamilyNumbers again.
        changeSupport.firePropertyChange("targetFamily", oldTargetFamily, this.targetFamily);
    }

    /**
     * Copies every option into a fresh instance that has no listeners, so the setter events fired
     * here reach no one. The selection map is passed by reference, so the copy and this object
     * share one map. xcodeBuildOptions, disableAts and apsEnvironment are copied as well.
     */
    public AdvancedOptionsInfo cloneInfo() {
        // The new instance starts from its own defaults, and each setter below overwrites one
        // field. No setter reads another field, so their order does not affect the result.
        AdvancedOptionsInfo optionsInfo = new AdvancedOptionsInfo();
        optionsInfo.setAndroidImageFolder(this.getAndroidImageFolder());
        optionsInfo.setClassFiles(this.getClassFiles());
        optionsInfo.setIosImageFolder(this.getIosImageFolder());
        optionsInfo.setIpadLandscapeLeftSelected(this.isIpadLandscapeLeftSelected());
        optionsInfo.setIpadLandscapeRightSelected(this.isIpadLandscapeRightSelected());
        optionsInfo.setIpadPortraitSelected(this.isIpadPortraitSelected());
        optionsInfo.setIpadPortraitUpsideDownSelected(this.isIpadPortraitUpsideDownSelected());
        optionsInfo.setIphoneLandscapeLeftSelected(this.isIphoneLandscapeLeftSelected());
        optionsInfo.setIphoneLandscapeRightSelected(this.isIphoneLandscapeRightSelected());
        optionsInfo.setIphonePortraitSelected(this.isIphonePortraitSelected());
        optionsInfo.setIphonePortraitUpsideDownSelected(this.isIphonePortraitUpsideDownSelected());
        optionsInfo.setMinIosVersion(this.getMinIosVersion());
        optionsInfo.setMinSdkVersion(this.getMinSdkVersion());
        optionsInfo.setPreferredStorage(this.getPreferredStorage());
        // Every field that equals compares is copied, so cloneInfo().equals(this) is true. Because
        // the map is shared, the two stay equal even after entries change.
        optionsInfo.setSelectionMap(this.getSelectionMap());
        optionsInfo.setSourceFiles(this.getSourceFiles());
        optionsInfo.setTargetFamily(this.getTargetFamily());
        optionsInfo.setTargetSdkVersion(this.getTargetSdkVersion());
        optionsInfo.setVersionCode(this.getVersionCode());
        optionsInfo.setZipAlignment(this.getZipAlignment());
        optionsInfo.setXcodeBuildOptions(this.getXcodeBuildOptions());
        optionsInfo.setDisableAts(this.isDisableAts()); 
        optionsInfo.setApsEnvironment(this.getApsEnvironment());
        // When a field is added to this class, add it to cloneInfo, equals and hashCode together.
        // If one is missed, clones stop matching, or equal objects get different hashes.
        return optionsInfo;
    }

    /**
     * Mixes the fields that equals compares, using the usual 31-multiplier pattern. Keep both
     * methods over the same field list so equal objects hash alike. 1231 and 1237 are the values
     * Boolean.hashCode gives for true and false.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Starting at 1 and multiplying by 31 before each add makes field order matter. Two
        // strings give 31*(31*1 + h1) + h2. int overflow wraps silently, which is fine for a hash.
        int result = 1;
        // A null string adds 0, which matches equals treating two nulls as the same.
        result = prime * result + ((androidImageFolder == null) ? 0 : androidImageFolder.hashCode());
        result = prime * result + ((classFiles == null) ? 0 : classFiles.hashCode());
        result = prime * result + ((iosImageFolder == null) ? 0 : iosImageFolder.hashCode());
        result = prime * result + (ipadLandscapeLeftSelected ? 1231 : 1237);
        result = prime * result + (ipadLandscapeRightSelected ? 1231 : 1237);
        result = prime * result + (ipadPortraitSelected ? 1231 : 1237);
        result = prime * result + (ipadPortraitUpsideDownSelected ? 1231 : 1237);
        result = prime * result + (iphoneLandscapeLeftSelected ? 1231 : 1237);
        result = prime * result + (iphoneLandscapeRightSelected ? 1231 : 1237);
        result = prime * result + (iphonePortraitSelected ? 1231 : 1237);
        result = prime * result + (iphonePortraitUpsideDownSelected ? 1231 : 1237);
        result = prime * result + ((minIosVersion == null) ? 0 : minIosVersion.hashCode());
        // Int fields are added as they are. A minSdkVersion of 21 adds exactly 21 at this step.
        result = prime * result + minSdkVersion;
        // A map's hashCode is the sum of its entry hashes, so two maps holding the same entries
        // hash alike whatever order the entries were put in.
        result = prime * result + ((selectionMap == null) ? 0 : selectionMap.hashCode());
        result = prime * result + ((sourceFiles == null) ? 0 : sourceFiles.hashCode());
        result = prime * result + ((targetFamily == null) ? 0 : targetFamily.hashCode());
        result = prime * result + targetSdkVersion;
        result = prime * result + versionCode;
        result = prime * result + ((zipAlignment == null) ? 0 : zipAlignment.hashCode());
        result = prime * result + ((preferredStorage == null) ? 0 : preferredStorage.hashCode());
        result = prime * result + ((xcodeBuildOptions == null) ? 0 : xcodeBuildOptions.hashCode());
        result = prime * result + (disableAts ? 1231 : 1237);
        result = prime * result + ((apsEnvironment == null) ? 0 : apsEnvironment.hashCode());
        return result;
    }

    /**
     * Compares field by field with null handling, so two null values count as equal. Requires the
     * exact same class, so a subclass instance never equals this one.
     */
    @Override
    public boolean equals(Object obj) {
        // Identity shortcut. An object always equals itself, even when its map is null.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass is used instead of instanceof, so equality stays symmetric when subclasses are
        // involved.
        if (getClass() != obj.getClass())
            return false;
        AdvancedOptionsInfo other = (AdvancedOptionsInfo)obj;
        if (androidImageFolder == null) {
            if (other.androidImageFolder != null)
                return false;
        } else if (!androidImageFolder.equals(other.androidImageFolder))
            return false;
        if (classFiles == null) {
            if (other.classFiles != null)
                return false;
        } else if (!classFiles.equals(other.classFiles))
            return false;
        if (iosImageFolder == null) {
            if (other.iosImageFolder != null)
                return false;
        } else if (!iosImageFolder.equals(other.iosImageFolder))
            return false;
        if (ipadLandscapeLeftSelected != other.ipadLandscapeLeftSelected)
            return false;
        if (ipadLandscapeRightSelected != other.ipadLandscapeRightSelected)
            return false;
        if (ipadPortraitSelected != other.ipadPortraitSelected)
            return false;
        if (ipadPortraitUpsideDownSelected != other.ipadPortraitUpsideDownSelected)
            return false;
        if (iphoneLandscapeLeftSelected != other.iphoneLandscapeLeftSelected)
            return false;
        if (iphoneLandscapeRightSelected != other.iphoneLandscapeRightSelected)
            return false;
        if (iphonePortraitSelected != other.iphonePortraitSelected)
            return false;
        if (iphonePortraitUpsideDownSelected != other.iphonePortraitUpsideDownSelected)
            return false;
        if (minIosVersion == null) {
            if (other.minIosVersion != null)
                return false;
        } else if (!minIosVersion.equals(other.minIosVersion))
            return false;
        if (minSdkVersion != other.minSdkVersion)
            return false;
        // Map.equals compares entries, not implementations. A HashMap and another Map type with
        // the same key-value pairs count as equal.
        if (selectionMap == null) {
            if (other.selectionMap != null)
                return false;
        } else if (!selectionMap.equals(other.selectionMap))
            return false;
        if (sourceFiles == null) {
            if (other.sourceFiles != null)
                return false;
        } else if (!sourceFiles.equals(other.sourceFiles))
            return false;
        if (targetFamily == null) {
            if (other.targetFamily != null)
                return false;
        } else if (!targetFamily.equals(other.targetFamily))
            return false;
        if (targetSdkVersion != other.targetSdkVersion)
            return false;
        if (versionCode != other.versionCode)
            return false;
        if (zipAlignment == null) {
            if (other.zipAlignment != null)
                return false;
        } else if (!zipAlignment.equals(other.zipAlignment))
            return false;
        if (preferredStorage == null) {
            if (other.preferredStorage != null)
                return false;
        } else if (!preferredStorage.equals(other.preferredStorage))
            return false;
        if (xcodeBuildOptions == null) {
            if (other.xcodeBuildOptions != null)
                return false;
        } else if (!xcodeBuildOptions.equals(other.xcodeBuildOptions))
            return false;
        if (disableAts != other.disableAts)
            return false;
        if (apsEnvironment == null) {
            if (other.apsEnvironment != null)
                return false;
        } else if (!apsEnvironment.equals(other.apsEnvironment))
            return false;
        // Reached only after all twenty-three fields match. changeSupport is never compared, so
        // registered listeners have no effect on equality.
        return true;
    }

    /**
     * Defaults to an empty string rather than null, so callers can append it without a null check.
     */
    private String xcodeBuildOptions = "";

    /**
     * Returns "" on a fresh object. Null is possible only after setXcodeBuildOptions(null).
     */
    public String getXcodeBuildOptions() {
        return xcodeBuildOptions;
    }

    public void setXcodeBuildOptions(String xcodeBuildOptions) {
        String oldXcodeBuildOptions = this.xcodeBuildOptions;
        this.xcodeBuildOptions = xcodeBuildOptions;
        // Null is stored as given. Two null values still fire an event, because
        // PropertyChangeSupport only suppresses equal non-null pairs.
        changeSupport.firePropertyChange("xcodeBuildOptions", oldXcodeBuildOptions,
                                         this.xcodeBuildOptions);
    }

    /**
     * The explicit false matches Java's default for a boolean field, so a fresh object reports ATS
     * as not disabled.
     */
    private boolean disableAts = false;

    public boolean isDisableAts() {
        return disableAts;
    }

    public void setDisableAts(boolean disableAts) {
        boolean olsDisableAts = this.disableAts;
        this.disableAts = disableAts;
        // The booleans are boxed, so setting the current value again fires nothing. A change from
        // false to true fires once.
        changeSupport.firePropertyChange("disableAts", olsDisableAts, this.disableAts);
    }
    
    /**
     * Defaults to "production" until a setter changes it.
     */
    private String apsEnvironment = "production";
    
    public String getApsEnvironment() {
        return apsEnvironment;
    }

    /**
     * Any string is accepted, with no check against a fixed set. A null value makes hashCode add
     * 0, and equals needs the other object's value to be null as well.
     */
    public void setApsEnvironment(String apsEnvironment) {
        String oldApsEnvironment = this.apsEnvironment;
        this.apsEnvironment = apsEnvironment;
        changeSupport.firePropertyChange("apsEnvironment", oldApsEnvironment, this.apsEnvironment);
    }
    
}
