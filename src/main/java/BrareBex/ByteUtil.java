package BrareBex;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * Helpers for byte arrays: copies, comparisons, text, base64 and PEM.
 */
public class ByteUtil {
    /** Copy of the array; null stays null. */
    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static boolean sameBytes(byte[] a, byte[] b) {
        return a != null && b != null && a.length > 0 && Arrays.equals(a, b);
    }

    /** The bytes as UTF-8 text; null gives "". */
    public static String toText(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public static String asText(byte[] data) {
        return toText(data);
    }

    /** A file name that is given as bytes. */
    public static String toFileName(byte[] data) {
        return toText(data).trim();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Decodes base64 data, a PEM block's body (header lines and whitespace are skipped). */
    public static byte[] decode(byte[] data) {
        StringBuilder body = new StringBuilder();
        for (String line : toText(data).split("\r?\n|\r")) {
            if (!line.startsWith("-----") && line.indexOf(':') < 0) {
                body.append(line.trim());
            }
        }
        return Base64.getMimeDecoder().decode(body.toString());
    }

    /** DER data wrapped as PEM text under the given label (e.g. "CERTIFICATE"). */
    public static byte[] toPem(byte[] der, String label) {
        String body = Base64.getMimeEncoder(64, "\r\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der == null ? new byte[0] : der);
        String pem = "-----BEGIN " + label + "-----\r\n" + body + "\r\n-----END " + label + "-----\r\n";
        return pem.getBytes(StandardCharsets.US_ASCII);
    }

    /** Unsigned little-endian 16-bit value at offset (the byte order of Zip headers). */
    public static int readShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    /** Copy of len bytes of data from offset. */
    public static byte[] subArray(byte[] data, int offset, int len) {
        return Arrays.copyOfRange(data, offset, offset + len);
    }

    /** The text as UTF-8 bytes. */
    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The bytes as lower-case hexadecimal digits, two a byte. */
    public static String toHex(byte[] data) {
        return java.util.HexFormat.of().formatHex(data);
    }
}
