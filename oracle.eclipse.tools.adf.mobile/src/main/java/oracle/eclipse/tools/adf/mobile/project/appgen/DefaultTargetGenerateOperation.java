package oracle.eclipse.tools.adf.mobile.project.appgen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.BuildTemplate;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.Copies;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.CopyDir;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.FileName;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.GenerateFromTemplate;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.Macro;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.Macros;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.Templates;

import org.apache.tools.ant.util.GlobPatternMapper;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Stand-alone runner that loads JSON build templates from the working directory and generates them
 * with fixed per-platform macros. Failures are printed to standard error.
 */
public class DefaultTargetGenerateOperation {

    private static final Map<String, String> androidMacrosMap;
    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put("oepe.maf.buildtemplate.targetRoot", "android-target-java");
        map.put("oepe.maf.buildtemplate.bundleRoot",
                "/Users/devuser/Documents/workspace-luna-test-features/TestScripting");
        map.put("sdkDirValue", "/Users/devuser/Downloads/adt-foo");
        map.put("androidTargetVersionValue", "android-19");
        map.put("varAppPackageValue", "com.appPackage.foo");
        map.put("adfAndroidSrcPathValue", "androidSrcPathValue");
        map.put("adfRtZip", "/Users/devuser/PathToMafRT");
        map.put("adfRtRuntimeRootValue", "rt");
        map.put("appNameLiteral", "com.appNameLiteral");
        // A template macro whose value is "${paths}" reaches Velocity as the list [App, AppView,
        // AppApplication].
        map.put("paths", "App,AppView,AppApplication");
        map.put("libraries", "Foo.jar,Bar.jar");

