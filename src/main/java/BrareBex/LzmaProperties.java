/*
 * Holds LZMA-style settings; of(size) sets dictSize and takes the method name MethodNames gives
 * for that size.
 */
package BrareBex;

class LzmaProperties {
    String method = "LZMA";
    int lc = 1;
    int lp = 1;
    long dictSize = 196865L;
    byte[] properties = CryptoBase.emptyBytes;

    public static LzmaProperties of(long size) {
        LzmaProperties lp1 = new LzmaProperties();
        lp1.dictSize = size;
        lp1.method = MethodNames.nameFor(size);
        return lp1;
    }
}
