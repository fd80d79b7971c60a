/*
 * Loads a JSON description of app images for iOS and Android and parses it with Gson into the
 * nested static classes below. The file under the runtime zip root's "metadata" folder is used
 * when it exists; otherwise a copy found on the class loader in ImagesMetadata's package is used.
 * ImagesMetadata holds one PlatformImageMetadata per platform, each of which groups ImageInfo
 * entries into Category objects and also carries CategoryType entries. getCategoriesForType
 * derives filtered copies of a platform's categories, and getImageKeys collects the image keys
 * across any category array.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;

public class ImagesMetadataUtil {

  /**
   * Name of the JSON file, used both under the runtime folder and as a class-loader resource.
   */
  private static final String META_FILE_NAME = "images-metadata.json";

  /**
   * Image type that matches every requested type in getCategoriesForType.
   */
  private static final String TYPE_ALL = "all";

  /**
   * Opens the bundled resource first, swaps it for the runtime file when that file exists, and
   * parses whichever stream is left; closing the reader in the finally block also closes that
   * stream, even when parsing throws.
   */
  public static ImagesMetadata loadMetadata(final Target target)
      throws Exception {
    IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(target);
    String rootPath = runtime.getRtZipRootPath();

    ClassLoader loader = ImagesMetadata.class.getClassLoader();

    InputStream inputStream;
    String metadataPath = rootPath + "/metadata/" + META_FILE_NAME;
    // Turns the package name into a resource path, so oracle.eclipse.tools.adf.mobile.launch.ui
    // gives "oracle/eclipse/tools/adf/mobile/launch/ui/images-metadata.json".
    String localMetadataName =
      ImagesMetadata.class.getPackage().getName().replace(".", "/") + "/" +
      META_FILE_NAME;
    inputStream = loader.getResourceAsStream(localMetadataName);

    // metadata shipped with the runtime takes precedence over the bundled copy
    File metadataFile = new File(metadataPath);
    if (metadataFile.exists()) {
      inputStream.close();
      inputStream = new FileInputStream(metadataFile);
    }

    Gson gson = new Gson();
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    try {
      return gson.fromJson(reader, ImagesMetadata.class);
    } finally {
      reader.close();
    }

  }

  /**
   * Returns the union of image keys from every category; the HashSet drops duplicate keys and
   * keeps no order. Each category must have a non-null image array.
   */
  public static Set<String> getImageKeys(final Category[] categories) {
    Set<String> props = new HashSet<String>();

    for (Category category : categories) {
      for (ImageInfo imageInfo : category.getImageInfos()) {
        props.add(imageInfo.getKey());
      }
    }

    return props;
  }

  /**
   * Root of the parsed JSON; Gson fills these fields from the JSON keys of the same names, and a
   * missing key leaves its field null.
   */
  public static class ImagesMetadata {
    private PlatformImageMetadata iosMetadata;
    private PlatformImageMetadata androidMetadata;

    public PlatformImageMetadata getIosMetadata() {
      return iosMetadata;
    }

    public PlatformImageMetadata getAndroidMetadata() {
      return androidMetadata;
    }
  }

  public static class PlatformImageMetadata {
    private String name;
    private String description;
    private Category[] categories;
    private CategoryType[] categoryTypes;

    public String getName() {
      return name;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(final String description) {
      this.description = description;
    }

    public Category[] getCategories() {
      return categories;
    }

    public void setCategories(final Category[] categories) {
      this.categories = categories;
    }

    public CategoryType[] getCategoryTypes() {
      return categoryTypes;
    }

    public void setCategoryTypes(final CategoryType[] categoryTypes) {
      this.categoryTypes = categoryTypes;
    }

    /**
     * Builds a new Category for each original one with the same name and target folder, keeping
     * only images whose type equals the given type or "all". For example, images typed "phone",
     * "tablet" and "all" filtered by "tablet" keep the last two. A category with no matching
     * images is kept with an empty array, the ImageInfo objects are shared with the originals
     * rather than copied, and every image must have a non-null type.
     */
    public Category[] getCategoriesForType(final String type) {
      List<Category> result = new ArrayList<Category>();
      for (Category oldCategory : categories) {
        Category newCategory = new Category();
        newCategory.name = oldCategory.name;
        newCategory.targetFolder = oldCategory.targetFolder;
        List<ImageInfo> newInfos = new ArrayList<ImageInfo>();
        for (ImageInfo info : oldCategory.getImageInfos()) {
          if (info.getType().equals(type) || info.getType().equals(TYPE_ALL)) {
            newInfos.add(info);
          }
        }

        newCategory.setImageInfos(newInfos.toArray(new ImageInfo[0]));
        result.add(newCategory);
      }

      return result.toArray(new Category[0]);
    }
  }

  /**
   * A named group of images that share a target folder.
   */
  public static class Category {
    private String name;
    private String targetFolder;
    private ImageInfo[] imageInfos;

    public String getName() {
      return name;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public String getTargetFolder() {
      return targetFolder;
    }

    public void setTargetFolder(final String targetFolder) {
      this.targetFolder = targetFolder;
    }

    public ImageInfo[] getImageInfos() {
      return imageInfos;
    }

    public void setImageInfos(final ImageInfo[] imageInfos) {
      this.imageInfos = imageInfos;
    }
  }

  /**
   * Pairs a display name with an image type and a key.
   */
  public static class CategoryType {
    private String name;
    private String type;
    private String key;

    public String getName() {
      return name;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public String getType() {
      return type;
    }

    public void setType(final String type) {
      this.type = type;
    }

    public String getKey() {
      return key;
    }

    public void setKey(final String key) {
      this.key = key;
    }
  }

  /**
   * One image entry; its type is compared against the requested type or "all" when categories are
   * filtered.
   */
  public static class ImageInfo {
    private String key;
    private String type;
    private String imageName;
    private String imageDescription;

    public String getKey() {
      return key;
    }

    public void setKey(final String key) {
      this.key = key;
    }

    public String getType() {
      return type;
    }

    public void setType(final String type) {
      this.type = type;
    }

    public String getImageName() {
      return imageName;
    }

    public void setImageName(final String imageName) {
      this.imageName = imageName;
    }

    public String getImageDescription() {
      return imageDescription;
    }

    public void setImageDescription(final String imageDescription) {
      this.imageDescription = imageDescription;
    }
  }
}
