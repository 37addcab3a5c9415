/*
 * Wraps a byte stream and turns every line break into CR LF. A lone CR, a lone LF and a CR LF pair
 * each come out as one CR LF; end of stream passes through as -1.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;

class NewlineNormalizingStream extends InputStream {
		
	private InputStream source = null;
	private int pendingByte = -1;
	private boolean lastWasCr = false;

	NewlineNormalizingStream(InputStream source) throws IOException {
		this.source = source;
	}
	
 @Override
 public int read() throws IOException {

  if (pendingByte != -1) {
   // Remembers that the source gave a CR, so an LF right after it belongs to the same break and is
   // not doubled.
   if (pendingByte == 13 /* CR */) { lastWasCr = true; }
   pendingByte = -1;
   return 10; // LF
  }
	  
  int byt = source.read();

  if (lastWasCr) {
   lastWasCr = false;
   // Skips the LF of a source CR LF pair and reads again, so that pair yields a single CR LF.
   if (byt == 10 /* LF */) { return read(); }
  }

  if  (byt != 13 /* CR */ && byt != 10 /* LF */) {
   return byt;
  }
  
  pendingByte = byt;
  return 13 /* CR */;
 } 

 @Override
 public int read(final byte[] b, int off, final int len) throws IOException {
  
  int _off = off;
  // Also stops at the end of b, so len larger than the room after off cannot overflow the array.
  for(int i = 0; i < len && _off < b.length; i++, _off++) {
   int ch = this.read();
   if (ch == -1) { break; } else { b[_off] = (byte)ch; }
  }
  return _off - off;
 }
 
}
