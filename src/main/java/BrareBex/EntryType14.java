package BrareBex;

class EntryType14 extends TypedEntry
{
  public EntryType14()
  {
    super();
    setType(14);
  }
  
}
