package BrareBex;

import java.util.Arrays;

class CertCompare {
    /**
     * True when the search data is the same certificate as the DER encoding, also when it is given as PEM or base64 text.
     */
    static boolean matches(byte[] encoded, byte[] search) {
        if (encoded == null || search == null || search.length == 0) {
            return false;
        }
        if (!CertUtil.isEncoded(ByteUtil.toText(search))) {
            return Arrays.equals(encoded, search);
        }
        try {
            return Arrays.equals(encoded, ByteUtil.decode(search));
        }
        catch (IllegalArgumentException e) {
            return false;
        }
    }
}
