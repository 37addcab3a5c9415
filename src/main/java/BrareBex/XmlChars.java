package BrareBex;

/**
 * Character classes of XML 1.0 names without colons (NCName start and name characters).
 */
public final class XmlChars {

    private XmlChars() {
    }

    public static boolean isNameStartChar(char c) {
        return (c >= 'A' && c <= 'Z') || (c == '_') || (c >= 'a' && c <= 'z')
            || (c >= '\u00C0' && c <= '\u00D6') || (c >= '\u00D8' && c <= '\u00F6')
            || (c >= '\u00F8' && c <= '\u02FF') || (c >= '\u0370' && c <= '\u037D')
            || (c >= '\u037F' && c <= '\u1FFF') || (c >= '\u200C' && c <= '\u200D')
            || (c >= '\u2070' && c <= '\u218F') || (c >= '\u2C00' && c <= '\u2FEF')
            || (c >= '\u3001' && c <= '\uD7FF') || (c >= '\uF900' && c <= '\uFDCF')
            || (c >= '\uFDF0' && c <= '\uFFFD') || Character.isSurrogate(c);
    }

    public static boolean isNameChar(char c) {
        return isNameStartChar(c) || (c == '-') || (c == '.') || (c >= '0' && c <= '9') || (c == '\u00B7')
            || (c >= '\u0300' && c <= '\u036F') || (c >= '\u203F' && c <= '\u2040');
    }
}
