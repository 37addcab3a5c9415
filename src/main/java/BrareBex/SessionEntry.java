package BrareBex;

/**
 * An entry that a session reports under a name: its count, flag, whether it is enabled, its text and number.
 */
public interface SessionEntry {
  int getCount();

  boolean isFlagged();

  boolean isEnabled();

  String getText();

  int getNumber();
}
