package BrareBex;

/**
 * Receives each row (the header item) that an operation commits.
 */
public interface PushCallback {
   void push(ScriptContext source, RowCursor row) throws OAuthException;
}
