package BrareBex;

/**
Set of boolean flags.
*/
class Flags {
  public boolean readable = true;
  public boolean writable = true;
  public boolean hidden   = false;
  public boolean locked   = false;
}
