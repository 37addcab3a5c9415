/*
 * Callback contract: an implementation receives an exception through onError.
 */
package BrareBex;

public abstract interface ErrorHandler
{
  public abstract void onError(Exception exception);
}
