package BrareBex;

/**
 * Names of the 7z coder method ids.
 */
final class MethodNames {

    static String nameFor(long methodId) {
        if (methodId == 0L)
            return "Copy";
        if (methodId == 3L)
            return "Delta";
        if (methodId == 33L)
            return "LZMA2";
        if (methodId == 0x030101L)
            return "LZMA";
        if (methodId == 0x03030103L)
            return "BCJ";
        return Long.toHexString(methodId);
    }
}
