package BrareBex;

/**
 * Ends an enumeration.
 */
public class BreakException extends EvalException
{
  public BreakException(String code, String message)
  {
    super(code, message);
  }
}
