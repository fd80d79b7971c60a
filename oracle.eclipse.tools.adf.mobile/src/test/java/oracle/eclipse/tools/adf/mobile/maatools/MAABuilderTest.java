/*
 * Lays out assembly and project folders under a temporary directory, runs MAABuilder on them and
 * opens the resulting .maa as a zip to check its entries. The .oepe metadata written into each
 * assembly decides which projects are packed, so each test writes it together with the folders it
 * names. The checks cover the values in maa-properties.xml, the project's public_html files, the
 * classes jar built from output folders, and copied feature archives.
 */
package oracle.eclipse.tools.adf.mobile.maatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Export of a mobile application archive (.maa) from an assembly folder laid out on disk.
 */
public class MAABuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates missing parent folders first, so a test can write any nested path in one call.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void buildsArchiveWithPropertiesProjectsAndClassesJar() throws Exception {
        File root = tmp.getRoot();
        File assembly = new File(root, "App");
        write(new File(assembly, "adf/META-INF/maf-application.xml"), "<application/>");
        // The assembly unit names AppView, the sibling folder written next, and the runtime
        // version is expected back in maa-properties.xml.
        write(new File(assembly, ".oepe"),
                "<oepe:metadata xmlns:oepe=\"http://xmlns.oracle.com/oepe/metadata/1.0\">"
                        + "<oepe:mobileAssembly runtimeVersion=\"2.3.0\"><oepe:assemblyUnit>"
                        + "<oepe:project>AppView</oepe:project></oepe:assemblyUnit></oepe:mobileAssembly>"
                        + "</oepe:metadata>");
        File view = new File(root, "AppView");
        // src compiles to bin, the only output folder in this project.
        write(new File(view, ".classpath"),
                "<classpath><classpathentry kind=\"src\" path=\"src\"/>"
                        + "<classpathentry kind=\"output\" path=\"bin\"/></classpath>");
        write(new File(view, "src/view/Bean.java"), "package view; class Bean {}");
        write(new File(view, "ViewContent/page.amx"), "<amx:view/>");
        // These bytes are not a real class file; the test only checks that the entry is packed
        // into the jar.
        write(new File(view, "bin/view/Bean.class"), "not really a class");
        File maa = new File(root, "App.maa");

        new MAABuilder(assembly.getPath(), maa.getPath(), false).build();

        try (ZipFile zip = new ZipFile(maa)) {
            Properties props = new Properties();
            // maa-properties.xml holds properties in the XML form, hence loadFromXML.
            props.loadFromXML(zip.getInputStream(zip.getEntry("maa-properties.xml")));
            assertEquals("App", props.getProperty("assembly.project.name"));
            assertEquals("2.3.0", props.getProperty("assembly.runtime.version"));
            assertTrue(zip.getEntry("adf/META-INF/maf-application.xml") != null);
            // The page from ViewContent is expected under public_html in the project's folder in
            // the archive.
            assertTrue(zip.getEntry("Projects/AppView/public_html/page.amx") != null);
            ZipEntry jar = zip.getEntry("Projects/AppView/classlib/mobileApplicationArchive.jar");
            assertTrue(jar != null);
            Set<String> names = new HashSet<String>();
            // Entry names are collected from the nested jar by reading it straight from the outer
            // zip's stream.
            try (JarInputStream in = new JarInputStream(zip.getInputStream(jar))) {
                for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                    names.add(e.getName());
                }
            }
            assertTrue(names.toString(), names.contains("view/Bean.class"));
        }
    }

    @Test
    public void classesJarHoldsTheClassesOfEveryOutputFolder() throws Exception {
        File root = tmp.getRoot();
        File assembly = new File(root, "App");
        write(new File(assembly, "adf/META-INF/maf-application.xml"), "<application/>");
        // The project is declared as the application controller instead of an assembly unit, and
        // no runtime version is given.
        write(new File(assembly, ".oepe"),
                "<oepe:metadata xmlns:oepe=\"http://xmlns.oracle.com/oepe/metadata/1.0\">"
                        + "<oepe:mobileAssembly><oepe:applicationController>"
                        + "<oepe:project>AppApplication</oepe:project></oepe:applicationController>"
                        + "</oepe:mobileAssembly></oepe:metadata>");
        File app = new File(root, "AppApplication");
        write(new File(app, ".classpath"),
                "<classpath><classpathentry kind=\"src\" path=\"src\"/>"
                        + "<classpathentry kind=\"src\" path=\"adfmsrc\" output=\"classes2\"/>"
                        + "<classpathentry kind=\"output\" path=\"bin\"/></classpath>");
        write(new File(app, "bin/application/LifeCycleListenerImpl.class"), "one");
        // A properties file from classes2 is expected in the jar too, not only .class files.
        write(new File(app, "classes2/application/DataControls.properties"), "two");
        File maa = new File(root, "App.maa");

        new MAABuilder(assembly.getPath(), maa.getPath(), false).build();

        try (ZipFile zip = new ZipFile(maa)) {
            ZipEntry jar = zip.getEntry("Projects/AppApplication/classlib/mobileApplicationArchive.jar");
            Set<String> names = new HashSet<String>();
            try (JarInputStream in = new JarInputStream(zip.getInputStream(jar))) {
                for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                    names.add(e.getName());
                }
            }
            assertTrue(names.toString(), names.contains("application/LifeCycleListenerImpl.class"));
            assertTrue(names.toString(), names.contains("application/DataControls.properties"));
        }
    }

    @Test
    public void featureArchiveDeclaredWithAFileUriIsCopied() throws Exception {
        File root = tmp.getRoot();
        File assembly = new File(root, "App");
        write(new File(assembly, "adf/META-INF/maf-application.xml"), "<application/>");
        File far = new File(root, "libs/feature.jar");
        write(far, "a feature archive");
        write(new File(assembly, ".oepe"),
                "<oepe:metadata xmlns:oepe=\"http://xmlns.oracle.com/oepe/metadata/1.0\">"
                        + "<oepe:mobileAssembly><oepe:featureArchive uri=\"" + far.toURI() + "\"/>"
                        + "</oepe:mobileAssembly></oepe:metadata>");
        File maa = new File(root, "App.maa");

        new MAABuilder(assembly.getPath(), maa.getPath(), false).build();

        try (ZipFile zip = new ZipFile(maa)) {
            // It lands under ExternalLibs with its file name kept.
            assertTrue(zip.getEntry("ExternalLibs/feature.jar") != null);
        }
    }
}
