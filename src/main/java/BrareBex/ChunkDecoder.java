package BrareBex;

import java.io.ByteArrayOutputStream;

/**
 * Decodes an HTTP body in chunked transfer coding (RFC 9112, 7.1). Bytes are given with write;
 * each decode hands the chunk data decoded so far to the sink in one feed, then the trailer at
 * the end. Errors: 1 the body ended early, 2 a bad chunk size or a missing CRLF, 3 a chunk over
 * the chunk size limit.
 */
class ChunkDecoder {
  private static final int SIZE = 0, DATA = 1, DATA_END = 2, TRAILER = 3, DONE = 4, FAILED = 5;

  private final DataSink sink;
  private final Object lock;
  private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
  private final ByteArrayOutputStream trailer = new ByteArrayOutputStream();
  private int chunkSize = 0;
  private int state = SIZE;
  private long remaining = 0;

  public ChunkDecoder(DataSink sink, Object lock) {
    this.sink = sink;
    this.lock = lock;
  }

  // The largest chunk accepted; 0 or less accepts any size.
  public void setChunkSize(int chunkSize) {
    this.chunkSize = chunkSize;
  }

  // Queues bytes to decode; null marks the end of the input.
  public void write(byte[] data) {
    if (data != null) {
      synchronized (lock) {
        pending.write(data, 0, data.length);
      }
    }
  }

  public void decode(boolean end) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    synchronized (lock) {
      byte[] in = pending.toByteArray();
      int pos = 0;
      while (state != DONE && state != FAILED) {
        if (state == SIZE) {
          int eol = lineEnd(in, pos);
          if (eol < 0) {
            break;
          }
          String line = new String(in, pos, eol - pos, java.nio.charset.StandardCharsets.US_ASCII);
          int semi = line.indexOf(';');
          String hex = (semi < 0 ? line : line.substring(0, semi)).trim();
          try {
            remaining = Long.parseLong(hex, 16);
          } catch (NumberFormatException e) {
            fail(2, "Invalid chunk size: '" + hex + "'.");
            break;
          }
          if (remaining < 0 || (chunkSize > 0 && remaining > chunkSize)) {
            fail(3, "The chunk size " + hex + " is not allowed.");
            break;
          }
          pos = eol + 2;
          state = remaining == 0 ? TRAILER : DATA;
        } else if (state == DATA) {
          int n = (int) Math.min(remaining, in.length - pos);
          if (n <= 0) {
            break;
          }
          out.write(in, pos, n);
          pos += n;
          remaining -= n;
          if (remaining == 0) {
            state = DATA_END;
          }
        } else if (state == DATA_END) {
          if (in.length - pos < 2) {
            break;
          }
          if (in[pos] != '\r' || in[pos + 1] != '\n') {
            fail(2, "A chunk does not end with CRLF.");
            break;
          }
          pos += 2;
          state = SIZE;
        } else if (state == TRAILER) {
          int eol = lineEnd(in, pos);
          if (eol < 0) {
            break;
          }
          if (eol == pos) {
            state = DONE;
          } else {
            trailer.write(in, pos, eol + 2 - pos);
          }
          pos = eol + 2;
        }
      }
      pending.reset();
      if (state != FAILED) {
        pending.write(in, pos, in.length - pos);
      }
    }
    if (out.size() > 0) {
      sink.feed(out.toByteArray());
    }
    if (state == DONE && trailer.size() > 0) {
      sink.ignoreTrailer(trailer.toByteArray());
      trailer.reset();
    }
    if (end && state != DONE && state != FAILED) {
      fail(1, "The chunked body ended before its last chunk.");
    }
  }

  private void fail(int type, String message) {
    state = FAILED;
    sink.handleError(type, message);
  }

  private static int lineEnd(byte[] in, int from) {
    for (int i = from; i + 1 < in.length; i++) {
      if (in[i] == '\r' && in[i + 1] == '\n') {
        return i;
      }
    }
    return -1;
  }
}
