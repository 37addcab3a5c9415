package BrareBex;

/**
 * A name = 'value' option of ALTER DATABASE.
 */
public class AlterOption {
  public final String name;
  public final Object value;

  public AlterOption(String name, Object value) {
    this.name = name;
    this.value = value;
  }
}
