package BrareBex;

/**
 * Told of the events of a core component.
 */
public interface CoreListener
{
  void onConfirm( String lineMarker, String context, boolean[] outcome );

  void onError( int lineMarker, String context );

  void onData( String resultLabel, byte[] context );

  void onNotice( String resultType, String resultLabel, String messageLabel, String context );

  void onPacket( String messageType, String messageLabel, String marker, byte[] context );

  void onAuthorize( byte[] handler, String messageType, String messageLabel, String resultLabel, boolean[] exitCondition );

  void onStatus( String exitCondition );
}
