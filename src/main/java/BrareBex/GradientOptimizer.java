package BrareBex;

/**
 * Iterative optimizer that uses a {@link LocalLinearPredictor} to estimate the objective function from observed
 * (point, value) samples and then performs a momentum-style gradient descent on a numerical gradient.
 *
 * Until the predictor reports at least {@code paramCount} samples, the working point is taken column by column
 * from the provided parameter grid. After that, the gradient is computed numerically by central finite
 * differences applied to the predictor.
 *
 * Typical usage:
 * <pre>
 * GradientOptimizer opt = new GradientOptimizer(initialPoint.length, paramCount);
 * opt.setParameters(paramGrid);
 * double[] next = opt.nextPoint(lastValue, lastPoint);
 * </pre>
 *
 * This class is not thread-safe.
 */
class GradientOptimizer {

    /** Surrogate predictor used to estimate the objective at sampled points. */
    LocalLinearPredictor criterion;
    /** Parameter grid used to select successive points; dimensions [pointIndex][sampleIndex]. */
    private double[][] parameters;
    /** Number of samples required before gradient steps are taken. */
    private final int paramCount;
    /** Current column of the parameter grid (while insufficient samples have been collected). */
    private int iteration;
    /** Current working point used for predictions and gradient updates. */
    private double[] point;
    /** Momentum velocity vector maintained across iterations. */
    private double[] velocity;
    /** Current numerical gradient estimate. */
    private double[] gradient;

    /**
     * Linearly combine two vectors with coefficients {@code a} and {@code b}:
     * result[i] = a * x[i] - b * y[i]
     *
     * @param a  coefficient for x
     * @param x  vector x
     * @param b  coefficient for y
     * @param y  vector y
     * @return the combined vector
     */
    public static double[] linearCombine(double a, double[] x, double b, double[] y) {
        double[] result = new double[x.length];

        for (int i = 0; i < x.length; ++i)
            result[i] = a * x[i] - b * y[i];

        return result;
    }

    /**
     * Numerically estimate the gradient of {@code y} using central finite differences.
     * The result is an exponentially weighted moving average where this step's estimate
     * is blended with the previous gradient using the supplied weight.
     *
     * @param y      objective function to differentiate
     * @param x      current point at which to compute gradient
     * @param dx     finite-difference step size
     * @param gx     previous gradient estimate to blend with
     * @param weight weight of the previous estimate (0..1)
     * @return updated gradient vector
     * @throws Exception if evaluation of {@code y} fails
     */
    private static double[] numericalGradient(ObjectiveFunction y, double[] x, double dx, double[] gx,
            double weight) throws Exception {
        double[] p;
        double[] q;
        double[] z;
        int i;

        z = new double[x.length];

        for (i = 0; i < z.length; ++i) {
            q = (double[]) x.clone();
            p = (double[]) x.clone();
            p[i] += dx;
            q[i] -= dx;
            z[i] = (y.evaluate(p) - y.evaluate(q)) / (2 * dx);
            z[i] = weight * gx[i] + (1 - weight) * z[i];
        }

        return z;
    }

    /**
     * Create a new optimizer instance.
     *
     * @param dim size of the working point vector (dimension of x)
     * @param count number of samples required before gradient steps are taken
     */
    public GradientOptimizer(int dim, int count) {
        point = new double[dim];
        paramCount = count;
        criterion = new LocalLinearPredictor(count);
    }

    /**
     * Set the parameter grid used to choose successive sample points.
     * Each row of the grid corresponds to one coordinate of the working point and
     * must contain at least {@code paramCount} values.
     *
     * @param p parameter grid [pointIndex][sampleIndex]
     * @throws Exception if any row has fewer than {@code paramCount} values
     */
    public void setParameters(double[][] p) throws Exception {
        int i, j, n;

        parameters = new double[p.length][];

        for (i = 0; i < parameters.length; ++i) {
            n = p[i].length;

            if (n < paramCount)
                throw ErrorFactory.create(new ErrorInfo("Incorrect optimization parameters."));

            parameters[i] = new double[n];

            for (j = 0; j < n; ++j)
                parameters[i][j] = p[i][j];
        }

        iteration = 0;
        selectPoint(iteration);
    }

    /**
     * Provide the last observed objective value and optionally the point it was observed at, and get
     * the next point to evaluate.
     *
     * When the predictor has enough collected samples the method computes a numerical gradient
     * on the predictor and performs a momentum update, updating and returning the internal working point.
     * If insufficient samples exist the next grid column is selected and returned as the working point.
     *
     * @param value the last observed objective value
     * @param x optional point that replaces the working point when its length matches
     * @return the working point to evaluate next; may be the same array passed in
     * @throws Exception if predictor operations fail
     */
    public double[] nextPoint(double value, double[] x) throws Exception {
        if (x != null && x.length == point.length)
            point = x;

        if (criterion.addSample(point, value) < paramCount) {
            selectPoint(++iteration);
            return point;
        }

        if (velocity == null)
            velocity = new double[point.length];

        if (gradient == null)
            gradient = new double[point.length];

        gradient = numericalGradient(criterion, point, 0.1, gradient, 0.1);

        velocity = linearCombine(0.8, velocity, 0.5, gradient);
        point = linearCombine(1.0, point, -1.0, velocity);

        return point;
    }

    /**
     * Internal helper to copy the selected column from the parameter grid into the working point.
     *
     * @param index column of the parameter grid to select
     */
    private void selectPoint(int index) {
        int i, n;

        n = parameters.length;

        for (i = 0; i < n; ++i)
            point[i] = parameters[i][index];
    }
}
