package BrareBex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Text helpers shared across the driver.
 */
public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The UTF-8 bytes of the text. */
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The bytes of the text in the named charset. */
    public static byte[] getBytes(String text, String charset) {
        return text.getBytes(Charset.forName(charset));
    }

    /** The text of the bytes in the named charset. */
    public static String newString(byte[] bytes, String charset) {
        return new String(bytes, Charset.forName(charset));
    }

    /** Base64 text of the bytes. */
    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** The bytes of base64 text. */
    public static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** The text trimmed and in lower case; null stays null. */
    public static String normalize(String text) {
        return text == null ? null : text.trim().toLowerCase();
    }

    /** The two texts joined; null counts as empty. */
    public static String concat(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    public static String defaultIfEmpty(String text, String fallback) {
        return isEmpty(text) ? fallback : text;
    }

    /** The message of an error, else its class name. */
    public static String getMessage(Throwable t) {
        if (t == null) {
            return "";
        }
        return isEmpty(t.getMessage()) ? t.getClass().getName() : t.getMessage();
    }

    /** The number in the text, or the fallback when the text is not a number. */
    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Replaces {0}, {1}, ... in the pattern with the arguments. */
    public static String format(String pattern, Object... args) {
        String result = pattern;
        for (int i = 0; args != null && i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    /** Whether the text matches the pattern, where '*' and '%' stand for any run of characters. */
    public static boolean wildcardMatch(String pattern, String text, boolean ignoreCase) {
        String[] parts = pattern.split("[*%]", -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            regex.append(i > 0 ? ".*" : "").append(java.util.regex.Pattern.quote(parts[i]));
        }
        int flags = java.util.regex.Pattern.DOTALL | (ignoreCase ? java.util.regex.Pattern.CASE_INSENSITIVE : 0);
        return text != null && java.util.regex.Pattern.compile(regex.toString(), flags).matcher(text).matches();
    }

    /** Whether the text is a decimal number. */
    public static boolean isNumeric(String text) {
        return text != null && text.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    }

    /** Base64 text of the UTF-8 bytes of the text. */
    public static String encode(String text) {
        return encode(toBytes(text));
    }

    /** The text as a column name: characters other than letters, digits, '_', '-', '.' and ':' become '_'. */
    public static String sanitizeName(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':' ? c : '_');
        }
        return sb.toString();
    }

    /**
     * Appends the text to the buffer: with json set, the JSON string escapes in it are resolved;
     * otherwise control characters are left out.
     */
    public static void escape(String text, boolean json, StringBuilder out) {
        if (json) {
            out.append(JsonEngine.unescape(text));
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) >= 0x20) {
                out.append(text.charAt(i));
            }
        }
    }

    // ----- added for area http -----

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    // "true", "yes", "on" and "1" are true, "false", "no", "off" and "0" false; anything else gives the default.
    public static boolean toBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String v = value.trim().toLowerCase();
        if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1")) {
            return true;
        }
        if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value) {
        return Integer.parseInt(value.trim());
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (text == null || prefix == null || text.length() < prefix.length()) {
            return false;
        }
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        if (text == null || part == null) {
            return false;
        }
        return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
    }

    // Splits on the separator; items are trimmed and empty items dropped.
    public static String[] split(String text, String separator) {
        java.util.ArrayList<String> items = new java.util.ArrayList<String>();
        if (text != null) {
            int start = 0;
            while (true) {
                int end = text.indexOf(separator, start);
                String item = (end < 0 ? text.substring(start) : text.substring(start, end)).trim();
                if (item.length() > 0) {
                    items.add(item);
                }
                if (end < 0) {
                    break;
                }
                start = end + separator.length();
            }
        }
        return items.toArray(new String[0]);
    }

    public static String[] split(String text, char separator) {
        return split(text, String.valueOf(separator));
    }

    public static String base64Encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String bytesToBase64(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    // application/x-www-form-urlencoded encoding in UTF-8.
    public static String urlEncode(String text) {
        return text == null ? "" : java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String urlDecode(String text) {
        return text == null ? "" : java.net.URLDecoder.decode(text, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The name without surrounding and inner white space ("OEM Key" is "OEMKey"). */
    public static String normalizeName(String name) {
        return name == null ? null : name.replaceAll("\\s+", "");
    }

    // ----- added for area logging -----

    /** The text without the control characters that XML does not allow (all but tab, CR and LF); null stays null. */
    public static String clean(String text) {
        return text == null ? null : text.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "");
    }

    /** The text with the XML markup characters &, <, >, " and ' written as entities; null stays null. */
    public static String escape(String text) {
        return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** The context a log line comes from: the name of the current thread. */
    public static String currentContext() {
        return Thread.currentThread().getName();
    }
}
