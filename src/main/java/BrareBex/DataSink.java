package BrareBex;

/**
 * Receives what a ChunkDecoder decodes: the data of the chunks, the trailer, and errors.
 */
interface DataSink {
  void feed(byte[] data);

  void ignoreTrailer(byte[] trailer);

  void handleError(int type, String message);
}
