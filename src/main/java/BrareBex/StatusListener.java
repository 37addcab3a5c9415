package BrareBex;

/**
 * Told of the status and events of a callback component.
 */
public interface StatusListener {

    void onStatus( int state, int progress, boolean[] cancel );

    void onEvent( int level, String resultCodes, String driver, long driverCode, String message, String sqlState, String detail );
}
