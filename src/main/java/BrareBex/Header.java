package BrareBex;

/**
 * One header: a name and its value.
 */
class Header
{
  private final String name;
  private String value;

  Header(String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }

  /** Header names compare without regard to case. */
  public boolean hasName(String headerName)
  {
    return name.equalsIgnoreCase(headerName);
  }

  /** Adds a continuation line to the value, as folding joins it: with a space. */
  public void appendValue(String more)
  {
    value = value.length() == 0 ? more : value + " " + more;
  }
}
