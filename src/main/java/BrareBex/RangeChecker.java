package BrareBex;

/**
 * Checks an index against an array of values.
 */
class RangeChecker {

  /** Whether the index is a position of the values. */
  static boolean check(Object[] values, int index) {
    return values != null && index >= 0 && index < values.length;
  }

  /** Fails with the range of indexes that the values allow. */
  static void fill(Object[] values) throws CryptoException {
    throw CryptoException.create(ErrorCategory.CORE, "Index out of range: the valid indexes are 0 to {0}.",
        values == null ? -1 : values.length - 1);
  }
}
