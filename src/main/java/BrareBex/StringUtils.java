package BrareBex;

/**
 * String helpers shared across the driver.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (text == null || prefix == null || text.length() < prefix.length()) {
            return false;
        }
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    // Splits on the separator, keeping empty items.
    public static String[] split(String text, char separator) {
        return text.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
    }

    // Replaces every occurrence of the old text.
    public static String replace(String text, String oldText, String newText) {
        return text == null ? null : text.replace(oldText, newText);
    }

    // Decodes %XX escapes and '+' of URL-encoded (UTF-8) text.
    public static String decode(String text) {
        return text == null ? null : java.net.URLDecoder.decode(text, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    /** Sixteen random hex digits. */
    public static String randomChunk() {
        return String.format("%016x", new java.security.SecureRandom().nextLong());
    }

    /** The UTF-8 bytes of the text (none for null). */
    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The bytes as URL-safe base64 without padding (RFC 4648 section 5). */
    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ----- added for area sqlengine (sqlengine2) -----
    public static boolean equalsIgnoreCase(String a, String b) {
        return TextUtil.equalsIgnoreCase(a, b);
    }

    // ----- added for AbstractResultColumn (metadata) -----
    /** Whether both texts are null or equal (case sensitive). */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
