package BrareBex;

/**
 * Loads a feed's items into a script.
 */
public interface FeedLoader {

	void loadFeed(ScriptContext container, boolean wideOpenBrowse) throws OAuthException;
}
