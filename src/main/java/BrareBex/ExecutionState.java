package BrareBex;

/**
 * The state of one execution of a query (QueryContext2.getState): the log its comments go to.
 */
public interface ExecutionState {

    Logger2 getLogger();
}
