/*
 * Stores an index over Setting values, refilling values when RangeChecker rejects the index; the
 * index is stored either way.
 */
package BrareBex;

public abstract class IndexedSetting {

  protected int index;
  protected Setting[] values;

  public void setIndex(int i) throws CryptoException {
    if (!RangeChecker.check(values, i)) {
      RangeChecker.fill(values);
    }
    index = i;
  }

}
