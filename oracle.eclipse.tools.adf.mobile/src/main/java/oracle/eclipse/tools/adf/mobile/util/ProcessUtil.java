/*
 * Starts OS processes and collects their merged output, and lists or kills running processes
 * through the platform's own tools. The run and create methods build a command array and start it
 * through ProcessBuilder with stderr merged into stdout; getProcessOutput then copies that output
 * to a stream before waiting for the exit code. Listing and killing pick a ProcessHelper by
 * IS_WINDOWS: tasklist and taskkill on Windows, ps and kill elsewhere, and each helper parses its
 * own tool's output lines into PID records.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Utilities for executing OS processes.
 */
public class ProcessUtil {

    /**
     * Computed once, at class load, from the Eclipse platform OS string.
     */
    public static final boolean IS_WINDOWS = "win32".equals(Platform.getOS());
    public static final boolean IS_UNIX =
        "linux".equals(Platform.getOS()) || "macosx".equals(Platform.getOS()) || "solaris".equals(Platform.getOS()) ||
        "aix".equals(Platform.getOS()) || "hpux".equals(Platform.getOS());


    /**
     * Platform strategy: the command that lists processes, the command that kills one PID, and a
     * parser that turns one line of list output into a PID, or null for a line to skip.
     */
    private static interface ProcessHelper {
        String[] getListCommand();

        String[] getKillCommand(int pid);

        PID parseListLine(String line);
    }

    private static final ProcessHelper WIN_PARSER = new ProcessParserWin();
    private static final ProcessHelper UNIX_PARSER = new ProcessParserUnix();

    /**
     * Runs the given shell command and writes its output to the given
     * <code>OutputStream</code>.
     *
     * @return the process exit code
     */
    public static int runShellCommand(String command, String directory, OutputStream os) throws IOException,
                                                                                                InterruptedException {
        // Wraps the command in a shell so pipes, redirects and variables in the string work: cmd
        // /c on Windows, otherwise bash as a login shell with rc and profile files skipped and -c
        // taking the whole string as one script.
        String[] cmd = null;
        if (FileUtil.isWindows()) {
            cmd = new String[] {"cmd", "/c", command}; //NOI18N
        } else {
            cmd = new String[] {"/bin/bash", "--norc", "--noprofile", "-l", "-c", command }; //NOI18N
       }
       return runProcess(cmd, directory, os);
    }

    /**
     * Drains and waits for a process that is already started, for example by createProcess, and
     * returns its exit code.
     */
    public static int runShellCommand(Process process, OutputStream os) throws IOException,  InterruptedException {
        return getProcessOutput(process, os);
    }

    public static Process createProcess(String command, String directory) throws IOException {
        String[] cmd = null;
        if (FileUtil.isWindows()) {
            cmd = new String[] {"cmd", "/c", command}; //NOI18N
        } else {
            cmd = new String[] {"/bin/bash", "--norc", "--noprofile", "-l", "-c", command }; //NOI18N
        }
        return createProcess(cmd, directory);
    }

