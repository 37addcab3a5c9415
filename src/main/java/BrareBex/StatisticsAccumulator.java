/*
 * Numeric statistic whose summarize can clear it and then replace its value with the total divided
 * by divisor minus one.
 */
package BrareBex;

class StatisticsAccumulator extends NumericStatistic {
  @Override
  protected void initialize() {
  }
  
  @Override
  protected NumericStatistic copy() {
    return new StatisticsAccumulator(((Double)getValue())
      .doubleValue());
  }
  
  public StatisticsAccumulator(double average) { super(average); }
  
  public void summarize(int divisor, boolean reset, boolean average) {
    if (reset)
      clear();
    if (average) {
      long value = getTotal();
      // For example, a total of 10 with divisor 5 gives 10 / 4 = 2.5; a divisor of 0 or 1 gives 0.
      setValue(Double.valueOf(divisor <= 1 ? 0.0D : (double) value / (divisor - 1)));
    }
    commit();
  }
}
