/*
 * Callback that receives a message together with an integer level.
 */
package BrareBex;

public interface MessageHandler
{
 public void handle( int level, String message );
}
