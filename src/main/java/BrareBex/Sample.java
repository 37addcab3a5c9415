package BrareBex;

/**
 * An observed value of an objective function at a point.
 */
class Sample
{
  final double[] coords;
  final double value;

  Sample(double[] coords, double value)
  {
    this.coords=coords.clone();
    this.value=value;
  }
}
