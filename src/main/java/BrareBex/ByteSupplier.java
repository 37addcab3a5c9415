package BrareBex;

/**
 * Refills a bit buffer from its underlying input.
 */
interface ByteSupplier {

  void fill() throws java.io.IOException;
}
