package BrareBex;

/**
 * Receives the events a TextWriter passes on.
 */
public interface WriterListener
{
  void onError( int handler, String context );

  void onData( String lineMarker, byte[] result );
} // interface WriterListener
