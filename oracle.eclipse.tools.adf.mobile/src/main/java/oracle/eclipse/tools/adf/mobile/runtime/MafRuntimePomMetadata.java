package oracle.eclipse.tools.adf.mobile.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The maven properties of a MAF runtime, read from the runtime's metadata file (see
 * {@link oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime#getRtMetadata()}), for
 * example <code>rt_2.3.0_win32_win7.properties</code>.
 */
public class MafRuntimePomMetadata {

    private final Properties properties = new Properties();

    /**
     * Parses the properties from the given stream, which is left open.
     * 
     * @param in
     *            the runtime metadata in java properties format
     * @throws IOException
     *             if the stream can't be read
     */
    public MafRuntimePomMetadata(InputStream in) throws IOException {
        properties.load(in);
    }

    /**
     * @param key
     *            the property name, for example <code>androidMinSdkVersion</code>
     * @return the value, or <code>null</code> when the runtime does not define the property
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
