package BrareBex;

/**
 * Keeps the last exception that a thread handled without rethrowing it.
 */
public class ExceptionTracker
{
  private static final ThreadLocal<Throwable> last = new ThreadLocal<Throwable>();

  public static void record(Throwable t)
  {
    last.set(t);
  }

  public static Throwable last()
  {
    return last.get();
  }
}
