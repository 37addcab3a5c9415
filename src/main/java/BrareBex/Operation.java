package BrareBex;

/**
 * An operation performed on a host object of type P, giving a result of type R.
 */
public interface Operation<R, P> {

    R apply(P host) throws Exception;
}
