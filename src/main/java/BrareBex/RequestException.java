package BrareBex;

/**
 * A request to the server failed; a retryable failure may be sent again.
 */
public class RequestException extends OAuthException
{
  private boolean retryable = true;

  public RequestException(String code, String message)
  {
    super(code, message);
  }

  public void setRetryable(boolean retryable)
  {
    this.retryable = retryable;
  }
}
