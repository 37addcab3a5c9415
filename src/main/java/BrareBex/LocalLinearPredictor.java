/*
 * Predicts a value at a query point by fitting a local plane to stored samples. addSample appends
 * samples and may raise minSamples. evaluate sorts the stored list by squared distance to the
 * query and permanently keeps at most the 100 nearest. It then takes the minSamples nearest,
 * weights each by inverse squared distance, and solves the weighted normal equations through
 * solveWeightedNormal and solveLinearSystem. The result is the fitted slopes applied to the point
 * plus the intercept.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Predicts a value using weighted linear regression over the nearest stored samples
*/
class LocalLinearPredictor implements ObjectiveFunction
{
  private List<Sample> samples=new ArrayList<>();
  private int minSamples;

  /**
   * Only the first a.coords.length entries of b are read, so b must be at least that long.
   */
  private static double squaredDistance(Sample a, double[] b)
  {
    double sum=0.0;

    for (int i=0; i<a.coords.length; i++)
    {
      double delta=(a.coords[i]-b[i]);

      sum+=(delta*delta);
    }

    return sum;
  }

  /**
   * Each row of a holds coeffs coordinates followed by a 1.0 intercept term; the result holds
   * coeffs slopes followed by the intercept.
   */
  private static double[] solveWeightedNormal(double[][] a, double[] b, int coeffs, double[] weights) throws Exception
  {
    //Weighted normal equations: (coeffs+1) x (coeffs+1) matrix built from the N input points, used as least squares

    double[][] aT_a=new double[coeffs+1][coeffs+1];
    for (int i=0; i<aT_a.length; i++)
    {
      aT_a[i]=new double[coeffs+1];
    }

    double[] aT_b=new double[coeffs+1];

    for (int i=0; i<a.length; i++)
    {
      double[] ai=a[i];
      double weight=weights[i];

      for (int j=0; j<aT_a.length; j++)
      {
        for (int k=0; k<aT_a.length; k++)
        {
          aT_a[j][k]+=(weight*ai[j]*ai[k]);
        }
      }

      for (int j=0; j<aT_a.length; j++)
      {
        aT_b[j]+=(weight*ai[j]*b[i]);
      }
    }

    // This small ridge on the diagonal keeps the system solvable when the neighbors are collinear
    // or fewer than coeffs+1.
    for (int i=0; i<coeffs+1; i++)
    {
      aT_a[i][i]+=1e-8;
    }

    return solveLinearSystem(aT_a, aT_b, aT_a.length);
  }

  //Solve a linear system using an augmented copy of 'a' and 'b'.
  private static double[] solveLinearSystem(double[][] a, double[] b, int size) throws Exception
  {
    //Build augmented matrix
    double[][] augmented=new double[size][];
    for (int i=0; i<size; i++)
    {
      augmented[i]=new double[size+1];
    }

    for (int i=0; i<size; i++)
    {
      System.arraycopy(a[i], 0, augmented[i], 0, size);
      augmented[i][size]=b[i];
    }

    //Gauss elim
    for (int i=0; i<size; i++)
    {
      //Find max row
      int maxRow=i;
      // Partial pivoting: the row with the largest absolute entry in column i is swapped up, and a
      // pivot still below 1e-12 counts as singular.
      for (int j=i+1; j<size; j++)
      {
        if (Math.abs(augmented[j][i])>Math.abs(augmented[maxRow][i])) maxRow=j;
      }

      double[] temp=augmented[i];
      augmented[i]=augmented[maxRow];
      augmented[maxRow]=temp;

      double diagonalValue=augmented[i][i];
      if (Math.abs(diagonalValue)<1e-12) throw ErrorFactory.wrap(new ArgumentMessage("Singular optimization matrix."));

      //Normalize pivot row, then eliminate other rows
      for (int j=i; j<size+1; j++)
      {
        augmented[i][j]/=diagonalValue;
      }
      // Every other row, above and below, is cleared in column i, so the left block ends as the
      // identity and the last column holds the solution; for [[2,0],[0,4]] with b=[2,8] the result
      // is [1,2].
      for (int j=0; j<size; j++)
      {
        if (j==i) continue;

        double factor=augmented[j][i];
        for (int k=i; k<size+1; k++)
        {
          augmented[j][k]-=(factor*augmented[i][k]);
        }
      }
    }

    double[] out=new double[size];
    for (int i=0; i<size; i++)
    {
      out[i]=augmented[i][size];
    }

    return out;
  }

