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

    public static java.util.Date now() {
        return new java.util.Date();
    }

    public static java.util.Date addSeconds(java.util.Date date, int seconds) {
        return new java.util.Date(date.getTime() + seconds * 1000L);
    }

    /** -1, 0 or 1 as the first date is before, equal to or after the second. */
    public static int compareDates(java.util.Date a, java.util.Date b) {
        return Integer.signum(a.compareTo(b));
    }

    /** A random one-time value (32 hex digits), as OAuth 1.0 requests carry in oauth_nonce. */
    public static String newNonce() {
        byte[] bytes = new byte[16];
        new java.security.SecureRandom().nextBytes(bytes);
        return java.util.HexFormat.of().formatHex(bytes);
    }

    /** Percent-encoding of RFC 3986 (OAuth 1.0): all but A-Z a-z 0-9 - . _ ~ as %XX of the UTF-8 bytes. */
    public static String oauthEncode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-' || c == '.' || c == '_' || c == '~') {
                out.append(c);
            } else {
                out.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16))).append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
            }
        }
        return out.toString();
    }

    /**
     * Splits form-encoded text ("a=1&b=2") into its names and values; option 1 URL-decodes the names,
     * option 2 the values (3: both).
     */
    public static void parsePairs(String text, java.util.Vector names, java.util.Vector values, int options) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            names.add((options & 1) != 0 ? urlDecode(name) : name);
            values.add((options & 2) != 0 ? urlDecode(value) : value);
        }
    }

    /** Copies the values of the source into the target; names the target holds stay unless overwrite is set. */
    public static void applySettings(ConfigSource source, ConfigSource target, boolean overwrite) {
        if (source == null || target == null) {
            return;
        }
        for (String name : source.names()) {
            if (overwrite || target.count(name) == 0) {
                for (int i = 0; i < source.count(name); i++) {
                    if (i == 0) {
                        target.put(name, source.get(name, 0));
                    } else {
                        target.putValue(name, source.get(name, i));
                    }
                }
            }
        }
    }

    /**
     * The values whose names match a pattern such as "param:*", keyed by the part of the name that the
     * pattern's "*" stands for.
     */
    public static java.util.Hashtable selectMatching(ConfigSource source, String pattern) {
        java.util.Hashtable result = new java.util.Hashtable();
        int star = pattern.indexOf('*');
        int prefix = star < 0 ? pattern.length() : star;
        for (String name : source.names()) {
            String value = source.get(name);
            if (wildcardMatch(pattern, name, true) && value != null) {
                result.put(name.substring(Math.min(prefix, name.length())), value);
            }
        }
        return result;
    }

    private static final String[] CERT_STORE_TYPES = { "USER", "MACHINE", "PFXFILE", "PFXBLOB", "JKSFILE", "JKSBLOB",
        "PEMKEY_FILE", "PEMKEY_BLOB", "PUBLIC_KEY_FILE", "PUBLIC_KEY_BLOB", "SSHPUBLIC_KEY_BLOB", "P7BFILE", "P7BBLOB",
        "SSHPUBLIC_KEY_FILE", "PPKFILE", "PPKBLOB", "XMLFILE", "XMLBLOB", "JWKFILE", "JWKBLOB", "SECURITY_KEY",
        "BCFKSFILE", "BCFKSBLOB", "PKCS11" };

    /** The number of a certificate store type given by name (PFXFILE, JKSFILE, PEMKEY_FILE, ...; AUTO 99) or number; -1 if unknown. */
    public static int parseCertStoreType(String type) {
        if (type == null) {
            return -1;
        }
        String name = type.trim().toUpperCase();
        if (name.matches("\\d+")) {
            return Integer.parseInt(name);
        }
        if (name.equals("AUTO")) {
            return 99;
        }
        for (int i = 0; i < CERT_STORE_TYPES.length; i++) {
            if (CERT_STORE_TYPES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    // ----- added for area sqlengine -----

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        if (text == null || suffix == null || text.length() < suffix.length()) {
            return false;
        }
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    // Sorts a copy, ignoring case.
    public static String[] sortStrings(String[] items) {
        String[] sorted = items.clone();
        java.util.Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        return sorted;
    }

    /** The text of UTF-8 bytes. */
    public static String fromBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // ----- added for area xml -----

    /** The text with each occurrence of the part replaced; null text stays null. */
    public static String replace(String text, String part, String replacement) {
        return text == null || part == null || part.length() == 0 ? text : text.replace(part, replacement);
    }

    public static String[] split(String text, boolean removeEmpty, char separator) {
        return split(text, removeEmpty, separator, false);
    }

    /**
     * Splits on the separator; with removeEmpty, empty items are dropped. With escapes, a separator after a
     * backslash does not split and is kept without the backslash.
     */
    public static String[] split(String text, boolean removeEmpty, char separator, boolean escapes) {
        java.util.ArrayList<String> items = new java.util.ArrayList<String>();
        StringBuilder item = new StringBuilder();
        for (int i = 0; text != null && i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : separator;
            if (escapes && c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == separator) {
                item.append(separator);
                i++;
            } else if (c == separator) {
                if (!removeEmpty || item.length() > 0) {
                    items.add(item.toString());
                }
                item.setLength(0);
            } else {
                item.append(c);
            }
        }
        return items.toArray(new String[0]);
    }

    // ----- added for area adp -----

    public static String fromBoolean(boolean value) {
        return value ? "true" : "false";
    }

    /** The text with each match of the regular expression replaced. */
    public static String replaceAll(String text, String regex, String replacement) {
        return text == null ? null : text.replaceAll(regex, replacement);
    }

    // ----- added for area cache -----

    /** The name as a cache key: trimmed, and in lower case when case is ignored; null gives "". */
    public static String normalizeKey(String name, boolean ignoreCase) {
        String key = name == null ? "" : name.trim();
        return ignoreCase ? key.toLowerCase() : key;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    /** The content of a <![CDATA[...]]> section, else the text itself. */
    public static String unwrapCdata(String text) {
        String t = trim(text);
        if (t != null && t.startsWith("<![CDATA[") && t.endsWith("]]>")) {
            return t.substring(9, t.length() - 3);
        }
        return text;
    }

    public static boolean directoryExists(java.io.File dir) {
        return dir != null && dir.isDirectory();
    }

    /** Milliseconds of the file's last change, 0 when it does not exist. */
    public static long lastModified(String path) {
        return new java.io.File(path).lastModified();
    }

    public static boolean deleteFile(String path) {
        return new java.io.File(path).delete();
    }

    /**
     * Takes the lock of the file: creates path + ".lock" holding the lock id (a new one when lockId is null).
     * Returns the id, or "" when another holder has the lock.
     */
    public static String tryLock(String lockId, String path) throws java.io.IOException {
        java.io.File flag = new java.io.File(path + ".lock");
        if (!flag.createNewFile()) {
            return "";
        }
        String id = lockId == null ? java.util.UUID.randomUUID().toString() : lockId;
        java.nio.file.Files.write(flag.toPath(), toBytes(id));
        return id;
    }

    /** Waits on the object for at most the milliseconds; takes its monitor first when asked. */
    public static void waitOn(Object lock, int milliseconds, boolean synchronize) {
        if (synchronize) {
            synchronized (lock) {
                SystemHelper.waitOn(lock, milliseconds);
            }
        } else {
            SystemHelper.waitOn(lock, milliseconds);
        }
    }

    // ----- added for area adp (back2) -----

    /** Whether the list holds the value (ignoring case if asked). */
    public static boolean contains(String[] list, String value, boolean ignoreCase) {
        if (list == null || value == null) {
            return false;
        }
        for (String item : list) {
            if (ignoreCase ? value.equalsIgnoreCase(item) : value.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /** The number as text. */
    public static String toText(int value) {
        return Integer.toString(value);
    }

    /** The text without the character at its start and end. */
    public static String trimChar(String text, char c) {
        if (text == null) {
            return null;
        }
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == c) {
            start++;
        }
        while (end > start && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(start, end);
    }

    // ----- added for area functions -----

    /** The local file path of a "file:" URI; any other text is taken as a path already. */
    public static String toLocalPath(String uri) {
        if (uri != null && uri.regionMatches(true, 0, "file:", 0, 5)) {
            return new java.io.File(java.net.URI.create(uri)).getPath();
        }
        return uri;
    }

    /** The index of the value in the list (case-sensitive), or -1. */
    public static int indexOf(String[] list, String value) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** The keys of the table as text, sorted ascending or descending; none for a null table. */
    public static String[] sortedKeys(java.util.Hashtable table, boolean ascending) {
        if (table == null) {
            return new String[0];
        }
        String[] keys = new String[table.size()];
        int i = 0;
        for (Object key : table.keySet()) {
            keys[i++] = String.valueOf(key);
        }
        java.util.Arrays.sort(keys, ascending ? java.util.Comparator.naturalOrder() : java.util.Comparator.reverseOrder());
        return keys;
    }

    /** The text as a long, or the fallback when it is empty or not a number. */
    public static long longOrDefault(String text, long fallback) {
        if (isEmpty(text)) {
            return fallback;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The UTF-8 bytes of the text in base64url without padding. */
    public static String base64UrlEncode(String text) {
        return encodeBase64Url(toBytes(text));
    }

    /** The bytes in base64url without padding (as JWS writes them). */
    public static String encodeBase64Url(byte[] bytes) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ----- added for area adp (back3) -----

    /** Copies the values of one record into another; a value the target has is kept unless overwrite is set. */
    public static void applyProperties(ConfigSource from, ConfigSource to, boolean overwrite) {
        java.util.Collection names = from instanceof ResultRow2 ? ((ResultRow2) from).getCursor().getNames("*", true) : from.names();
        for (Object name : names) {
            String key = (String) name;
            if (overwrite || to.get(key) == null) {
                to.put(key, from.get(key));
            }
        }
    }

    /** Puts the paths where an error answer holds its message, code, details, ... into the request's record. */
    public static void setErrorPaths(ConfigSource record, String[] messagePaths, String[] codePaths, String[] detailPaths,
            String[] statusPaths, String errorRoot, String[] reasonPaths, String[] typePaths, String errorFormat) {
        String[][] paths = { messagePaths, codePaths, detailPaths, statusPaths, reasonPaths, typePaths };
        String[] names = { "errormessagepath", "errorcodepath", "errordetailpath", "errorstatuspath", "errorreasonpath", "errortypepath" };
        for (int i = 0; i < paths.length; i++) {
            for (int j = 0; paths[i] != null && j < paths[i].length; j++) {
                record.putValue(names[i], paths[i][j]);
            }
        }
        if (errorRoot != null) {
            record.put("errorroot", errorRoot);
        }
        if (errorFormat != null) {
            record.put("errorformat", errorFormat);
        }
    }

    /** The number as text. */
    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    /** The text with the XML entities that escape(String) writes turned back into their characters. */
    public static String unescape(String text) {
        return text == null ? null : text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    // ----- added for area metadata (AlterStatementBuilder) -----

    /** The value with each occurrence of the secret (a password, a key) written as *****. */
    public static String maskValue(String value, String secret) {
        if (value == null || isEmpty(secret)) {
            return value;
        }
        return value.replace(secret, "*****");
    }

    // ----- added for area functions (functions2) -----

    /** The date in the text, read with the pattern when one is given; an empty text gives the default. */
    public static CalendarDate parseDate(String text, CalendarDate defaultValue, String pattern) throws OAuthException {
        if (isEmpty(text)) {
            return defaultValue;
        }
        return isEmpty(pattern) ? CalendarDate.parse(text) : CalendarDate.parse(text, pattern);
    }

    /** The simple class name of the object, as used in messages. */
    public static String getName(Object o) {
        return o == null ? null : o.getClass().getSimpleName();
    }

    /** The number as text. */
    public static String toText(long value) {
        return Long.toString(value);
    }

    /** The text as a number; null or empty text gives the default, other text that is not a number is an error. */
    public static double toDouble(String value, double defaultValue) {
        return isEmpty(value) ? defaultValue : Double.parseDouble(value.trim());
    }

    public static final String LINE_SEPARATOR = System.lineSeparator();

    // ----- added for ForeignKeysTable (metadata) -----
    /** Appends the text trimmed and in lower case (nothing for null). */
    public static void normalize(String text, StringBuilder out) {
        if (text != null) {
            out.append(normalize(text));
        }
    }
}
