package BrareBex;

/**
 * A page provider whose page keys are opaque keys (a date window and a position) rather than row counts.
 */
public interface KeyedPageProvider extends PageProvider
{
  void setKeyed(boolean keyed);
}