  public LocalLinearPredictor(int minSamples)
  {
    this.minSamples=minSamples;
  }

  /** Adds a sample to the list of stored examples
  * @param coords coordinate array to use
  * @param value value used for samples with these coordinates
  */
  public int addSample(double[] coords, double value)
  {
    samples.add(new Sample(coords, value));

    // minSamples rises to the count only while the count is above it and at most 4; with
    // minSamples 2, the third and fourth samples raise it to 3 then 4, and the fifth leaves it at
    // 4.
    if (samples.size()>minSamples&&samples.size()<=4) minSamples=samples.size();

    return samples.size();
  }

  private static double kernelWeight(double sqDist)
  {
    // The 1e-8 term keeps a sample at the query point finite, giving it weight 1e8 against about 1
    // for a sample at distance 1.
    return 1.0/(sqDist+1e-8);
  }

  @Override
  public double evaluate(double[] point) throws Exception
  {
    if (samples.size()<minSamples) throw ErrorFactory.wrap(new ArgumentMessage("Insufficient optimization data."));

    //Sort by distance
    List<Sample> neighbors=samples;
    // neighbors is the stored list itself, so sorting reorders samples.
    neighbors.sort(new DistanceComparator(point));

    // Past 100 samples, the stored list is replaced by the 100 nearest to this query, so farther
    // samples are gone for every later call.
    if (neighbors.size()>100) neighbors=samples=new ArrayList<>(neighbors.subList(0, 100));

    //Cut down to minSamples
    if (neighbors.size()>minSamples) neighbors=new ArrayList<>(neighbors.subList(0, minSamples));

    //Build matrix for linear regression
    int coeffs=point.length;

    // Arrays are sized by minSamples, which the check above guarantees neighbors can fill.
    double[][] a=new double[minSamples][];
    for (int i=0; i<a.length; i++)
    {
      a[i]=new double[coeffs+1];
    }

    double[] b=new double[minSamples];
    double[] w=new double[minSamples];

    for (int i=0; i<minSamples; i++)
    {
      Sample v=neighbors.get(i);

      int j;

      double sqDist=0.0;

      for (j=0; j<coeffs; j++)
      {
        double d=v.coords[j]-point[j];
        sqDist+=(d*d);
        a[i][j]=v.coords[j];
      }
      w[i]=kernelWeight(sqDist);

      // After the coordinate loop j equals coeffs, so the intercept term lands in the last column.
      a[i][j]=1.0;
      b[i]=v.value;
    }

    double[] coeff=solveWeightedNormal(a, b, coeffs, w);

    double out=0.0;
    int i;

    for (i=0; i<coeffs; i++)
    {
      out+=coeff[i]*point[i];
    }
    // After the loop i equals coeffs, the intercept index; for samples (0,1), (1,3), (2,5) the fit
    // is y=2x+1 and a query at 1.5 gives about 4.
    out+=coeff[i];

    return out;
  }

  static class DistanceComparator implements Comparator
  {
    private final double[] target;

    public DistanceComparator(double[] target)
    {
      this.target=target;
    }

    public int compareDistances(Sample a, Sample b)
    {
      double da=squaredDistance(a, target);
      double db=squaredDistance(b, target);

      // Ties return 0 and List.sort is stable, so samples at equal distance keep their current
      // order.
      return (da<db?-1:(da>db?1:0));
    }

    @Override
    public int compare(Object o1, Object o2)
    {
      return compareDistances((Sample)o1, (Sample)o2);
    }
  }
}
