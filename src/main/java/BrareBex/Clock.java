package BrareBex;

/**
 * Source of a time value in milliseconds.
 */
interface Clock {
	
	public long getTimeMillis();
	
}
