package BrareBex;

/**
 * Receives the events of a result (ResultSet2.setListener), each as an object.
 */
public interface ResultListener
{
    void handle(Object event) throws Exception;
}
