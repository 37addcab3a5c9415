package BrareBex;

/**
 * A request made ready to run by the request chain.
 */
public interface PreparedRequest {
    QueryRequest getQueryRequest();
}
