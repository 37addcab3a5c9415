package BrareBex;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HexFormat;

/**
 * Certificate helpers on top of java.security.
 */
class CertUtil {

    /** Parses one X.509 certificate given as DER, PEM or base64 text. */
    static X509Certificate parseCertificate(byte[] data) {
        try {
            if (isEncoded(ByteUtil.toText(data)) && !ByteUtil.toText(data).contains("-----BEGIN")) {
                data = ByteUtil.decode(data);
            }
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(data));
        }
        catch (Exception e) {
            throw new DriverException(270, "Cannot load certificate: " + DriverException.describe(e));
        }
    }

    /** True when the text is PEM or bare base64 rather than binary data. */
    static boolean isEncoded(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        if (text.contains("-----BEGIN")) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!(Character.isLetterOrDigit(c) && c < 128) && c != '+' && c != '/' && c != '=' && !Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The JDK key store for a store type: 2/3 are PFX (PKCS12) file/blob, 4/5 are JKS file/blob.
     */
    static KeyStore createKeyStore(int storeType, String provider) throws Exception {
        String type = (storeType == 4 || storeType == 5) ? "JKS" : "PKCS12";
        if (provider == null || provider.length() == 0) {
            return KeyStore.getInstance(type);
        }
        return KeyStore.getInstance(type, provider);
    }

    /** A distinguished name with the blanks around its separators removed, so names compare as text. */
    static String normalizeName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String part : name.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
            int eq = part.indexOf('=');
            String rdn = eq < 0 ? part.trim() : part.substring(0, eq).trim() + "=" + part.substring(eq + 1).trim();
            if (out.length() > 0) {
                out.append(", ");
            }
            out.append(rdn);
        }
        return out.toString();
    }

    /** Hex digest of the data with the named algorithm (MD5, SHA1, SHA256, ...). */
    static String hash(String algorithm, byte[] data) {
        try {
            String name = algorithm.startsWith("SHA") && !algorithm.startsWith("SHA-") ? "SHA-" + algorithm.substring(3) : algorithm;
            return HexFormat.of().formatHex(MessageDigest.getInstance(name).digest(data == null ? new byte[0] : data));
        }
        catch (Exception e) {
            throw new DriverException(e);
        }
    }
}
