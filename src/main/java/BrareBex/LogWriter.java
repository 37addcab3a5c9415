package BrareBex;

/**
 * Wraps another java object and forwards calls to its writeLog method.
 */
public class LogWriter extends ObjectWrapper {

	/**
	 * Create a new instance of this wrapper.
	 */
	public LogWriter(Object instance) throws Exception {
		super(instance, 1);
		initialize();
	}

	/**
	 * Wrap a call to the wrapped instance's writeLog(int, String) method.
	 */
	public void writeLog(int level, String message) throws Exception {
		invoke(0, Integer.valueOf(level), message);
	}



	/**
	 * Registers the wrapped method.
	 */
	private void initialize() throws Exception {
		registerMethod(0,"writeLog",new Class[] {intType, stringType});
	}
}
