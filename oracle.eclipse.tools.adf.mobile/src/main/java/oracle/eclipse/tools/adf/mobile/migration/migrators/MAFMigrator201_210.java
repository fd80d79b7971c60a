/*
 * Upgrades a MAF assembly project and its referenced projects from the 2.0.1 layout to 2.1.0 by
 * rewriting XML descriptors, Java imports and property files in place. The base migrator calls the
 * overridden hooks. The assembly hook copies feature reference ids into refId attributes, moves
 * device access entries and OEPE Cordova plugin metadata into oepe-maf-application.xml, drops the
 * old cordovaPlugins element, renames cvm.properties and rewrites logging class names. Each XML
 * helper loads one file, edits its DOM and saves it before the next helper runs, so later steps on
 * the same file see the earlier saves. Data removed from a descriptor travels in DeviceAccess and
 * CordovaPlugin values to the step that writes it back in the new form.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationConstants;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationContext;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationUtils;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.util.EclipseFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IImportContainer;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * MAF migrator to migrate from 2.0.1 to 2.1.0
 *
 */
public class MAFMigrator201_210 extends AbstractMAFMigrator {
  
  /**
   * Passes the 2.1 runtime first and the 2.0.1 runtime second to the base class, which defines
   * what each argument means.
   */
  public MAFMigrator201_210() {
    super(MAFRuntime.v21, MAFRuntime.v201);
  }

  @Override
  protected List<IFile> getAffectedMAFFiles(IProject assemblyProject) {
    // Builds the list of descriptors the migration touches; the paths are resolved only as handles
    // relative to the project root and are not checked for existence here.
    List<IFile> files = new ArrayList<IFile>();
    files.add(assemblyProject.getFile(new Path("adf/META-INF/maf-application.xml")));
    files.add(assemblyProject.getFile("adf/META-INF/oepe-maf-application.xml"));
    files.add(assemblyProject.getFile("META-INF/logging.properties"));
    
    // A null result from the metadata lookup leaves only the three assembly files. Otherwise each
    // referenced project that is a mobile feature project adds its src/META-INF/maf-feature.xml.
    Collection<? extends IProject> referencedProjects = OEPEMetadataUtil.getReferencedProjects(assemblyProject);
    if (referencedProjects != null) {
      for (IProject referencedProject : referencedProjects) {
        if (MAFMigrationUtils.isMobileFeatureProject(referencedProject)) {
          files.add(referencedProject.getFile(new Path("src/META-INF/maf-feature.xml")));
        }
      }
      
      // Both returns hand back the same list.
      return files;
    }
    
    return files;
  }
  
  /**
   * Import renaming applies to every referenced project passed in, while device access conversion
   * applies only to mobile feature projects.
   */
  @Override
  protected void doAdditionalMigrationsForReferencedProject(IProject referencedProject) throws Exception {
    // rename use of 'com.sun.util.logging.' packages to use java.util.logging
    renameLoggingImports(referencedProject);
    
    if (MAFMigrationUtils.isMobileFeatureProject(referencedProject)) {
      // MAF version 2.1.0: convert  mobileFeature/src/META-INF/maf-feature.xml#/adfmf:features/adfmf:feature/adfmf:deviceFeatureAccess/* 
      //                      -> core-cordova-plugin
      //                      (must be one of deviceCamera, deviceContacts, deviceEmails, deviceLocation, deviceNetwork, devicePushNotifications, deviceSMS)                    
      Map<String, List<DeviceAccess>> featureDeviceAccessMap = storeAndRemoveFeatureDeviceAccess(referencedProject);
      // The device access entries have already been removed from maf-feature.xml at this point. An
      // entry with access false, or with an element name outside the seven mapped ones, is
      // therefore dropped with no replacement reference.
      Set<String> featureIds = featureDeviceAccessMap.keySet();
      for (String featureId : featureIds) {
        for (DeviceAccess deviceAccess : featureDeviceAccessMap.get(featureId)) {
          // Example: a deviceLocation child with access="true" yields CoreGeolocation, which is
          // written as a plugin reference under the feature whose id keyed the map.
          if (deviceAccess.getAccess() && deviceAccess.getPluginSyntheticId() != null) {
            // MAF version 2.1.0: convert the device feature element name
            //                      -> pluginReferences/core-cordova-plugin-references/plugin-reference/id
            createFeaturesCorePluginReference(referencedProject, featureId, deviceAccess.getPluginSyntheticId());
          }
        }
      }
    }
  }
  
