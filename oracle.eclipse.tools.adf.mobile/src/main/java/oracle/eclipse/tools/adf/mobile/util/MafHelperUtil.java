package oracle.eclipse.tools.adf.mobile.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;

/**
 * Locations of the Xcode command line tools under an Xcode.app folder, and the iOS simulators
 * that its "simctl list devices" reports.
 */
public class MafHelperUtil
{
    private static final String DEVELOPER_BIN = "Contents/Developer/usr/bin"; //$NON-NLS-1$

    /** "-- iOS 9.2 --" starts the devices of a runtime; other "-- ... --" headers end them */
    private static final Pattern RUNTIME_HEADER = Pattern.compile("^--\\s+(\\S+\\s+[0-9][0-9.]*)\\s+--$"); //$NON-NLS-1$
    /** "    iPhone 6 (UDID) (Shutdown)", possibly followed by "(unavailable, ...)" */
    private static final Pattern DEVICE_LINE = Pattern.compile("^\\s+(.+?)\\s+\\(([0-9A-Fa-f-]{36})\\)\\s+\\((\\w+)\\).*$"); //$NON-NLS-1$

    /**
     * @param sdkBase the Xcode.app folder
     * @return the path of the standalone simctl, or null when that Xcode has none (then simctl
     *         runs through xcrun)
     */
    public static String getSimctlLocation(File sdkBase)
    {
        File simctl = new File(sdkBase, DEVELOPER_BIN + "/simctl"); //$NON-NLS-1$
        return simctl.isFile() ? simctl.getAbsolutePath() : null;
    }

    /**
     * @param sdkBase the Xcode.app folder
     * @return the path of xcrun in that Xcode
     */
    public static String getXcrunLocation(File sdkBase)
    {
        return new File(sdkBase, DEVELOPER_BIN + "/xcrun").getAbsolutePath(); //$NON-NLS-1$
    }

    /**
     * Lists the simulator devices of the target's Xcode SDK.
     * 
     * @return the devices, or null when the target has no SDK location or simctl could not be run
     */
    public static IosDeviceSupportInfo getSupportInfo(Target target)
    {
        if (target.getSdk() == null)
        {
            return null;
        }
        File sdkBase = FileUtil.uri2File(target.getSdk().getLocation());
        if (sdkBase == null)
        {
            return null;
        }
        List<String> command = new ArrayList<String>();
        String simctl = getSimctlLocation(sdkBase);
        if (simctl != null)
        {
            command.add(simctl);
        }
        else
        {
            command.add(getXcrunLocation(sdkBase));
            command.add("simctl"); //$NON-NLS-1$
        }
        command.add("list"); //$NON-NLS-1$
        command.add("devices"); //$NON-NLS-1$
        try
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (ProcessUtil.runProcess(command.toArray(new String[command.size()]), null, os) != 0)
            {
                return null;
            }
            return IosDeviceSupportInfo.parse(new String(os.toByteArray(), StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            Activator.log(e);
        }
        catch (InterruptedException e)
        {
            Activator.log(e);
        }
        return null;
    }

    /**
     * The simulator devices of one Xcode.
     */
    public static class IosDeviceSupportInfo
    {
        private final List<SimulatorDevice> devices = new ArrayList<SimulatorDevice>();

        public Iterable<SimulatorDevice> getDevices()
        {
            return devices;
        }

        /** Reads the text of "simctl list devices", skipping unavailable devices */
        static IosDeviceSupportInfo parse(String listOutput) throws IOException
        {
            IosDeviceSupportInfo info = new IosDeviceSupportInfo();
            BufferedReader reader = new BufferedReader(new StringReader(listOutput));
            String runtime = null;
            for (String line; (line = reader.readLine()) != null;)
            {
                if (line.startsWith("--") || line.startsWith("==")) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    Matcher header = RUNTIME_HEADER.matcher(line.trim());
                    runtime = header.matches() ? header.group(1) : null;
                    continue;
                }
                Matcher device = DEVICE_LINE.matcher(line);
                if (runtime != null && device.matches() && !line.contains("unavailable")) //$NON-NLS-1$
                {
                    SimulatorDevice simulator = new SimulatorDevice();
                    simulator.deviceId = device.group(2);
                    simulator.runtime = runtime;
                    simulator.nameWithDetail = device.group(1) + " (" + runtime + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                    info.devices.add(simulator);
                }
            }
            return info;
        }
    }

    /**
     * One simulator device: its UDID, its name with the runtime it runs, and that runtime, for
     * example "iOS 9.2".
     */
    public static class SimulatorDevice
    {
        public String deviceId;
        public String nameWithDetail;
        public String runtime;
    }
}
