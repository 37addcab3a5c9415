/*
 * Streams bytes from the first input through a codec picked by the header's algorithm id and
 * writes them to the first output. start selects the codec, then transfers with no byte limit.
 * Each round reads into a fixed buffer and lets the codec filter as many bytes as it can. It
 * writes those bytes and keeps the unfiltered tail at the front for the next read. The IV must be
 * set before start, because selectCodec initialises the codec with it unless raw is set.
 */
package BrareBex;

class StreamTranscoder extends LzmaDecoderBase {
   private byte[] iv = new byte[0];
   private byte[] buffer;

   private Codec codec = null;
   private boolean raw = false;
   private boolean limited;
   private long limit;
   private long bytesWritten;
   // //////////////////////////////////////////////////////////////////////////

   public StreamTranscoder(boolean raw, LzmaProperties properties) {
      super(properties);
      // 128 KiB working buffer; unfiltered tail bytes stay at its front between reads.
      buffer = new byte[131072];
      this.raw = raw;
   }

   private void reset() {
      bytesWritten = 0;
      limited = false;
      codec.reset();
   }

   private void selectCodec() {
      long algId = getHeader().algorithmId;

      if (algId == 50528515) {
         codec = new BranchCodec();
      }
      else if (algId == 3) {
         codec = new DeltaCodec();
      }

      // Initialize the codec.
      if (!raw && codec != null) {
         codec.init(iv);
      }
   }

   @Override
   public void start() throws DriverException {
      // The codec must be chosen first, because transfer resets it and then filters with it.
      selectCodec();
      transfer(0);
   }

   private void writeBytes(OutputSink os, byte[] data, int offset, int length) {
      os.write(data, offset, length);
   }

   private void writeBuffered(OutputSink os, int count) {
      // Clamps to what the limit still allows: with limit 1000, 990 written and count 50, only 10
      // bytes go out.
      if (limited) {
         long mod = limit - bytesWritten;
         if (count > mod) {
            count = (int)mod;
         }
      }

      writeBytes(os, buffer, 0, count);
      bytesWritten += count;
   }

   private void transfer(long limit) {
      reset();

      int dataInBuffer = 0;

      // A limit of 0 means no limit, so the loop runs until the codec reports nothing left to
      // filter.
      limited = limit != 0;
      if (limited) {
         this.limit = limit;
      }
      while (!limited || bytesWritten < this.limit) {
         int read = this.inputs.getStream(0).read(buffer, dataInBuffer, buffer.length - dataInBuffer);

         // End of stream counts as 0 bytes read, so the codec still sees the buffered remainder.
         if (read < 0) {
            read = 0;
         }
         dataInBuffer += read;

         int count = codec.filter(buffer, dataInBuffer, raw);
         // The codec asked for more bytes than are buffered: with 5 buffered and count 8, bytes 5
         // to 7 become zero and the filter runs again over 8.
         if (count > dataInBuffer) {
            // Pad the buffer with zeros up to the requested size.
            for (int i = dataInBuffer; i < count; i++) {
               buffer[i] = 0;
            }
            dataInBuffer = count;

            count = codec.filter(buffer, dataInBuffer, raw);
         }

         OutputSink os = outputs.getStream(0);
         // Nothing more can be filtered, so whatever is buffered goes out unchanged and the
         // transfer ends.
         if (count == 0) {
            if (dataInBuffer != 0) {
               writeBuffered(os, dataInBuffer);
            }
            break;
         }
         else {
            writeBuffered(os, count);
            // Moves the unfiltered bytes to the front: with 100 buffered and count 96, 4 bytes
            // carry over to the next read.
            int offset = 0;
            for (int i = count; i < dataInBuffer; i++) {
               buffer[offset++] = buffer[i];
            }
            dataInBuffer = offset;
         }
      }
   }

   @Override
   public void setIv(byte[] iv) {
      this.iv = iv;
   }
   // //////////////////////////////////////////////////////////////////////////
}
