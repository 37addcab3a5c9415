package BrareBex;

/**
 * Base of the codec state records: they are copied with clone() to save and restore a coder's state.
 */
abstract class StateBase implements Cloneable {
  /** Empty data that the state's byte fields start with. */
  static final byte[] defaultBytes = new byte[0];
}
