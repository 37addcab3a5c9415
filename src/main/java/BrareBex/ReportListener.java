package BrareBex;

/**
 * Callback interface for reporting log messages, detailed and event log entries, upload progress
 * with its bytes, and job status with progress values.
 */
public interface ReportListener 
{	
	public void logMessage(int level, String message);

	public void logDetail(int level, String message, int threadID, String detail, boolean showInEventView);

	public void logEvent(int level, String message, String detail);
	
	public void reportUpload(String jobID, int percentDone, byte[] bytes, String error, String driver, String detail,
			boolean[] keepReadingBytesBuf);
	
	public void reportStatus(String jobID, int currentProgress, String status);
}
