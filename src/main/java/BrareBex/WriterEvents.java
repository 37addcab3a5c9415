package BrareBex;

/**
 * Events a WriterComponent raises to its owner.
 */
public interface WriterEvents
{
  void onError( int handler, String context );

  void onData( String lineMarker, byte[] result );
} // interface WriterEvents
