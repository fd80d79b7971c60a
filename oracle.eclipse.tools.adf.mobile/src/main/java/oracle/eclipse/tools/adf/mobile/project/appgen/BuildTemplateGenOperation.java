package oracle.eclipse.tools.adf.mobile.project.appgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.BuildTemplate;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.Copies;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.CopyDir;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.FileName;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.GenerateFromTemplate;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.Macro;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.Macros;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.Templates;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.util.GlobPatternMapper;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Runs the copies and then the template generations of one build template, expanding ${name}
 * references with one macro map fixed at construction.
 */
public class BuildTemplateGenOperation {

    private Map<String, String> macros;

    private BuildTemplate buildTemplate;

    public BuildTemplateGenOperation(BuildTemplate buildTemplate, Map<String, String> macros) {
        this.buildTemplate = buildTemplate;
        // Macros are merged once here, so later changes to the caller's map are not seen. The
        // template's own macro list must be non-null or createMacroMap fails.
        this.macros = mergeMacros(buildTemplate, macros);
    }

    /**
     * Merges externally defined macros with the buildTemplate macros. Note: any
     * macros found in the buildTemplate will override externally defined macros
     * with the same name
     * 
     * @param buildTemplate
     * @param externalMacros
     * @return the merged macros
     */
    static private Map<String, String> mergeMacros(BuildTemplate buildTemplate,
            Map<String, String> externalMacros) {
        final Map<String, String> templateMacros = createMacroMap(buildTemplate.getMacros());
        // Sized for the sum of both maps so that filling it does not rehash, even when no names
        // overlap.
        final Map<String, String> mergedMacros = new HashMap<String, String>(templateMacros.size()
                + externalMacros.size(), 0.75f);
        mergedMacros.putAll(externalMacros);
        // Put last so that a template macro replaces an external macro of the same name. For
        // example, external root=a and template root=b give root=b.
        mergedMacros.putAll(templateMacros);

        return mergedMacros;
    }

    public void execute() {
        // Copies run first, so a generated file replaces a copied file at the same path. An
        // undefined macro in a copy entry throws out of here and no templates are generated.
        performCopies();
        performTemplates();
    }

    private void performTemplates() {
        Templates templates = buildTemplate.getTemplates();
        // A missing Templates element or an absent entry list generates nothing.
        if (templates == null || templates.getGenerateFromTemplate() == null) {
            return;
        }

        for (GenerateFromTemplate generateFromTemplate : templates.getGenerateFromTemplate()) {
            doVelocityTemplate(macros, generateFromTemplate);
        }
    }

