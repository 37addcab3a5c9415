package BrareBex;

/**
 * Where a reader leaves the key of the next page of results.
 */
public interface PageProvider {
    void setNextPageKey(String key) throws OAuthException;
}
