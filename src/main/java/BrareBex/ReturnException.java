package BrareBex;

/**
 * Ends the script being run (rsb:return); the script, include or invoke that runs it stops there without error.
 */
public class ReturnException extends EvalException
{
  public ReturnException(String code, String message)
  {
    super(code, message);
  }
}