    /**
     * This method handles all actions needed to complete a single
     * 'generateFromTemplate' entry of a build template definition. The paths
     * of the entry are expanded with the given macros, Velocity is used to
     * perform the conversion and the result is placed into the file that is
     * defined by the entry ({targetFolder|targetFileName}). Failures are
     * logged.
     * 
     * @param localMacros
     * @param generateFromTemplate
     */
    private void doVelocityTemplate(Map<String, String> localMacros,
            GenerateFromTemplate generateFromTemplate) {

        // Any failure, including an undefined macro, is logged and only this entry is skipped. The
        // remaining entries still run.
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
            // A relative template path resolves against the process working directory, not against
            // the bundle root.
            final String templateAbsolutePath = (new File(templatePath)).getAbsolutePath();
            final String templateFileName = processMacros(
                    generateFromTemplate.getTemplateFileName(), localMacros);

            loadAndExecuteVelocityTemplate(targetFile, templateAbsolutePath, templateFileName,
                    localMacros, templateMacrosMap);
        } catch (Exception e) {
            Activator.log(e);
        }
    }

    private void loadAndExecuteVelocityTemplate(File targetFile, String templateAbsolutePath,
            String templateFileName, Map<String, String> localMacros,
            Map<String, String> templateMacrosMap) throws Exception {
        BufferedWriter outputStream = null;

        // Velocity runs with this class's loader as the context class loader. The caller's loader
        // is restored in finally, even when generation fails.
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(getClass().getClassLoader());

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
            // The template is looked up before the target is touched, so a missing template leaves
            // no empty target file behind.
            template = ve.getTemplate(templateFileName);

            // make sure the target file and its folder exist
            targetFile.getParentFile().mkdirs();
            // Returns false when the file already exists. The FileOutputStream below then
            // truncates it, so the output always replaces the old contents.
            targetFile.createNewFile();

            /**
             * create a new Velocity context and populate it from the defined
             * macros. The context is used later to use those macros in the
             * velocity template
             */
            VelocityContext context = new VelocityContext();
            // Only the entry's own macros become Velocity variables. The merged map is used just
            // to expand their values.
            for (Map.Entry<String, String> entry : templateMacrosMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                Object expandedMacro = processMacros(value, localMacros);
                // processMacros returns a String, so every value goes through parseListFromString.
                // "Foo.jar,Bar.jar" becomes [Foo.jar, Bar.jar], "A," becomes [A], "," becomes an
                // empty list and "A" stays a String.
                if (expandedMacro instanceof String) {
                    // Handle the case of an Object List type
                    // expressed as a string
                    expandedMacro = parseListFromString((String) expandedMacro);
                }

                context.put(key, expandedMacro);
            }

            // now use Velocity to Merge with the discovered template
            outputStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    targetFile), StandardCharsets.UTF_8));
            template.merge(context, outputStream);
        } catch (Exception e) {
            // Errors inside are logged and not rethrown, so the declared Exception can only come
            // from flush or close.
            Activator.log(e);
        } finally {
            thread.setContextClassLoader(loader);

            // The writer is still null when setup fails before it was opened.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            }
        }
    }

    /**
     * Will parse a String Object notation of a list, including empty lists. A
     * single comma maps to an empty list, a value with a trailing comma maps to
     * a list with one entry and a comma delimited value maps to a list of its
     * entries. A value without a comma is returned unchanged.
     * 
     * @param listStr
     * @return a 'source' Object
     */
    public static Object parseListFromString(final String listStr) {
        // A null argument throws NullPointerException at indexOf below.
        if (",".equals(listStr)) {
            return Collections.emptyList();
        } else {
            int idxOfComma = listStr.indexOf(",");
            if (idxOfComma > -1) {
                // Now determine whether we have a list or a trailing comma
                if (idxOfComma == listStr.length() - 1) {
                    List<String> list;
                    // list case with one entry, having a trailing comma
                    list = new ArrayList<String>(1);
                    list.add(listStr.substring(0, idxOfComma));
                    return list;
                } else {
                    // list of 2 or more entries
                    List<String> list = new ArrayList<String>(Arrays.asList(listStr.split(",")));
                    return list;
                }
            } else {
                // no comma found
                return listStr;
            }
        }
    }

    /**
     * Will create an Object notation for a Collection of Objects. Empty lists
     * are encoded as a single comma, a single entry gets a trailing comma. Two
     * or more entries will result in a comma delimited list in the Object
     * notation
     * 
     * @param list
     * @return a String Object notation
     */
    public static String createListString(Collection<String> list) {
        // This is the inverse of parseListFromString: [] gives ",", [A] gives "A," and [A, B]
        // gives "A,B". The round trip holds only for entries without commas.
        if (list.isEmpty()) {
            return ",";
        }

        String join = StringUtils.join(list, ',');
        if (list.size() == 1) {
            join += ",";
        }

        return join;
    }

    /**
     * This method handles the 'Copies' entities of the build template to
     * perform directory copies for the given template
     */
    private void performCopies() {
        final Copies copies = buildTemplate.getCopies();
        if (copies == null) {
            return;
        }

        // Copy all entries specified for the given build template
        for (final CopyDir copyDir : copies.getCopyDir()) {
            // first find the macro to get the directory of the target folder
            final String targetFolder = processMacros(copyDir.getTargetFolder(), macros);
            final File targetFolderDir = new File(targetFolder);

            // The target folder is created even when no file ends up being copied into it.
            targetFolderDir.mkdirs();

            // Now get the source folder
            final String sourceFolder = processMacros(copyDir.getSourceFolder(), macros);
            final File sourceFolderDir = new File(sourceFolder);

            // This is a partial copy so copy the FileNames specified
            if (copyDir.getFileName() != null) {
                final String globFrom = copyDir.getGlobFrom();
                final String globTo = copyDir.getGlobTo();

                for (final FileName fileName : copyDir.getFileName()) {
                    final Path srcPath = FileSystems.getDefault().getPath(
                            sourceFolderDir.getAbsolutePath(), fileName.getFileName());

                    // perform a glob if requested
                    String mapFileName = (globFrom == null || globTo == null) ? fileName
                            .getFileName() : mapFileName(fileName.getFileName(), globFrom, globTo);
                    // Names that do not match globFrom are skipped without a message.
                    if (mapFileName != null) {
                        try {
                            final Path targetPath = FileSystems.getDefault().getPath(
                                    targetFolderDir.getAbsolutePath(), mapFileName);
                            if (Files.exists(targetPath)) {
                                // An existing target is replaced only when force is set. Otherwise
                                // it is left untouched and not made writable.
                                if (copyDir.isForce()) {
                                    Files.copy(srcPath, targetPath,
                                            StandardCopyOption.REPLACE_EXISTING);
                                    FileUtil.makeWritable(targetPath);
                                }
                            } else {
                                Files.copy(srcPath, targetPath);
                                FileUtil.makeWritable(targetPath);
                            }
                        } catch (IOException e) {
                            // An IO failure is logged per file, and the remaining files are still
                            // copied.
                            Activator.log(e);
                        }
                    }
                }
            } else {
                // no file names given, so copy the whole directory
                try {
                    // Existing files in the target are overwritten here whatever force is set to.
                    FileUtils.copyDirectory(sourceFolderDir, targetFolderDir);
                } catch (IOException e) {
                    Activator.log(e);
                }
            }
        }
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
            // Once any "$${" occurs, every "$$" in the whole value becomes "$". "$${a}" is then
            // expanded like "${a}". The flag only changes the error message.
            value = value.replace("$$", "$");

            isGlobalMacro = true;
        }

        int macroOffset = 0;
        // replace substitutes every occurrence of a reference at once. The scan then resumes
        // inside the inserted text, so references within a macro value are expanded too.
        while (macroOffset > -1 && macroOffset < value.length()) {
            // First look for the macro prefix of ${ and ensure it exists
            macroOffset = value.indexOf("${", macroOffset);
            if (macroOffset > -1) {
                macroOffset += 2;
                // Get a substring of the value for the macro name
                final int endOffset = value.indexOf("}", macroOffset);
                // "${}" and a "${" with no closing "}" are left as they are.
                if (endOffset > macroOffset) {
                    String propName = value.substring(macroOffset, endOffset);
                    // A name mapped to null counts as undefined. For example, with root=out,
                    // "${root}/src" becomes "out/src".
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
        // With from "*.tmpl" and to "*.java", "A.tmpl" maps to "A.java" and "B.txt" maps to null.
        GlobPatternMapper mapper = new GlobPatternMapper();
        mapper.setFrom(globFrom);
        mapper.setTo(globTo);

        final String[] mapped = mapper.mapFileName(fileName);
        if (mapped != null && mapped.length > 0) {
            return mapped[0];
        }

        return null;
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