    /**
     * Stderr is merged into stdout so a single stream carries all output; a null directory keeps
     * this JVM's working directory.
     */
    public static Process createProcess(String[] cmd, String directory) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(true);
        if (directory != null) {
            pb.directory(new File(directory));
        }
        Process p = pb.start();
        return p;
    }
    /**
     * Copies the process output to os in 1024-byte chunks until end of stream, then waits and
     * returns the exit code. When os is null the output is not read at all and the call only
     * waits.
     */
    public static int getProcessOutput(Process p, OutputStream os) throws IOException ,InterruptedException {
        if (os != null) {
            InputStream inputStream = p.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int numRead = 0;
            while ((numRead = bis.read(buffer, 0, buffer.length)) > -1) {
                os.write(buffer, 0, numRead);
            }
            return p.waitFor();
        }
        return p.waitFor();
    }
    /**
     * Runs the process with given command (including process arguments) on
     * given directory and writes its output to the given
     * <code>OutputStream</code>.
     *
     * @return the process exit code
     */
    public static int runProcess(String[] cmd, String directory, OutputStream os) throws IOException,
                                                                                         InterruptedException {
        Process p = createProcess(cmd, directory);
        return getProcessOutput(p, os);
    }


    /**
     * Seeks the given executable name in the OS PATH.
     *
     * @param executableName
     *            if running on windows this value should include a .exe suffix
     * @param additionalPath
     *            any other paths that should be considered part of the path
     *            variable, may be {@code null}
     * @return the absolute location of the executable,or {@code null} if none
     *         was found in the PATH
     */
    public static File findExecutableOnPath(String executableName, List<String> additionalPath) {
        //search in path
        String systemPath = System.getenv("PATH");
        // Falls back to the lower-case variable name for environments that spell it that way.
        if (systemPath == null) {
            systemPath = System.getenv("path");
        }

        if (systemPath == null) {
            return null;
        }

        // PATH entries come first and additionalPath entries after them, so a match in PATH wins:
        // with PATH /usr/bin:/opt/tools and additionalPath [/sdk], /usr/bin/adb is returned before
        // /sdk/adb is checked.
        String[] pathDirs = systemPath.split(File.pathSeparator);
        List<String> paths = new ArrayList<String>(Arrays.asList(pathDirs));
        if(additionalPath!=null) {
            for(String path:additionalPath) {
                paths.add(path);
            }
        }

        File fullyQualifiedExecutable = null;
        for (String pathDir : paths) {
            File file = new File(pathDir, executableName);
            if (file.isFile()) {
                fullyQualifiedExecutable = file;
                break;
            }
        }

        return fullyQualifiedExecutable;
    }

    /**
     * Kills only the first listed process whose image path ends in the given name, for example
     * /usr/bin/adb matches adb, and returns the kill command's exit code, or 1 when no process
     * matches.
     */
    public static int killProcessByNameIfExist(String name) {
        List<PID> listRunningProcesses = listRunningProcesses();
        for (PID pid : listRunningProcesses) {
            Path path = new Path(pid.name);
            if (path.lastSegment().equals(name)) {
                return  killProcess(pid.pid);
           }
        }
        return 1;
    }

    /**
     * Makes a path usable inside a shell command string: on Windows it is wrapped in double
     * quotes, elsewhere each space is backslash-escaped, so /a b/c becomes /a\ b/c.
     */
    public static String escapePath(String osString) {
        if (FileUtil.isWindows()) {
            return String.format("\"%s\"",osString);
        } else {
            return osString.replace(" ","\\ ");
        }
    }


    public static class PID {
        public String name;
        public int pid;

        public PID(String name, int pid) {
            this.name = name;
            this.pid = pid;
        }
    }

    /**
     * Runs the platform list command and parses each non-blank output line, skipping lines the
     * parser rejects. Errors are printed and the entries gathered so far are returned, so an empty
     * list can mean either no processes or a failure.
     */
    public static List<PID> listRunningProcesses() {
        ProcessHelper helper = IS_WINDOWS ? WIN_PARSER : UNIX_PARSER;
        List<PID> processes = new ArrayList<PID>();
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec(helper.getListCommand());
            input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            while ((line = input.readLine()) != null) {
                if (!line.trim().equals("")) {
                    PID pid = helper.parseListLine(line);
                    if (pid != null) {
                        processes.add(pid);
                    }
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    //nothing
                }
            }
        }
        return processes;
    }

    /**
     * Force-kills the process tree on Windows and sends SIGKILL elsewhere, echoing the command's
     * output to System.out; returns that command's exit code, or 1 if it could not be run.
     */
    public static int killProcess(int pid) {
        ProcessHelper helper = IS_WINDOWS ? WIN_PARSER : UNIX_PARSER;
        try {
            return runProcess(helper.getKillCommand(pid), System.getProperty("user.dir"), System.out);
        } catch (Exception err) {
            err.printStackTrace();
        }

        return 1;
    }

    private static class ProcessParserWin implements ProcessHelper {
        @Override
        public String[] getListCommand() {
            // CSV output without a header row, one quoted record per process.
            return new String[] { "tasklist.exe", "/fo", "csv", "/nh" };
        }

        @Override
        public PID parseListLine(String line) {
            // Trim preceding and following quotes
            int start = line.startsWith("\"") ? 1 : 0;
            // For a line such as "java.exe","1234","Console",... the outer quotes are removed and
            // the rest is split on "," giving java.exe as the name and 1234 as the PID.
            int end = line.endsWith("\"") ? line.length() - 1 : line.length();
            line = line.substring(start, end);

            // Split on '","' and assume 1st item is image name and 2nd is PID
            String[] split = line.split("\\\"\\,\\\"");
            // A second field that is not a number yields null, so the line is skipped.
            try {
                return new PID(split[0], Integer.parseInt(split[1]));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public String[] getKillCommand(int pid) {
            return new String[] { "taskkill", "/pid", pid + "", "/t", "/f" };
        }
    }

    private static class ProcessParserUnix implements ProcessHelper {

        @Override
        public String[] getListCommand() {
            // Lists the user's processes, including ones without a controlling terminal, in two
            // columns, PID then command name, under a header line.
            return new String[] { "/bin/ps", "-xo", "pid,comm" };
        }

        @Override
        public PID parseListLine(String line) {
            // Splits on runs of whitespace after trimming; the header line, whose first field is
            // not a number, fails parseInt and comes back as null, so it never reaches the list.
            String[] split = line.trim().split("[\\s]+");
            try {
                return new PID(split[1].trim(), Integer.parseInt(split[0].trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public String[] getKillCommand(int pid) {
            return new String[] { "/bin/kill", "-9", pid + "" };
        }

    }


}
