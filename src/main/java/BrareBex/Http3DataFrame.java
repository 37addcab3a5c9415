/*
 * HTTP/3 DATA frame: sets the frame type to 0, the DATA type, and renders payload length and hex
 * bytes for logging.
 */
package BrareBex;

class Http3DataFrame extends Http3Frame {
   public Http3DataFrame() {
      this.frameType = 0L;
   }

   public byte[] getPayload() {
      return this.payload;
   }

   public void setPayload(byte[] payload) {
      super.setPayload(payload);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("[Http3.Data] Length(" + this.payload.length + "), Payload(" + ByteUtil.toHex(this.payload) + ")");
      return builder.toString();
   }
}