        // Unmodifiable, so processTemplateForPlatform merges it into a fresh map instead.
        androidMacrosMap = Collections.unmodifiableMap(map);
    }

    private static final Map<String, String> iosMacrosMap;
    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put("oepe.maf.buildtemplate.targetRoot", "ios-target-java");
        map.put("oepe.maf.buildtemplate.bundleRoot",
                "/Users/devuser/Documents/workspace-luna-test-features/TestScripting");
        map.put("userName", "devuser");
        map.put("adfRtZip", "/Users/devuser/PathToMafRT");
        map.put("adfRtRuntimeRootValue", "rt");
        map.put("appNameLiteral", "com.appNameLiteral");
        map.put("paths", "App,AppView,AppApplication");
        map.put("libraries", "Foo.jar,Bar.jar");

        iosMacrosMap = Collections.unmodifiableMap(map);
    }

    /**
     * This is the test entry point
     * 
     * @param args
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {
        // The relative name resolves against the working directory.
        BuildTemplate buildTemplate = loadBuildTemplateFromJson("android-buildtemplate.json");
        processTemplateForPlatform(buildTemplate, androidMacrosMap);

        buildTemplate = loadBuildTemplateFromJson("ios-buildtemplate.json");
        processTemplateForPlatform(buildTemplate, iosMacrosMap);
    }

    private static void processTemplateForPlatform(BuildTemplate buildTemplate,
            Map<String, String> platformMacroMap) {
        /**
         * First merge the global build macros with the platform-specific macros
         */
        Map<String, String> allMacros = createMacroMap(buildTemplate.getMacros());
        // Here the platform macros replace template macros of the same name. This is the reverse
        // of the precedence in BuildTemplateGenOperation.mergeMacros.
        allMacros.putAll(platformMacroMap);

        /**
         * Next, perform all of the template copies specified for this platform
         */
        final Copies copies = buildTemplate.getCopies();
        // Copies must be non-null here, because doCopies has no null check.
        doCopies(copies, allMacros);

        /**
         * Lastly, handle the specified templates for instantiate
         */
        Templates templates = buildTemplate.getTemplates();
        if (templates == null || templates.getGenerateFromTemplate() == null) {
            return;
        }

        for (GenerateFromTemplate generateFromTemplate : templates.getGenerateFromTemplate()) {
            doVelocityTemplate(allMacros, generateFromTemplate);
        }
    }

    /**
     * Expands the paths of the template entry and generates its target file.
     * Failures are printed.
     * 
     * @param localMacros
     * @param generateFromTemplate
     */
    private static void doVelocityTemplate(Map<String, String> localMacros,
            GenerateFromTemplate generateFromTemplate) {
        try {
            // first handle the macros
            final Map<String, String> templateMacrosMap = createMacroMap(generateFromTemplate
                    .getMacros());

            // next get the file paths
            final String targetFolder = processMacros(generateFromTemplate.getTargetFolder(),
                    localMacros);
            final File targetFolderDir = new File(targetFolder);
            final String targetFileName = processMacros(generateFromTemplate.getTargetFileName(),
                    localMacros);
            final File targetFile = new File(targetFolderDir, targetFileName);

            // now get the template file parts
            final String templatePath = processMacros(generateFromTemplate.getTemplatePath(),
                    localMacros);
            final String templateAbsolutePath = (new File(templatePath)).getAbsolutePath();
            final String templateFileName = processMacros(
                    generateFromTemplate.getTemplateFileName(), localMacros);

            loadAndExecuteVelocityTemplate(targetFile, templateAbsolutePath, templateFileName,
                    localMacros, templateMacrosMap);
        } catch (Exception e) {
            // Only this entry is skipped, and the loop continues with the next one.
            e.printStackTrace();
        }
    }

    /**
     * @param targetFile
     * @param templateAbsolutePath
     * @param templateFileName
     * @param localMacros
     * @param templateMacrosMap
     * @throws Exception
     */
    private static void loadAndExecuteVelocityTemplate(File targetFile,
            String templateAbsolutePath, String templateFileName, Map<String, String> localMacros,
            Map<String, String> templateMacrosMap) throws Exception {
        BufferedWriter outputStream = null;

        try {
            /**
             * Setup the Velocity Template engine to use a file-based approach
             * using the templateAbsolutePath as the root for 'streaming' the
             * file
             */
            VelocityEngine ve = new VelocityEngine();
            ve.setProperty("resource.loader", "file");
            ve.setProperty("file.resource.loader.path", templateAbsolutePath);
            ve.init();

            Template template = null;
            template = ve.getTemplate(templateFileName);

            // make sure the target file and its folder exist
            targetFile.getParentFile().mkdirs();
            targetFile.createNewFile();
            outputStream = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(targetFile), StandardCharsets.UTF_8));

            /**
             * create a new Velocity context and populate it from the defined
             * macros. The context is used later to use those macros in the
             * velocity template
             */
            VelocityContext context = new VelocityContext();
            for (Map.Entry<String, String> entry : templateMacrosMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                Object expandedMacro = processMacros(value, localMacros);
                // The cast holds because processMacros returns a String. Any comma splits the
                // value: "A," gives [A], "," gives an empty list and "A" stays a String.
                if (((String) expandedMacro).indexOf(",") > -1) {
                    expandedMacro = new ArrayList<String>(Arrays.asList(((String) expandedMacro)
                            .split(",")));
                }

                context.put(key, expandedMacro);
            }

            // now use Velocity to Merge with the discovered template
            template.merge(context, outputStream);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            }
        }
    }

    private static void doCopies(final Copies copies, Map<String, String> macros) {
        // Copy all entries specified for the given build template
        for (final CopyDir copyDir : copies.getCopyDir()) {
            // first find the macro to get the directory of the target folder
            final String targetFolder = processMacros(copyDir.getTargetFolder(), macros);
            final File targetFolderDir = new File(targetFolder);

            targetFolderDir.mkdirs();

            // Now get the source folder
            final String sourceFolder = processMacros(copyDir.getSourceFolder(), macros);
            final File sourceFolderDir = new File(sourceFolder);

            final String globFrom = copyDir.getGlobFrom();
            final String globTo = copyDir.getGlobTo();

            // The file name list must be non-null. There is no whole-directory copy here.
            for (final FileName fileName : copyDir.getFileName()) {
                final Path srcPath = FileSystems.getDefault().getPath(
                        sourceFolderDir.getAbsolutePath(), fileName.getFileName());

                // perform a glob if requested
                String mapFileName = (globFrom == null || globTo == null) ? fileName
                        .getFileName() : mapFileName(fileName.getFileName(), globFrom, globTo);
                if (mapFileName != null) {
                    try {
                        final Path targetPath = FileSystems.getDefault().getPath(
                                targetFolderDir.getAbsolutePath(), mapFileName);
                        if (Files.exists(targetPath)) {
                            if (copyDir.isForce()) {
                                // Copied files are not made writable here.
                                Files.copy(srcPath, targetPath, StandardCopyOption.REPLACE_EXISTING);
                            }
                        } else {
                            Files.copy(srcPath, targetPath);
                        }
                    } catch (IOException e) {
                        // An IO failure is printed per file, and the remaining files are still
                        // copied.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Maps the fileName with an Ant glob pattern mapper built from the globFrom
     * and globTo parameters
     * 
     * @param fileName
     * @param globFrom
     * @param globTo
     * @return mapped String or null if the fileName does not match the
     *         globFrom pattern
     */
    private static String mapFileName(String fileName, String globFrom, String globTo) {
        GlobPatternMapper mapper = new GlobPatternMapper();
        mapper.setFrom(globFrom);
        mapper.setTo(globTo);

        final String[] mapped = mapper.mapFileName(fileName);
        if (mapped != null && mapped.length > 0) {
            return mapped[0];
        }

        return null;
    }

    /**
     * Performs the expansion of macros defined in the macros parameter by
     * replacing each ${name} reference in the provided String value with the
     * value of that macro.
     * 
     * An escaped reference $${name} is first turned into ${name} and is then
     * expanded as well; such references are reported as global macros.
     * 
     * @param value
     *            a nonnull String
     * @param macros
     *            a non-null macro map to find expansions from
     * @return the value with its macro references expanded
     * @throws IllegalStateException
     *             if a macro reference is to an undefined macro
     */
    private static String processMacros(String value, Map<String, String> macros) {
        boolean isGlobalMacro = false;

        // First check for the escaped dollar character
        final int globalMacroOffset = value.indexOf("$${");
        if (globalMacroOffset > -1) {
            value = value.replace("$$", "$");

            isGlobalMacro = true;
        }

        int macroOffset = 0;
        while (macroOffset > -1 && macroOffset < value.length()) {
            // First look for the macro prefix of ${ and ensure it exists
            macroOffset = value.indexOf("${", macroOffset);
            if (macroOffset > -1) {
                macroOffset += 2;
                // Get a substring of the value for the macro name
                final int endOffset = value.indexOf("}", macroOffset);
                if (endOffset > macroOffset) {
                    String propName = value.substring(macroOffset, endOffset);
                    if (macros.get(propName) != null) {
                        value = value.replace("${" + propName + "}", macros.get(propName));
                    } else {
                        throw new IllegalStateException("Could not find macro expansion for "
                                + (isGlobalMacro ? "global" : "local") + " macro " + propName);
                    }
                }
            }
        }

        return value;
    }

    /**
     * The first line is dropped and replaced by "{", and lines are joined without newlines.
     * Everything from the last ';' on is then removed. For example, "var t = {", "\"a\":1", "};"
     * becomes {"a":1}.
     */
    static private BuildTemplate loadBuildTemplateFromJson(String jsonFile)
            throws FileNotFoundException, IOException {
        Gson gson = new GsonBuilder().create();
        BuildTemplate buildTemplate;

        // The first line of the file is replaced by an opening '{' and
        // everything from the last ';' on is dropped before the JSON is parsed
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                jsonFile), StandardCharsets.UTF_8))) {
            // skip the first line
            reader.readLine();

            String line;
            StringWriter sw = new StringWriter();
            sw.append('{');
            while ((line = reader.readLine()) != null) {
                sw.write(line);
            }
            // Prints the joined text before the trailing part is cut off.
            System.out.println(sw.getBuffer());

            StringBuffer buffer = sw.getBuffer();
            char charAt;
            // deleteCharAt changes the StringWriter's own buffer, so the parse below sees the
            // trimmed text. Input without any ';' empties the buffer and then throws
            // StringIndexOutOfBoundsException.
            do {
                charAt = buffer.charAt(buffer.length() - 1);
                buffer = buffer.deleteCharAt(buffer.length() - 1);
            } while (charAt != ';');

            buildTemplate = gson.fromJson(new StringReader(sw.getBuffer().toString()),
                    BuildTemplate.class);
            // Gson returns null for empty input, and that case is turned into an exception.
            if (buildTemplate == null) {
                throw new RuntimeException("buildTemplate failed to load");
            }
        }

        return buildTemplate;
    }

    static private Map<String, String> createMacroMap(Macros macros) {
        Map<String, String> macrosMap = new HashMap<String, String>();
        // When a name appears twice, the later value wins. A null Macros argument throws
        // NullPointerException.
        for (Macro macro : macros.getMacro()) {
            String macroName = macro.getMacroName();
            String macroValue = macro.getMacroValue();
            macrosMap.put(macroName, macroValue);
        }

        return macrosMap;
    }

}
