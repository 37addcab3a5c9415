package BrareBex;

import java.util.Base64;

/**
 * Converts its input between binary and base64 text: mode 0 encodes, mode 1 decodes (line breaks are ignored).
 */
class BufferWriter {
   private final Object syncRoot;
   private byte[] input = new byte[0];
   private byte[] output = new byte[0];
   private int mode;

   public BufferWriter(Object owner, Object syncRoot) {
      this.syncRoot = syncRoot == null ? this : syncRoot;
   }

   public void setInput(byte[] input) {
      this.input = input;
   }

   public void setMode(int mode) {
      if (mode != 0 && mode != 1) {
         throw new DriverException("Invalid conversion mode: " + mode + ".");
      }
      this.mode = mode;
   }

   public void process() {
      synchronized (syncRoot) {
         output = mode == 0 ? Base64.getEncoder().encode(input) : Base64.getMimeDecoder().decode(input);
      }
   }

   public byte[] getOutput() {
      return output;
   }
}
