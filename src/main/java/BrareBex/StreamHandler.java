/*
 * Session and item start/end callbacks for streamed items, plus pending, open and done queries.
 */
package BrareBex;

public interface StreamHandler {
    void onStart(DatabaseSession session) throws OAuthException;

    void onItemEnd(ConfigSource item) throws OAuthException;

    void onItemStart(ConfigSource item) throws OAuthException;

    boolean hasPending();

    boolean isOpen();

    boolean isDone();

    void onEnd(DatabaseSession session) throws OAuthException;
}
