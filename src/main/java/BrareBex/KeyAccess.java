package BrareBex;

/**
 * How the server can be asked for rows by a key column: the kind of access and how many values one request takes
 * (-1: any number).
 */
public class KeyAccess
{
  public static enum Kind
  {
    Ultimate
  }

  private final Kind kind;
  private final int maxValues;

  public KeyAccess(Kind kind, int maxValues)
  {
    this.kind = kind;
    this.maxValues = maxValues;
  }

  public Kind getKind()
  {
    return kind;
  }
}
