package BrareBex;

/**
 * Buffered bits of a bit-oriented decoder, read out most significant first.
 */
interface BitSource {

  boolean isEmpty();

  int readBits(int count) throws java.io.IOException;
}
