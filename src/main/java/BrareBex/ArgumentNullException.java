package BrareBex;

/**
 * A required argument is null.
 */
public class ArgumentNullException extends IllegalArgumentException
{
  public ArgumentNullException(String paramName)
  {
    super("Value cannot be null. Parameter name: " + paramName);
  }
}
