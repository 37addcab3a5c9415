package BrareBex;

/**
 * Records interrupts within a nested scope. On close, a recorded interrupt
 * is passed to the enclosing scope, or restored on the thread if there is none.
 */
public class InterruptScope implements AutoCloseable
{
  private final InterruptScope parent;
  private boolean interrupted;
  
  private InterruptScope(InterruptScope parent)
  {
    this.parent = parent;
  }

  public static InterruptScope enter()
  {
    InterruptScope outer = current.get();
    InterruptScope next = new InterruptScope(outer);
    current.set(next);
    
    return next;
  }
  
  public static void checkInterrupt(Throwable t)
  {
    boolean tested = false;
    if (t instanceof ProtocolRuntimeException)
    {
      ProtocolRuntimeException oss = (ProtocolRuntimeException) t;
      tested = oss.getErrorCode()==301 && oss.getMessage().equals("Thread interrupted.");
    }
    else if (t instanceof InterruptedException)
    {
      tested = true;
    }
    
    if (!tested)
      return;
    
    InterruptScope scope = current.get();
    if (scope==null)
    {
      // no scope is active, so restore the thread's interrupt flag
      Thread.currentThread().interrupt();
    }
    else
    {
      scope.interrupted = true;
    }
  }
  
  /**
   * Records an interrupting cause, then rethrows the throwable.
   * 
   * @param t
   */
  public static <T extends Throwable> void rethrow(T t) throws T
  {
    checkInterrupt(t);
    throw t;
  }

  public boolean isInterrupted()
  {
    return interrupted;
  }
  
  @Override
  public void close()
  {
    InterruptScope top = current.get();
    InterruptScope next = top.parent;
    if (propagate && interrupted)
    {
      if (next==null)
      {
        Thread.currentThread().interrupt();
      }
      else 
      {
        next.interrupted = true;
      }
    }

    current.set(next);
  }
  
  private static final ThreadLocal<InterruptScope> current = new ThreadLocal<>();
  private boolean propagate = true;
}
