package BrareBex;

public interface Visitor<P> {
    /**
     * Runs the given operation.
     *
     * @param operation The operation to be performed on the host object.
     * @param <R>       The return type of the operation.
     * @throws Exception if an error occurs during the operation.
     */
    <R> void accept(Operation<R, P> operation) throws Exception;

    /**
     * Returns a visitor like this one.
     *
     * @return A visitor of the same type.
     */
    Visitor<P> copy();


}
