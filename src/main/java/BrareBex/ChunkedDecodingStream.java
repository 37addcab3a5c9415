package BrareBex;

import java.io.IOException;
import java.io.InputStream;

class ChunkedDecodingStream extends InputStream implements DataSink {
   private InputStream source = null;
   private byte[] buffer = new byte[1024 * 320];
   private ChunkDecoder decoder = null;
   private int filledLength = 0;
   private int readPosition = 0;
   private byte[] singleByte = new byte[1];
   private boolean endReached = false;

   public ChunkedDecodingStream(InputStream source, int chunkSize) {
      this.source = source;
      this.decoder = new ChunkDecoder(this, new Object());
      this.decoder.setChunkSize(chunkSize);
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      // If there is nothing remaining in the buffer, try filling it.
      if (bytesAvailable() == 0) {
         fillBuffer();
         // If there is still nothing available, return EOF.
         if (bytesAvailable() == 0) {
            return -1;
         }
      }
      // If there is enough to fill the request, do so.
      if (len <= bytesAvailable()) {
         System.arraycopy(buffer, readPosition, b, off, len);
         readPosition += len;
         return len;
      } else // Otherwise, return what we have
      {
         int lBytesAvailable = bytesAvailable();
         System.arraycopy(buffer, readPosition, b, off, lBytesAvailable);
         readPosition += lBytesAvailable;
         return lBytesAvailable;
      }
   }

   @Override
   public int read(byte[] b) throws IOException {
      return read(b, 0, b.length);
   }

   @Override
   public int read() throws IOException {
      int bytesRead = read(singleByte, 0, 1);
      if (bytesRead < 0) {
         return bytesRead;
      } else {
         return singleByte[0] & 0xFF;
      }
   }

   private int bytesAvailable() {
      return filledLength - readPosition;
   }

   @Override
   public void close() throws IOException {
      source.close();
   }

   private void fillBuffer() throws IOException {
      byte[] lChunk = new byte[65536];
      int lBytesRead = 0;

      readPosition = 0;
      filledLength = 0;
      // Keep trying to get more data until we have it.
      while (bytesAvailable() == 0) {
         lBytesRead = source.read(lChunk);
         // If some bytes available, decode until the decoder can't add anymore.
         if (lBytesRead > 0) {
            decoder.write(ByteArrays.copyRange(lChunk, 0, lBytesRead));
            decoder.decode(false);
         } else {
            // No more bytes are available. If we didn't already, signal the
            // decoder that we are done.
            if (!endReached) {
               decoder.write((byte[]) null);
               decoder.decode(true);
               endReached = true;
               break;
            } else // If we did already, that means we are done, return.
            {
               break;
            }
         }
      }
   }

   // These are called by the chunk handler, which is called by the chunk
   // decoder, whenever a chunk is decoded. We just copy any decoded bytes
   // back to our buffer.
   @Override
   public void feed(byte[] buf) {
      System.arraycopy(buf, 0, buffer, readPosition, buf.length);
      filledLength += buf.length;
   }

   // We shouldn't need to do anything here.
   @Override
   public void ignoreTrailer(byte[] trailer) {
      ;
   }

   // We don't handle errors, just here to satisfy the interface.
   @Override
   public void handleError(int type, String str) {
      ;
   }
}
