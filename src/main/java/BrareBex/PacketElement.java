package BrareBex;

/**
 * Base of the parts of an OpenPGP packet, with a scratch buffer for hashing.
 */
public abstract class PacketElement {
  protected byte[] workBuffer = new byte[64];
}
