package BrareBex;

/**
 * Context holder holds a context object for each thread.
 */
public final class ContextHolder {

	static class ThreadLocalHolder extends ThreadLocal {

		private ThreadLocalHolder() {
		}

		@Override
		public Object initialValue() {
			return null;
		}
	}	

	/**
	 * Get the local context object for the current thread.
	 * @return the local context object.
	 */
	public static Context get() {
		return (Context)holder.get();
	}	

	private static ThreadLocalHolder holder = new ThreadLocalHolder();
}
