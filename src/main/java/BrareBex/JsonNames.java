package BrareBex;

/**
 * Names that JSON readers give to what has no name of its own.
 */
class JsonNames
{
  /** The name used for a member whose name is empty (""). */
  static final String EMPTY_MEMBER = "_empty";
}
