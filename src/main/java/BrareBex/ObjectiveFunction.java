package BrareBex;

/**
 * A function of a point whose value an optimizer minimizes.
 */
interface ObjectiveFunction {
    double evaluate(double[] point) throws Exception;
}
