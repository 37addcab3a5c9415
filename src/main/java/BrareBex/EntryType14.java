/*
 * A typed entry built with a null and a fresh object, tagged type 14.
 */
package BrareBex;

class EntryType14 extends TypedEntry
{
  public EntryType14()
  {
    super(null, new Object());
    setType(14);
  }
  
}
