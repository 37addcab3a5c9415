/*
 * Declares string token storage keyed by id, with read, write, and per-id locking that waits up to
 * a timeout in seconds.
 */
package cdata.jdbc.adp;

public interface ITokenStore {
    
    String readToken(String id) throws Exception;
    void writeToken(String id, String token)  throws Exception;
    
    void acquireLock(String id, int waitTimeoutInSeconds) throws Exception;
    void releaseLock(String id) throws Exception;
}
