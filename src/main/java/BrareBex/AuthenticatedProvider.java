package BrareBex;

/**
 * A provider whose authentication can be renewed.
 */
public interface AuthenticatedProvider {
    void refreshAuthentication() throws Exception;
}
