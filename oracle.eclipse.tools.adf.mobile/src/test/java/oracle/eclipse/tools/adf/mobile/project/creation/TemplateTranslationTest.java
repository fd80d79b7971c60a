/*
 * Runs template files from every template folder through FileTranslateOperation and checks the
 * text the operation writes back. The operation works on an IProject proxy that reads each file
 * from disk under the template folder and keeps every write in a map. translate starts a new map
 * on each call, so one test merges two runs: the project variables for three files and the skin
 * variable for maf-config.xml. Any text still holding "${" counts as a placeholder that was not
 * filled. The template paths are relative, so the tests must run with the bundle folder as the
 * working directory.
 */
package oracle.eclipse.tools.adf.mobile.project.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.Test;

/**
 * The bundle's project templates run through FileTranslateOperation with the variables the
 * creation operations set: every placeholder is replaced, in every template folder.
 */
public class TemplateTranslationTest {

    /**
     * Each test loops over these folders. Every folder must hold the named files under
     * mobileAssembly and applicationController, or the disk read inside getContents throws.
     */
    private static final String[] FOLDERS = { "v20", "v21", "v212", "v22", "v221" };

    /** A project whose files are the template files, read and written in memory. */
    private static IProject project(final File root, final Map<String, String> written) {
        // The proxy answers only isAccessible, which is always true, and findMember. Any other
        // IProject call throws UnsupportedOperationException, so the test fails at once if the
        // operation starts to depend on another method.
        return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("isAccessible")) {
                        return true;
                    }
                    if (method.getName().equals("findMember")) {
                        final String name = (String) args[0];
                        // Each findMember call returns a new IFile proxy bound to the requested
                        // relative name. All proxies for a name share the same written map.
                        return Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
                                (p, m, a) -> {
                                    if (m.getName().equals("getType")) {
                                        return IResource.FILE;
                                    }
                                    if (m.getName().equals("getContents")) {
                                        // Text already written for this name wins over the disk
                                        // copy. A file read again after setContents therefore
                                        // returns its translated text, and the template on disk is
                                        // never changed.
                                        String text = written.containsKey(name) ? written.get(name)
                                                : new String(Files.readAllBytes(new File(root, name).toPath()), StandardCharsets.UTF_8);
                                        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
                                    }
                                    if (m.getName().equals("setContents")) {
                                        // The stream is read in full and decoded as UTF-8, the
                                        // same charset used for reading. The result replaces any
                                        // earlier write for the name.
                                        written.put(name, new String(((InputStream) a[0]).readAllBytes(), StandardCharsets.UTF_8));
                                        return null;
                                    }
                                    // getType, getContents and setContents are the only IFile
                                    // calls the operation may make.
                                    throw new UnsupportedOperationException(m.getName());
                                });
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /**
     * Returns only the files the operation called setContents on, keyed by the names passed in. A
     * name the operation skipped is absent from the result.
     */
    private static Map<String, String> translate(File root, Map<String, String> vars, String... names) throws Exception {
        Map<String, String> written = new HashMap<String, String>();
        new AbstractCreateMobileProjectOperation.FileTranslateOperation(vars, names).execute(project(root, written));
        return written;
    }

    @Test
    public void assemblyTemplatesGetNamePackageIdAndSkinVersion() throws Exception {
        Map<String, String> vars = new HashMap<String, String>();
        // as CreateMobileAssemblyProjectOperation.getFileTranslateOperations sets them
        vars.put("assembly.name", "My App");
        vars.put("assembly.project", "MyApp");
        vars.put("assembly.package", "maf.myapp");
        vars.put("assembly.id", "maf.myapp.MyApp");
        vars.put("application.projectname", "MyAppApplication");
        Map<String, String> skin = new HashMap<String, String>();
        skin.put("oepe.maf.mobileAlta.version", SkinVersionSelector.getSkinVersion("2.3.1", "mobileAlta"));
        for (String folder : FOLDERS) {
            File root = new File("templates/adfmf/" + folder + "/mobileAssembly");
            Map<String, String> out = translate(root, vars,
                    "adf/META-INF/adf-config.xml", "adf/META-INF/maf-application.xml", "META-INF/jps-config.xml");
            // The keys of the two runs never overlap, so putAll keeps all of them. The size check
            // below then proves that each of the four files was written.
            out.putAll(translate(root, skin, "adf/META-INF/maf-config.xml"));
            assertEquals(4, out.size());
            for (Map.Entry<String, String> file : out.entrySet()) {
                // The assertion message names the folder and file, for example
                // "v22/adf/META-INF/adf-config.xml", so a failure points to the template.
                assertFalse(folder + "/" + file.getKey(), file.getValue().contains("${"));
            }
            String app = out.get("adf/META-INF/maf-application.xml");
            // The message is the whole translated file, so a failure shows what the attributes
            // became.
            assertTrue(app, app.contains("id=\"maf.myapp.MyApp\"") && app.contains("name=\"My App\"")
                    && app.contains("appControllerFolder=\"MyAppApplication\""));
            assertTrue(out.get("adf/META-INF/maf-config.xml").contains("<skin-version>v1.6</skin-version>"));
        }
    }

    @Test
    public void applicationControllerTemplatesGetThePackage() throws Exception {
        Map<String, String> vars = new HashMap<String, String>();
        // as CreateApplicationControllerProjectOperation sets them; the copies put the files
        // below the package path
        vars.put("appCtrl.defaultPackage", "maf.myapp.application");
        // The path form is the dotted package with dots replaced by slashes. The adfm.xml check
        // below expects it inside the DataControls.dcx path.
        vars.put("appCtrl.defaultPackageAsPath", "maf/myapp/application");
        for (String folder : FOLDERS) {
            File root = new File("templates/adfmf/" + folder + "/applicationController");
            // There is no size check here. DataControls.dcx is checked only by the placeholder
            // loop, and only if it was written.
            Map<String, String> out = translate(root, vars, "adfmsrc/application/DataControls.dcx",
                    "adfmsrc/META-INF/adfm.xml", "src/application/LifeCycleListenerImpl.java");
            for (Map.Entry<String, String> file : out.entrySet()) {
                assertFalse(folder + "/" + file.getKey(), file.getValue().contains("${"));
            }
            // The template keeps the file under src/application, yet its package line must become
            // the configured package.
            assertTrue(out.get("src/application/LifeCycleListenerImpl.java").startsWith("package maf.myapp.application;"));
            assertTrue(out.get("adfmsrc/META-INF/adfm.xml").contains("path=\"maf/myapp/application/DataControls.dcx\""));
        }
    }
}
