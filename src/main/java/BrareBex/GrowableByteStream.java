/*
 * Byte input stream over an in-memory array that can be extended while it is being read. append
 * copies new bytes in starting at the current read position, so they are the next bytes returned,
 * and grows the array when they would not fit. read hands bytes out one at a time and drops
 * consumed bytes once more than 64 KB have been read. The array overloads are built on the
 * single-byte read.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;

class GrowableByteStream extends InputStream {

 int position = 0;
 byte[] buffer = null;
 
 public GrowableByteStream(byte[] buf) {
  buffer = buf;
 }

 public void append(byte[] buf, int offset, int length) {

  if (length + position > buffer.length) {
   byte[] temp = new byte[buffer.length];
   System.arraycopy(buffer, 0, temp, 0, buffer.length);
   
   // The new array is exactly position plus length long; for example, a 10-byte buffer with
   // position 4 and 8 appended bytes becomes 12 bytes.
   buffer = new byte[length + position];
   System.arraycopy(temp, 0, buffer, 0, temp.length);
  }
  
  System.arraycopy(buf, offset, buffer, position, length);
 }
 
 @Override
 public int read() {
  
  // Drop the bytes already read once the position passes 64 KB.
  if (position > 65536) {
   byte[] temp = new byte[buffer.length - position];
   System.arraycopy(buffer, position, temp, 0, (buffer.length - position));
   buffer = temp; position = 0;
  }
  
  // The byte is masked to 0..255 so that -1 is only ever returned at the end of the data.
  return (position < buffer.length) ? (buffer[position++] & 0xFF) : -1;
 }
 
 @Override
 public int read(final byte[] b) throws IOException {
     return this.read(b, 0, b.length);
 }   
   
 @Override
 public int read(final byte[] b, int off, final int len) throws IOException {

     int read = 0;
     int ch = -1;
     while (read < len && (ch = this.read()) != -1) {
         // A null array still consumes bytes and counts them, which skips input without storing
         // it.
         if (b != null) {
             b[off + read] = (byte) ch;
         }
         read++;
     }
     return read;
 }   
   
}
