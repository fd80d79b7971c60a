package oracle.eclipse.tools.adf.mobile.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>
 * Writes bytes to the standard input of a subprocess and closes that stream
 * afterwards.
 * </p>
 *
 */
public class BytesToSubprocessStreamWriter
{
  public void write(Process process, byte[] bytesToWrite) throws IOException
  {
    OutputStream os = process.getOutputStream();
    if (os == null)
      throw new IllegalStateException(
        "Cannot get the output stream connected to the normal input of the subprocess");

    // The buffer is closed in both paths, so the subprocess's standard input is always closed here
    // and the caller must not reuse it.
    BufferedOutputStream bufOut = new BufferedOutputStream(os);

    try
    {
      bufOut.write(bytesToWrite);
      bufOut.flush();
      // This close ends the subprocess's standard input so it sees end of stream. An error here
      // reaches the caller, unlike the quiet close below.
      bufOut.close();
    }
    finally
    {
      try
      {
        bufOut.close();
      }
      catch (Throwable e)
      {
        // do nothing
      }
    }
  }
}
