package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class HttpAreaTest {

    // A chunked body (sizes in hex, a chunk extension, a trailer) is decoded to its data,
    // also when the source hands it over a few bytes at a time.
    @Test
    void chunkedBodyIsDecoded() throws IOException {
        String body = "4\r\nWiki\r\n6;ext=1\r\npedia \r\nE\r\nin \r\n\r\nchunks.\r\n0\r\nExpires: never\r\n\r\n";
        InputStream slow = new FilterInputStream(new ByteArrayInputStream(body.getBytes(StandardCharsets.US_ASCII))) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 3));
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new ChunkedDecodingStream(slow, 0)) {
            in.transferTo(out);
        }
        assertEquals("Wikipedia in \r\n\r\nchunks.", out.toString(StandardCharsets.US_ASCII));
    }

    // A bad chunk size, a chunk over the limit and a body cut short are reported as errors.
    @Test
    void chunkErrorsAreReported() {
        assertEquals(List.of("2"), decodeErrors("zz\r\nabc\r\n0\r\n\r\n", 0));
        assertEquals(List.of("3"), decodeErrors("10\r\n0123456789abcdef\r\n0\r\n\r\n", 8));
        assertEquals(List.of("1"), decodeErrors("5\r\nabc", 0));
    }

    private static List<String> decodeErrors(String body, int chunkSize) {
        final List<String> errors = new ArrayList<String>();
        ChunkDecoder decoder = new ChunkDecoder(new DataSink() {
            public void feed(byte[] data) {
            }
            public void ignoreTrailer(byte[] trailer) {
            }
            public void handleError(int type, String message) {
                errors.add(String.valueOf(type));
            }
        }, new Object());
        decoder.setChunkSize(chunkSize);
        decoder.write(body.getBytes(StandardCharsets.US_ASCII));
        decoder.decode(false);
        decoder.write((byte[]) null);
        decoder.decode(true);
        return errors;
    }
}
