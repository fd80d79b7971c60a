/*
 * Writes a runtime build template as a JSON object assigned to a JS variable, parses it through
 * LoadUtil's non-public loader by reflection, and runs BuildTemplateGenOperation with a map of
 * caller macros against real folders in a temporary directory. The tests cover copying with glob
 * renaming, keeping or replacing existing files, copying a whole folder, Velocity generation with
 * merged macros, and the exception raised for an undefined macro.
 */
package oracle.eclipse.tools.adf.mobile.project.appgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.BuildTemplate;
import oracle.eclipse.tools.adf.mobile.project.appgen.util.LoadUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A runtime's build template (a JS-wrapped JSON file) read by LoadUtil and run by
 * BuildTemplateGenOperation: macro expansion and precedence, copies, Velocity generation.
 */
public class BuildTemplateGenOperationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates missing parent folders first, so a test can write a nested path such as
     * staging/build.xml.tmpl in one call.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** LoadUtil.loadBuildTemplate needs a bundle; its parser takes the file. */
    private BuildTemplate load(String json) throws Exception {
        // The JSON body is wrapped as var buildTemplate = {...}; which is the form the parser
        // reads. invoke(null, ...) calls the loader as a static method, and setAccessible allows
        // the call despite its access level.
        File js = new File(tmp.getRoot(), "buildTemplate.js");
        write(js, "var buildTemplate = {\n" + json + "\n};\n");
        Method m = LoadUtil.class.getDeclaredMethod("loadBuildTemplateFromJson", File.class);
        m.setAccessible(true);
        return (BuildTemplate) m.invoke(null, js);
    }

    @Test
    public void copiesAndGeneratesWithMergedMacros() throws Exception {
        File bundle = tmp.newFolder("bundle");
        File project = tmp.newFolder("project");
        File staging = new File(project, ".main.android");
        write(new File(bundle, "staging/build.xml.tmpl"), "<project/>");
        write(new File(bundle, "staging/local.properties.tmpl"), "new");
        write(new File(bundle, "staging/notes.txt"), "not matched by the glob");
        // A local.properties already in the staging folder, so the test can show that a copy
        // without force keeps it.
        write(new File(staging, "local.properties"), "kept");
        // The Velocity template prints $appId and $root, then one jar= line per element of $jars
        // in the #foreach loop.
        write(new File(bundle, "tpl/build.properties.vm"),
                "app.id=$appId\nroot=$root\n#foreach($j in $jars)jar=$j\n#end");

        // The template declares top-level macros stagingFolder and appId. Its one copy resolves
        // ${bundleRoot}, ${projectRoot} and ${stagingFolder}. Its one generation step defines its
        // own appId, root and jars from those macros.
        BuildTemplate template = load(
              "\"macros\": { \"macro\": ["
            + "  { \"macroName\": \"stagingFolder\", \"macroValue\": \".main.android\" },"
            + "  { \"macroName\": \"appId\", \"macroValue\": \"from.template\" } ] },"
            + "\"copies\": { \"copyDir\": ["
            + "  { \"sourceFolder\": \"${bundleRoot}/staging\", \"targetFolder\": \"${projectRoot}/${stagingFolder}\","
            + "    \"fileName\": [ { \"fileName\": \"build.xml.tmpl\" }, { \"fileName\": \"local.properties.tmpl\" },"
            + "                  { \"fileName\": \"notes.txt\" } ],"
            + "    \"globFrom\": \"*.tmpl\", \"globTo\": \"*\" } ] },"
            + "\"templates\": { \"generateFromTemplate\": ["
            + "  { \"macros\": { \"macro\": ["
            + "      { \"macroName\": \"appId\", \"macroValue\": \"${appId}\" },"
            + "      { \"macroName\": \"root\", \"macroValue\": \"${projectRoot}/${stagingFolder}\" },"
            + "      { \"macroName\": \"jars\", \"macroValue\": \"a.jar,b.jar\" } ] },"
            + "    \"targetFolder\": \"${projectRoot}/${stagingFolder}/gen\", \"targetFileName\": \"build.properties\","
            + "    \"templatePath\": \"${bundleRoot}/tpl\", \"templateFileName\": \"build.properties.vm\" } ] }");

        // The caller supplies both roots and an appId of from.caller; the template's top-level
        // appId of from.template takes precedence over it.
        Map<String, String> external = new HashMap<String, String>();
        external.put("projectRoot", project.getPath());
        external.put("bundleRoot", bundle.getPath());
        external.put("appId", "from.caller");
        new BuildTemplateGenOperation(template, external).execute();

        // the glob maps *.tmpl names and skips the others; an existing file is kept without force
        assertEquals("<project/>", read(new File(staging, "build.xml")));
        assertEquals("kept", read(new File(staging, "local.properties")));
        assertFalse(new File(staging, "notes.txt").exists());
        // the template's own macro wins over the caller's; a comma value becomes a list; the
        // target folder is created
        assertEquals("app.id=from.template\nroot=" + staging.getPath() + "\njar=a.jar\njar=b.jar\n",
                read(new File(staging, "gen/build.properties")));
    }

    @Test
    public void forcedCopyReplacesAndWholeFolderIsCopiedWithoutNames() throws Exception {
        File src = tmp.newFolder("src");
        // dst is not created up front; writing its existing files below creates it along with
        // one/.
        File dst = new File(tmp.getRoot(), "dst");
        write(new File(src, "a/b.txt"), "new");
        write(new File(src, "c.txt"), "new c");
        write(new File(dst, "c.txt"), "old c");
        write(new File(dst, "one/c.txt"), "old");

        // ${src} comes from the template's macros and ${dst} from the caller's map. The first copy
        // names no files, so the whole src tree, including a/b.txt, lands in dst. The second copy
        // names only c.txt and sets force for the dst/one target.
        BuildTemplate template = load(
              "\"macros\": { \"macro\": [ { \"macroName\": \"src\", \"macroValue\": \"" + src.getPath() + "\" } ] },"
            + "\"copies\": { \"copyDir\": ["
            + "  { \"sourceFolder\": \"${src}\", \"targetFolder\": \"${dst}\" },"
            + "  { \"sourceFolder\": \"${src}\", \"targetFolder\": \"${dst}/one\", \"fileName\": [ { \"fileName\": \"c.txt\" } ],"
            + "    \"globFrom\": \"*\", \"globTo\": \"*\", \"force\": true } ] }");
        Map<String, String> external = new HashMap<String, String>();
        external.put("dst", dst.getPath());
        new BuildTemplateGenOperation(template, external).execute();

        assertEquals("new", read(new File(dst, "a/b.txt")));
        // dst/c.txt is replaced by the whole-folder copy even though that copy sets no force flag.
        assertEquals("new c", read(new File(dst, "c.txt")));
        assertEquals("new c", read(new File(dst, "one/c.txt")));
        // The forced copy also leaves the replaced file writable.
        assertTrue(new File(dst, "one/c.txt").canWrite());
    }

    @Test
    public void undefinedMacroInACopyStopsTheGeneration() throws Exception {
        // ${nowhere} is defined neither in the template nor in the empty caller map, so execute
        // must throw IllegalStateException whose message ends with "macro nowhere".
        BuildTemplate template = load(
              "\"macros\": { \"macro\": [] },"
            + "\"copies\": { \"copyDir\": [ { \"sourceFolder\": \"${nowhere}\", \"targetFolder\": \"" 
            + new File(tmp.getRoot(), "t").getPath() + "\" } ] }");
        try {
            new BuildTemplateGenOperation(template, new HashMap<String, String>()).execute();
            fail("undefined macro accepted");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("macro nowhere"));
        }
    }
}
