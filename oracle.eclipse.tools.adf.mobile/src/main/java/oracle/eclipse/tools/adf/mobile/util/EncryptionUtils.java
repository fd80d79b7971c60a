/*
 * Overwrites char or byte arrays with zeros in place, copies a char array into a new array of the
 * same length, and checks that a char array has content; null input is a no-op when clearing, is
 * copied as null and counts as having no length.
 */
package oracle.eclipse.tools.adf.mobile.util;

/**
 * Helpers for handling char and byte buffers that may hold
 * sensitive data.
 * 
 * 
 */
public class EncryptionUtils
{
 
 
    public static void zeroCharBuffer(char [] charBuffer) {
        if (charBuffer == null)
            return;
        for (int i=0;i<charBuffer.length;i++)
            charBuffer[i] = 0;  
      }
    
  /**
   * An empty input yields a new empty array, not null; only a null input returns null.
   */
  public static char [] copyCharBuffer(char [] charBuffer) {
     char [] copyBuffer = null;
     if (charBuffer != null) {
       copyBuffer = new char[charBuffer.length];
       if (charBuffer.length > 0)
         System.arraycopy(charBuffer, 0, copyBuffer, 0, charBuffer.length);
     }
     return copyBuffer;
 }
  
  public static boolean hasLength(char [] charBuffer) {
      if (charBuffer != null && charBuffer.length > 0)
        return true; 
      return false;
    }
 
  
  public static void zeroByteBuffer(byte[] byteBuffer) {
    if (byteBuffer == null)
      return;
    for (int i = 0; i < byteBuffer.length; i++)
      byteBuffer[i] = 0;
  }
  

    
}
