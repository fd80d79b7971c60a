/*
 * Supplies example projects and their descriptions to a wizard page, while subclasses list the
 * projects, locate each project's zip and description file, and report whether the examples are
 * installed. getDescription keeps one description string per project id in descriptionMap. It
 * reads the subclass's description file as UTF-8 and falls back to the project's own description
 * if that read fails. getDescriptionByTransformation instead opens the project's zip, finds an
 * about AMX page and runs it through the stylesheet bundled with the plugin. supports matches
 * versions by major, minor and micro.
 */
package oracle.eclipse.tools.adf.mobile.project.examples;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.Version;

public abstract class ExampleWizardPageProvider {

  private Version version;

  /**
   * Cache keyed by project id; once any entry exists, even a fallback, the description file is not
   * read again for that id.
   */
  protected Map<String, String> descriptionMap = new HashMap <String, String>();

  //  Properties

  public Version getVersion() {
    return version;
  }

  public void setVersion(Version version) {
    this.version = version;
  }

  //  Methods

  public abstract List<? extends ExampleProject> createProjectList();

  public abstract URL getZipFileBundleFor(String sample);

  protected abstract URL getDescriptionFile(String selection);

  public abstract boolean isInstalled();

  protected String getPageName() {
    return "MafSelectExamplesWizardPage";
  }

  protected String getPageTitle() {
    return "MAF Examples";
  }

  public ImageDescriptor getTitleImage() {
    return null;
  }

  public String getDescription(ExampleProject selection) {
    String projectId = selection.getId();
    // containsKey is checked rather than a null result, so a cached null from readXMLFile is
    // returned as is and not re-read.
    if (!descriptionMap.containsKey(projectId)) {
      try {
        String formTextText =
            readXMLFile(projectId);

        descriptionMap.put(projectId, formTextText);
      } catch (IOException e) {
        descriptionMap.put(projectId, selection.getDescription());
      } catch (NullPointerException e) {
        // A null URL from getDescriptionFile makes url.openStream throw NullPointerException,
        // which lands here and uses the fallback.
        descriptionMap.put(projectId, selection.getDescription());
      } catch (Exception e) {
        Activator.log(e);
        descriptionMap.put(projectId, selection.getDescription());
      }
    }

    return descriptionMap.get(projectId);
  }


  protected String getDescriptionByTransformation(ExampleProject selection) throws IOException,
                                                                                   TransformerException {
    String toReturn = null;

    String projectId = selection.getId();
    // Load the about page from the example's zip file
    InputStream is = null;
    InputStream xslFileIs = null;
    ZipFile zipFile = null;

    try {
      // Resolves the subclass's bundle URL to a file URL so FileUtil can turn it into a File that
      // ZipFile can open.
      URL zipFileURL = getZipFileForApplication(projectId);
      File file = FileUtil.url2File(zipFileURL);

      // When no File is produced, nothing is opened and the method returns null rather than
      // throwing.
      if (file != null) {
        zipFile = new ZipFile(file);
        // Entry names are projectId followed directly by the path with no separator; id "Foo"
        // gives "FooView/ViewContent/About/about.amx". Three names are tried in order: lower-case
        // about.amx, capitalised About.amx in the About folder, then About.amx directly under
        // ViewContent.
        ZipEntry aboutFileEntry =
          zipFile.getEntry(projectId + "View/ViewContent/About/about.amx");
        if (aboutFileEntry == null) {
          aboutFileEntry =
              zipFile.getEntry(projectId + "View/ViewContent/About/About.amx");
          if (aboutFileEntry == null) {
            aboutFileEntry =
                zipFile.getEntry(projectId + "View/ViewContent/About.amx");
          }
        }
        if (aboutFileEntry != null) {
          is = zipFile.getInputStream(aboutFileEntry);

          // Load the xsl file from the plugin bundle.
          xslFileIs = getXSLStream();

          // Transform file and set the description.
          toReturn = transformAMXFile(xslFileIs, is);
        } else {
          // A zip with none of the three about pages is reported as an IOException; the finally
          // block still closes what was opened.
          throw new IOException();
        }
      }
    } finally {
      // Each close is null-checked and logs its own IOException, so one failing close does not
      // prevent the others.
      closeStream(is);
      closeStream(zipFile);
      closeStream(xslFileIs);
    }
    return toReturn;
  }

  private URL getZipFileForApplication(String projectName) throws IOException {
    URL find = getZipFileBundleFor(projectName);
    return FileLocator.toFileURL(find);
  }

  protected void closeStream(Closeable is) {
    try {
      if (is != null) {
        is.close();
      }
    } catch (IOException e) {
      Activator.log(e);
    }
  }

  protected String transformAMXFile(InputStream xslFile,
                                    InputStream amxFile) throws IOException,
                                                                TransformerException {
    // A new factory and transformer are built on each call, compiling the stylesheet each time.
    TransformerFactory tFactory = TransformerFactory.newInstance();

    Transformer transformer = tFactory.newTransformer(new StreamSource(xslFile));

    StreamSource xmlSource = new StreamSource(amxFile);

    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    transformer.transform(xmlSource, new StreamResult(baos));

    // The transformed bytes are decoded as UTF-8 to form the returned description text.
    String strXML = baos.toString(StandardCharsets.UTF_8.name());

    return strXML;
  }

  protected InputStream getXSLStream() throws IOException {
    // Load the about page stylesheet from the plugin bundle
    URL url =
      FileLocator.find(Activator.getDefault().getBundle(), new Path("xsl" +
                                                                    "/" +
                                                                    "aboutPage_transform.xsl"),
                       Collections.EMPTY_MAP);

    InputStream xslFileIs = url.openStream();
    return xslFileIs;
  }


  protected String readXMLFile(String projectId) throws IOException {
    URL url = getDescriptionFile(projectId);
    // open a connection to that source
    try (BufferedReader in =
          new BufferedReader(new InputStreamReader(url.openStream(),
                                                   StandardCharsets.UTF_8))) {
      // read from it
      StringBuilder builder = new StringBuilder();
      String inputLine = null;
      // readLine drops line terminators and nothing is added back, so the lines are joined; "a\nb"
      // becomes "ab".
      while ((inputLine = in.readLine()) != null) {
        builder.append(inputLine);
      }

      return builder.toString();
    }

  }

  /**
   * Only major, minor and micro are compared and the qualifier is ignored; 2.1.0 with any
   * qualifier matches 2.1.0.
   */
  public boolean supports(Version otherVersion) {
    if (version.getMajor() == otherVersion.getMajor() &&
        version.getMinor() == otherVersion.getMinor() &&
        version.getMicro() == otherVersion.getMicro()) {
      return true;
    }
    return false;
  }

}