  @Override
  protected Collection<? extends IPath> getAdditionalClasspathsToRemove() {
    // Names the JavaSE-1.8 JRE container entry, returned as a one-element collection for the base
    // class to remove.
    IPath PATH_JAVA_JSE8 = new Path("org.eclipse.jdt.launching.JRE_CONTAINER/org.eclipse.jdt.internal.debug.ui.launcher.StandardVMType/JavaSE-1.8");
    return Collections.singleton(PATH_JAVA_JSE8);
  }

  @Override
  protected IStatus doAdditionalMigrationsForAssemblyProject(MAFMigrationContext context) throws Exception {
    // The order matters. migrateMAFApplicationIdAttributes and
    // storeAndRemoveApplicationDeviceAccess each load and save maf-application.xml in turn. The
    // OEPE application file is created before any plugin reference or plugin entry is written into
    // it. An exception from any step propagates to the caller.
    IProject assemblyProject = context.getAssemblyProject();

    // copy the id of feature references to a refId attribute
    migrateMAFApplicationIdAttributes(assemblyProject);
    
    // create oepe-maf-application.xml if missing
    MAFMigrationUtils.getOrCreateOEPEMAFApplicationXML(assemblyProject);

    // MAF version 2.1.0: convert  adf/META-INF/maf-application.xml#/adfmf:application/adfmf:deviceFeatureAccess/* 
    //                      -> core-cordova-plugin
    //                      (must be one of deviceCamera, deviceContacts, deviceEmails, deviceLocation, deviceNetwork, devicePushNotifications, deviceSMS)
    List<DeviceAccess> applicationDeviceAccessList = storeAndRemoveApplicationDeviceAccess(assemblyProject);
    // Each qualifying entry triggers its own load and save of the OEPE application file.
    for (DeviceAccess deviceAccess : applicationDeviceAccessList) {
      if (deviceAccess.getAccess() && deviceAccess.getPluginSyntheticId() != null) {
        // MAF version 2.1.0: convert the device feature element name
        //                      -> pluginReferences/core-cordova-plugin-references/plugin-reference/id
        createApplicationCorePluginReference(assemblyProject, deviceAccess.getPluginSyntheticId());
      }
    }
    
    // MAF version 2.1.0: move the OEPE metadata oepe:metadata/oepe:mobileAssembly/oepe:cordovaPlugin entries
    //                      -> oepe-maf-application.xml plugins/cordova-plugins/cordova-plugin
    List<CordovaPlugin> oepeCordovaPluginList = storeAndRemoveOEPECordovaPlugins(assemblyProject);
    // Each createCordovaPlugin call draws a new generated id from the shared counter, so plugins
    // are numbered in the order they were read from the metadata.
    for (CordovaPlugin cordovaPlugin : oepeCordovaPluginList) {
      // MAF version 2.1.0: generate an id   
      //                      -> plugins/cordova-plugins/cordova-plugin/id
      // MAF version 2.1.0: configure notes  
      //                      -> plugins/cordova-plugins/cordova-plugin/notes
      createCordovaPlugin(assemblyProject, cordovaPlugin);
    }
    
    // MAF version 2.1.0: remove adf/META-INF/maf-application.xml#/adfmf:application/adfmf:cordovaPlugins
    removeApplicationCordovaPlugins(assemblyProject);
    
    // MAF version 2.1.0: rename META-INF/cvm.properties -> META-INF/maf.properties 
    renameCVMProperties(assemblyProject);
    
    // MAF version 2.1.0: rename use of 'com.sun.util.logging.' classes  
    //                      -> META-INF/logging.properties          
    updateLoggingProperties(assemblyProject);
    
    // Returned whenever every step completes without throwing, including when helpers skipped a
    // file they could not load or edit.
    return MAFMigrationConstants.OK_STATUS;
  }
  
