package BrareBex;

/**
 * Told of the progress and events of a transfer task.
 */
public interface TransferListener
{
	void notifyProgress(int percentDone, int speed, boolean[] abort);

	void notifyEvent(int type, String message, String summary, long total, String key, String status, String detail);
}
