package BrareBex;

/**
 * Stops the processing of the current item of an enumeration; the enumeration goes on with the next.
 */
public class StopException extends EvalException
{
  public StopException(String code, String message)
  {
    super(code, message);
  }
}