  /**
   * rename use of 'com.sun.util.logging.' packages to use java.util.logging
   */
  private static void renameLoggingImports(IProject project) {
    // A null or non-existent Java project skips the whole rename.
    IJavaProject javaProject = JavaCore.create(project);
    if (javaProject != null && javaProject.exists()) {
      try {
        IPackageFragmentRoot[] packageFragmentRoots = javaProject.getPackageFragmentRoots();
        if (packageFragmentRoots != null && packageFragmentRoots.length > 0) {
          for (IPackageFragmentRoot packageFragmentRoot : packageFragmentRoots) {
            // Only source roots are visited; binary and library roots are left as they are.
            if (packageFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE) {
              IJavaElement[] javaElements = packageFragmentRoot.getChildren();
              if (javaElements != null && javaElements.length > 0) {
                for (IJavaElement javaElement : javaElements) {
                  // Only package fragment children of the root are scanned for compilation units.
                  if (javaElement.getElementType() == IJavaElement.PACKAGE_FRAGMENT) {
                    ICompilationUnit[] compilationUnits = ((IPackageFragment)javaElement).getCompilationUnits();
                    if (compilationUnits != null && compilationUnits.length > 0) {
                      for (ICompilationUnit compilationUnit : compilationUnits) {
                        IImportContainer importContainer = compilationUnit.getImportContainer();
                        if (importContainer != null && importContainer.exists()) {
                          IJavaElement[] importElements = importContainer.getChildren();
                          if (importElements != null && importElements.length > 0) {
                            for (IJavaElement importElement : importElements) {
                              if (importElement.getElementType() == IJavaElement.IMPORT_DECLARATION) {
                                IImportDeclaration importDeclaration = (IImportDeclaration)importElement;
                                String importDeclarationName = importDeclaration.getElementName();
                                // Matches single-type, wildcard and static imports whose name
                                // begins with the prefix. For example, com.sun.util.logging.Logger
                                // becomes java.util.logging.Logger.
                                if (importDeclarationName != null && importDeclarationName.startsWith("com.sun.util.logging.")) {
                                  IResource resource = compilationUnit.getCorrespondingResource();
                                  // The edit is made only when the unit maps to a workspace file
                                  // and validateEdit grants write access, so a file that cannot be
                                  // edited keeps the old import.
                                  if (resource != null && resource.getType() == IResource.FILE && EclipseFileUtil.validateEdit(new IFile[] {(IFile)resource}).isOK()) {
                                    String newImportDeclarationName = importDeclarationName.replace("com.sun.util.logging.", "java.util.logging.");
                                    // The new import is created with the old declaration as its
                                    // sibling and with the same flags, so it lands at the same
                                    // position and a static import stays static. The old
                                    // declaration is deleted afterwards.
                                    compilationUnit.createImport(newImportDeclarationName, importDeclaration, importDeclaration.getFlags(), null);
                                    importDeclaration.delete(true, null);
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      catch (JavaModelException jmEx) {
        // A Java model failure ends the whole traversal for this project and is only logged as a
        // warning. Imports already rewritten stay rewritten.
        Activator.log(new Status(IStatus.WARNING, "oracle.eclipse.tools.adf.mobile", "Error while renaming Java imports", jmEx));
      }
    }
  }

  /**
   * MAF version 2.1.0: copy the id attribute of feature references and springboard feature references
   *                      -> refId attribute (maf-application.xml only)
   *                      
   * @param project
   */
  private static void migrateMAFApplicationIdAttributes(IProject project) {
    // Does nothing for a null or inaccessible project, when validateEdit refuses the file, or when
    // the document cannot be loaded.
    if (project != null && project.isAccessible()) {
      IFile file = project.getFile(new Path("adf/META-INF/maf-application.xml"));
      if (EclipseFileUtil.validateEdit(new IFile[] {file}).isOK()) {
        Document document = MAFMigrationUtils.loadXMLDocument(file);
        if (document != null) {
          XPath xPath = XPathFactory.newInstance().newXPath(); 
          if (xPath != null) {
            xPath.setNamespaceContext(MAFMigrationConstants.NAMESPACE_CONTEXT_ADFMF);
            try {
              // Only featureReference elements that are direct children of the application root
              // are matched.
              Object objNodeList = xPath.evaluate("/adfmf:application/adfmf:featureReference", document, XPathConstants.NODESET);
              if (objNodeList instanceof NodeList) {
                NodeList nodeList = (NodeList)objNodeList;
                for (int i = 0; i < nodeList.getLength(); i++) {
                  Node node = nodeList.item(i);
                  if (node instanceof Element) {
                    String id = ((Element)node).getAttribute("id");
                    // getAttribute returns an empty string for a missing id, so such elements get
                    // no refId. An existing refId is overwritten with the id.
                    if (id != null && id.length() > 0) {
                      ((Element)node).setAttribute("refId", id);
                    }                    
                  }
                }
                // navigation maps (maf-application.xml only)
                objNodeList = xPath.evaluate("/adfmf:application/adfmf:navigation/adfmf:springboard/adfmf:springboardFeatureReference", document, XPathConstants.NODESET);
                if (objNodeList instanceof NodeList) {
                  nodeList = (NodeList)objNodeList;
                  for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node instanceof Element) {
                      String id = ((Element)node).getAttribute("id");
                      if (id != null && id.length() > 0) {
                        ((Element)node).setAttribute("refId", id);
                      }                    
                    }
                  }
                }
                // Saved whenever the first query returns a node list, even an empty one. An XPath
                // error skips the save, so the file stays as it was on disk.
                MAFMigrationUtils.saveXMLDocument(document, file);
              }
            }
            catch (XPathExpressionException xpEx) {
              // nothing to do
            }
          }
        }
      }
    }
  }
  
  /**
   * MAF version 2.1.0: convert  adf/META-INF/maf-application.xml#/adfmf:application/adfmf:deviceFeatureAccess/* 
   *                      -> core-cordova-plugin
   *                      (must be one of deviceCamera, deviceContacts, deviceEmails, deviceLocation, deviceNetwork, devicePushNotifications, deviceSMS)
   *                      
   * @param project
   */
  private static List<DeviceAccess> storeAndRemoveApplicationDeviceAccess(IProject project) {
    // Returns an empty list when the project, write permission, document or query fails, so the
    // caller's loop then does nothing.
    List<DeviceAccess> deviceAccessList = new ArrayList<DeviceAccess>();
    if (project != null && project.isAccessible()) {
      IFile file = project.getFile(new Path("adf/META-INF/maf-application.xml"));
      if (EclipseFileUtil.validateEdit(new IFile[] {file}).isOK()) {
        Document document = MAFMigrationUtils.loadXMLDocument(file);
        if (document != null) {
          XPath xPath = XPathFactory.newInstance().newXPath(); 
          if (xPath != null) {
            xPath.setNamespaceContext(MAFMigrationConstants.NAMESPACE_CONTEXT_ADFMF);
            try {
              // A NODE query returns only the first deviceFeatureAccess in document order.
              Object objNode = xPath.evaluate("/adfmf:application/adfmf:deviceFeatureAccess", document, XPathConstants.NODE);
              if (objNode instanceof Element) {
                NodeList childList = ((Element)objNode).getChildNodes();
                for (int i = 0; i < childList.getLength(); i++) {
                  Node node = childList.item(i);
                  if (node instanceof Element) {
                    Element element = (Element)node;
                    // The Element check skips text and comment children. The local name, such as
                    // deviceCamera, later selects the core plugin id.
                    String elementName = element.getLocalName();
                    String id = element.getAttribute("id");
                    // Boolean.parseBoolean is true only for "true" in any letter case. A missing
                    // or other value gives false, and the caller then writes no reference.
                    boolean access = Boolean.parseBoolean(element.getAttribute("access"));
                    deviceAccessList.add(new DeviceAccess(elementName, id, access));
                  }
                }
                ((Element)objNode).getParentNode().removeChild((Element)objNode);
                // The element is removed and the file saved before any reference is created. If
                // the migration fails later, the access entries are already gone from this file.
                MAFMigrationUtils.saveXMLDocument(document, file);
              }
            }
            catch (XPathExpressionException xpEx) {
              // nothing to do
            }
          }
        }
      }
    }
    return deviceAccessList;
  }

  /**
   * MAF version 2.1.0: convert  mobileFeature/src/META-INF/maf-feature.xml#/adfmf:features/adfmf:feature/adfmf:deviceFeatureAccess/* 
   *                      -> core-cordova-plugin
   *                      (must be one of deviceCamera, deviceContacts, deviceEmails, deviceLocation, deviceNetwork, devicePushNotifications, deviceSMS)
   *                      
   * @param project
   * @return the removed device accesses by feature id
   */
  private static Map<String, List<DeviceAccess>> storeAndRemoveFeatureDeviceAccess(IProject project) {
    // Maps each feature's id attribute to the device accesses removed from it. A feature without
    // an id is keyed by the empty string, and a later feature with the same id replaces the
    // earlier list.
    Map<String, List<DeviceAccess>> deviceAccessMap = new HashMap<String, List<DeviceAccess>>();
    if (project != null && project.isAccessible()) {
      IFile file = project.getFile(new Path("src/META-INF/maf-feature.xml"));
      if (EclipseFileUtil.validateEdit(new IFile[] {file}).isOK()) {
        Document document = MAFMigrationUtils.loadXMLDocument(file);
        if (document != null) {
          XPath xPath = XPathFactory.newInstance().newXPath(); 
          if (xPath != null) {
            xPath.setNamespaceContext(MAFMigrationConstants.NAMESPACE_CONTEXT_ADFMF);
            try {
              Object objNodeList = xPath.evaluate("/adfmf:features/adfmf:feature", document, XPathConstants.NODESET);
              if (objNodeList instanceof NodeList) {
                NodeList featureList = (NodeList)objNodeList;
                for (int i = 0; i < featureList.getLength(); i++) {
                  Element feature = (Element)featureList.item(i);
                  // getElementsByTagName matches the literal qualified name at any depth below the
                  // feature, so the element must carry exactly the adfmf prefix in the file.
                  NodeList deviceNodeList = feature.getElementsByTagName("adfmf:deviceFeatureAccess");
                  // A feature with no deviceFeatureAccess, or with more than one, is left
                  // unchanged and gets no map entry.
                  if (deviceNodeList != null && deviceNodeList.getLength() == 1) {
                    List<DeviceAccess> deviceAccessList = new ArrayList<DeviceAccess>();
                    NodeList childList = ((Element) deviceNodeList.item(0)).getChildNodes();
                    for (int j = 0; j < childList.getLength(); j++) {
                      Node node = childList.item(j);
                      if (node instanceof Element) {
                        Element element = (Element) node;
                        String elementName = element.getLocalName();
                        String id = element.getAttribute("id");
                        boolean access = Boolean.parseBoolean(element.getAttribute("access"));
                        deviceAccessList.add(new DeviceAccess(elementName, id, access));
                      }
                    }
                    
                    deviceAccessMap.put(feature.getAttribute("id"), deviceAccessList);
                    // Removes the element from the feature only after its children have been
                    // copied into the list.
                    feature.removeChild(deviceNodeList.item(0));
                  }
                }
                // The file is written back whenever the feature query succeeds, even if no feature
                // changed.
                MAFMigrationUtils.saveXMLDocument(document, file);
              }
            }
            catch (XPathExpressionException xpEx) {
              // nothing to do
            }
          }
        }
      }
    }
    return deviceAccessMap;
    
  }

  /**
   * MAF version 2.1.0: read and remove the OEPE metadata oepe:metadata/oepe:mobileAssembly/oepe:cordovaPlugin entries
   *                      
   * @param project
   */
  private static List<CordovaPlugin> storeAndRemoveOEPECordovaPlugins(IProject project) {
    // Reads the assembly project's OEPE metadata file rather than a MAF descriptor, so the OEPE
    // namespace context is used.
    List<CordovaPlugin> plugins = new ArrayList<CordovaPlugin>();
    if (project != null && project.isAccessible()) {
      IFile file = OEPEMetadataUtil.getMetadataFile(project);
      if (EclipseFileUtil.validateEdit(new IFile[] {file}).isOK()) {
        Document document = MAFMigrationUtils.loadXMLDocument(file);
        if (document != null) {
          XPath xPath = XPathFactory.newInstance().newXPath(); 
          if (xPath != null) {
            xPath.setNamespaceContext(MAFMigrationConstants.NAMESPACE_CONTEXT_OEPE);
            try {
              // The relative path is evaluated from the document node, so its first step matches
              // the root oepe:metadata element.
              Object objNodeList = xPath.evaluate("oepe:metadata/oepe:mobileAssembly/oepe:cordovaPlugin", document, XPathConstants.NODESET);
              if (objNodeList instanceof NodeList) {
                NodeList nodeList = (NodeList)objNodeList;
                for (int i = 0; i < nodeList.getLength(); i++) {
                  Node node = nodeList.item(i);
                  if (node instanceof Element) {
                    Element element = (Element)node;
                    String uri = element.getAttribute("uri");
                    String name = element.getAttribute("name");
                    String platform = element.getAttribute("platform");
                    // Missing attributes arrive as empty strings. The platform value later decides
                    // the supportsAndroid and supportsIOS flags.
                    plugins.add(new CordovaPlugin(uri, name, platform));
                    // Each entry is removed from the metadata as it is read, so the plugins are
                    // moved rather than copied.
                    element.getParentNode().removeChild(element);
                  }                    
                }
                MAFMigrationUtils.saveXMLDocument(document, file);
              }
            }
            catch (XPathExpressionException xpEx) {
              // nothing to do
            }
          }
        }
      }
    }
    return plugins;
  }

  /**
   * MAF version 2.1.0: remove adf/META-INF/maf-application.xml#/adfmf:application/adfmf:cordovaPlugins
   * 
   * @param project
   */
  private static void removeApplicationCordovaPlugins(IProject project) {
    if (project != null && project.isAccessible()) {
      IFile file = project.getFile(new Path("adf/META-INF/maf-application.xml"));
      if (EclipseFileUtil.validateEdit(new IFile[] {file}).isOK()) {
        Document document = MAFMigrationUtils.loadXMLDocument(file);
        if (document != null) {
          XPath xPath = XPathFactory.newInstance().newXPath(); 
          if (xPath != null) {
            xPath.setNamespaceContext(MAFMigrationConstants.NAMESPACE_CONTEXT_ADFMF);
            try {
              // Evaluated from the document node, so the path targets the application root. Only
              // the first cordovaPlugins element is removed.
              Object objNode = xPath.evaluate("adfmf:application/adfmf:cordovaPlugins", document, XPathConstants.NODE);
              if (objNode instanceof Element) {
                ((Node)objNode).getParentNode().removeChild((Node)objNode);
                // Saved only when an element was found and removed.
                MAFMigrationUtils.saveXMLDocument(document, file);
              }                    
            }
            catch (XPathExpressionException xpEx) {
              // nothing to do
            }
          }
        }
      }
    }
  }

  /**
   * MAF version 2.1.0: rename META-INF/cvm.properties -> META-INF/maf.properties 
   * 
   * @param project
   */
  private static void renameCVMProperties(IProject project) {
    // Delegates the rename inside META-INF to the shared utility, which defines the meaning of the
    // final true flag.
    MAFMigrationUtils.renameFile(project, "META-INF/cvm.properties", "META-INF/maf.properties", true);
  }

  /**
   * MAF version 2.1.0: rename use of 'com.sun.util.logging.' classes = META-INF/logging.properties 
   * 
   * @param project
   */
  private static void updateLoggingProperties(IProject project) {
    // The two arrays are paired by index: com.sun.util.logging.ConsoleHandler becomes
    // java.util.logging.ConsoleHandler, and com.sun.util.logging.SimpleFormatter becomes
    // java.util.logging.SimpleFormatter.
    MAFMigrationUtils.replaceFileContents(project, "META-INF/logging.properties", new String[] { "com.sun.util.logging.ConsoleHandler", "com.sun.util.logging.SimpleFormatter" }, new String[] { "java.util.logging.ConsoleHandler", "java.util.logging.SimpleFormatter" });
  }

  /**
   * MAF version 2.1.0: add the given id   
   *                      -> pluginReferences/core-cordova-plugin-references/plugin-reference/id
   *  
   * @param project
   * @param id
   */
  private static void createApplicationCorePluginReference(IProject project, String id) {
    // A null or empty id does nothing. Callers pass only ids that getPluginSyntheticId returned.
    if (project != null && project.isAccessible() && id != null && id.length() > 0) {
      IFile file = MAFMigrationUtils.getOrCreateOEPEMAFApplicationXML(project);
      if (EclipseFileUtil.validateEdit(new IFile[] {file}).isOK()) {
        Document document = MAFMigrationUtils.loadXMLDocument(file);
        if (document != null) {
          Element application = document.getDocumentElement();
          if (application != null) {
            // Builds pluginReferences and then core-cordova-plugin-references under the document
            // root through the get-or-create helper, then a plugin-reference carrying the id. The
            // file is loaded and saved once per id.
            Element pluginReferences = MAFMigrationUtils.getOrCreateChildElement(application, "pluginReferences");
            Element coreCordovaPluginReferences = MAFMigrationUtils.getOrCreateChildElement(pluginReferences, "core-cordova-plugin-references");
            MAFMigrationUtils.getOrCreateChildElement(coreCordovaPluginReferences, "plugin-reference", "id", id);
            MAFMigrationUtils.saveXMLDocument(document, file);
          }
        }
      }
    }
  }

  /**
   * MAF version 2.1.0: add the given id   
   *                      -> feature/pluginReferences/core-cordova-plugin-references/plugin-reference/id
   *                      
   * @param project
   * @param featureId
   * @param id
   */
  private static void createFeaturesCorePluginReference(IProject project, String featureId, String id) {
    // Works like createApplicationCorePluginReference, but in the feature project's OEPE features
    // file. The reference is nested under a feature element whose featureReference attribute holds
    // featureId.
    if (project != null && project.isAccessible() && id != null && id.length() > 0) {
      IFile file = MAFMigrationUtils.getOrCreateOEPEMAFFeaturesXML(project);
      if (EclipseFileUtil.validateEdit(new IFile[] {file}).isOK()) {
        Document document = MAFMigrationUtils.loadXMLDocument(file);
        if (document != null) {
          Element features = document.getDocumentElement();
          if (features != null) {
            // featureId comes from the map key, so a feature that had no id in maf-feature.xml is
            // matched with an empty featureReference value.
            Element feature = MAFMigrationUtils.getOrCreateChildElement(features, "feature", "featureReference", featureId);
            Element pluginReferences = MAFMigrationUtils.getOrCreateChildElement(feature, "pluginReferences");
            Element coreCordovaPluginReferences = MAFMigrationUtils.getOrCreateChildElement(pluginReferences, "core-cordova-plugin-references");
            MAFMigrationUtils.getOrCreateChildElement(coreCordovaPluginReferences, "plugin-reference","id", id);
            MAFMigrationUtils.saveXMLDocument(document, file);
          }
        }
      }
    }
  }

  /**
   * MAF version 2.1.0: generate an id        
   *                      -> plugins/cordova-plugins/cordova-plugin/id
   * MAF version 2.1.0: configure notes       
   *                      -> plugins/cordova-plugins/cordova-plugin/notes
   * MAF version 2.1.0: configure localSource 
   *                      -> plugins/cordova-plugins/cordova-plugin/localSource
   * 
   * @param project
   * @param plugin
   */
  private static void createCordovaPlugin(IProject project, CordovaPlugin plugin) {
    if (project != null && project.isAccessible() && plugin != null) {
      IFile file = MAFMigrationUtils.getOrCreateOEPEMAFApplicationXML(project);
      if (EclipseFileUtil.validateEdit(new IFile[] {file}).isOK()) {
        Document document = MAFMigrationUtils.loadXMLDocument(file);
        if (document != null) {
          Element application = document.getDocumentElement();
          if (application != null) {
            Element plugins = MAFMigrationUtils.getOrCreateChildElement(application, "plugins");
            Element cordovaPlugins = MAFMigrationUtils.getOrCreateChildElement(plugins, "cordova-plugins");
            // getMigratedId increments the shared static counter on every call, so this call
            // consumes one number. For example, the third plugin migrated in the running process
            // becomes cordovaplugin3; this class never resets the counter.
            Element cordovaPlugin = MAFMigrationUtils.getOrCreateChildElement(cordovaPlugins, "cordova-plugin", "id", plugin.getMigratedId());
            // The old metadata holds no plugin id, so a fixed placeholder is written.
            cordovaPlugin.setAttribute("pluginId", "migrated.no.pluginid");
            cordovaPlugin.setAttribute("name", plugin.getName());
            // Platform is compared ignoring case, so a value such as "android" sets
            // supportsAndroid. A platform that is neither Android nor iOS sets neither flag.
            if (plugin.supportsAndroid()) {
              cordovaPlugin.setAttribute("supportsAndroid", "true");
            }
            if (plugin.supportsIOS()) {
              cordovaPlugin.setAttribute("supportsIOS", "true");
            }
            Element notes = MAFMigrationUtils.getOrCreateChildElement(cordovaPlugin, "notes");
            // The notes record the old URI, or "not specified" when it is null or empty, so the
            // user can reconfigure the plugin by hand.
            notes.setTextContent("Migrated from a previous version of MAF application; this plugin requires manual re-configuration/replacement. The previous URI was: " + (plugin.getURI() != null && !plugin.getURI().isEmpty() ? plugin.getURI() : "not specified"));
            // localSource is written with fixed uri and checksum attributes, and the whole file is
            // saved once per plugin.
            Element localSource = MAFMigrationUtils.getOrCreateChildElement(cordovaPlugin, "localSource");
            localSource.setAttribute("uri", "");
            localSource.setAttribute("checksum", "0");
            
            MAFMigrationUtils.saveXMLDocument(document, file);
          }
        }
      }
    }
    
  } 
  
  /**
   * Holds one child of a removed deviceFeatureAccess element: its local name, its id attribute and
   * its parsed access flag.
   */
  static class DeviceAccess {
    private String elementName;
    private String id;
    private boolean access;
    
    public DeviceAccess(String elementName, String id, boolean access) {
      this.elementName = elementName;
      this.id = id;
      this.access = access;
    }
    
    public String getElementName() { return elementName; }
    public String getId() { return id; }
    public boolean getAccess() { return access; }
    
    /**
     * Maps the seven known device element names to core Cordova plugin ids; for example,
     * deviceEmails gives CoreEmail and devicePushNotifications gives CorePushPlugin. The
     * comparison is case-sensitive, and any other or null name gives null, which callers treat as
     * no plugin.
     */
    public String getPluginSyntheticId() {
      String syntheticId = null;
      if (elementName != null) {
        if (elementName.equals("deviceCamera")) {
          syntheticId = "CoreCamera";
        }
        else if (elementName.equals("deviceContacts")) {
          syntheticId = "CoreContacts";
        }
        else if (elementName.equals("deviceEmails")) {
          syntheticId = "CoreEmail";
        }
        else if (elementName.equals("deviceLocation")) {
          syntheticId = "CoreGeolocation";
        }
        else if (elementName.equals("deviceNetwork")) {
          syntheticId = "CoreNetworkInformation";
        }
        else if (elementName.equals("devicePushNotifications")) {
          syntheticId = "CorePushPlugin";
        }
        else if (elementName.equals("deviceSMS")) {
          syntheticId = "CoreSMS";
        }
      }
      return syntheticId;
    }
    
    @Override
    public String toString() {
      // Prints the synthetic id first, so an unmapped element shows null there.
      StringBuilder sb = new StringBuilder("DeviceAccess (");
      sb.append(getPluginSyntheticId());
      sb.append(") : ");
      sb.append(elementName);
      sb.append(", ");
      sb.append(id);
      sb.append(", ");
      sb.append(access);
      return sb.toString();
    }
    
  }
  
  /**
   * Holds the uri, name and platform read from one removed OEPE cordovaPlugin entry until it is
   * written back as a cordova-plugin element.
   */
  static class CordovaPlugin {
    private String uri;
    private String name;
    private String platform;
    /**
     * Shared by all instances and visible to the package; it only increases, through
     * getMigratedId.
     */
    static int count;
    
    public CordovaPlugin(String uri, String name, String platform) {
      this.uri = uri;
      this.name = name;
      this.platform = platform;
    }
    
    public String getURI() { return uri; }
    public String getName() { return name; }
    public String getPlatform() { return platform; }
    /**
     * Pre-increments, so the first id is cordovaplugin1, and repeated calls on the same instance
     * return different ids.
     */
    public String getMigratedId() { return "cordovaplugin" + String.valueOf(++count); }
    
    /**
     * An exact match apart from letter case, so a value naming both platforms at once matches
     * neither method.
     */
    public boolean supportsAndroid() { return "Android".equalsIgnoreCase(platform); }
    public boolean supportsIOS() { return "iOS".equalsIgnoreCase(platform); }
    
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("CordovaPlugin: ");
      sb.append(uri);
      sb.append(", ");
      sb.append(name);
      sb.append(", ");
      sb.append(platform);
      return sb.toString();
    }
    
  }

}
