/*
 * Tags a dimension with its kind; the private constructor leaves DEFAULT, of the analytic kind, as
 * the only instance.
 */
package BrareBex;

/**
Dimension with its kind.
*/
public class Dimension {

  public static enum Kind {
    AnalyticDimension
  }

  private Kind kind;

  private Dimension(final Kind kind){
      this.kind = kind;
  }

  public static Dimension DEFAULT = new Dimension(Kind.AnalyticDimension);
};
