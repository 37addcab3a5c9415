package BrareBex;

/**
 * A numeric statistic: the value gathered so far (a running total until it is summarized) and the
 * snapshot of it that commit takes.
 */
abstract class NumericStatistic {
  private Object value;
  private NumericStatistic committed;

  protected NumericStatistic(double value) {
    this.value = Double.valueOf(value);
    initialize();
  }

  protected abstract void initialize();

  protected abstract NumericStatistic copy();

  public Object getValue() {
    return value;
  }

  public void setValue(Double value) {
    this.value = value;
  }

  public void clear() {
    value = Double.valueOf(0.0D);
  }

  /** The value gathered, as a whole number. */
  public long getTotal() {
    return ((Double) value).longValue();
  }

  /** Keeps a copy of the current value as the committed result. */
  public void commit() {
    committed = copy();
  }
}
