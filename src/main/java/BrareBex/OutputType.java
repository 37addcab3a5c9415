package BrareBex;

/**
 * How a request's response is handed on; RAW hands the body on as it came.
 */
public enum OutputType {
	RAW
}
