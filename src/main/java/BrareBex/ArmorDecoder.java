package BrareBex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.bouncycastle.bcpg.ArmoredInputStream;

/**
 * Decodes the ASCII armored blocks (RFC 4880 6.2) of a buffer one at a time through BouncyCastle.
 */
class ArmorDecoder {
    private byte[] bytes = new byte[0];

    /**
     * Decodes the first armored block of the buffer and removes it, and the text before it, from the buffer; with no
     * block left the buffer is emptied and nothing is decoded. With checkCrc set a wrong checksum is an
     * error.
     */
    void decode(StringBuilderLike buffer, boolean checkCrc) {
        String text = buffer.getText();
        bytes = new byte[0];
        int begin = text.indexOf("-----BEGIN PGP ");
        if (begin < 0) {
            buffer.clear();
            return;
        }
        int end = text.indexOf("-----END PGP ", begin);
        if (end < 0) {
            throw new DriverException(116, "The ASCII armor has no END line");
        }
        int next = text.indexOf('\n', end);
        next = next < 0 ? text.length() : next + 1;
        try {
            ArmoredInputStream in = ArmoredInputStream.builder().setIgnoreCRC(!checkCrc)
                    .build(new ByteArrayInputStream(text.substring(begin, next).getBytes(StandardCharsets.ISO_8859_1)));
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new DriverException(116, "Invalid ASCII armor: " + e.getMessage());
        }
        buffer.set(text.substring(next));
    }

    byte[] getBytes() {
        return bytes;
    }

    int getLength() {
        return bytes.length;
    }
}
