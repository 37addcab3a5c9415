package BrareBex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps another java object and calls its public methods by reflection; a subclass registers each method it
 * forwards under an index.
 */
public class ObjectWrapper {
	protected static final Class intType = int.class;
	protected static final Class stringType = String.class;

	private final Object instance;
	private final Method[] methods;

	public ObjectWrapper(Object instance, int methodCount) {
		if (instance == null)
			throw new IllegalArgumentException("The wrapped instance is null.");
		this.instance = instance;
		this.methods = new Method[methodCount];
	}

	/**
	 * Looks up the wrapped instance's public method of this name and parameter types.
	 */
	protected void registerMethod(int index, String name, Class[] types) throws Exception {
		methods[index] = instance.getClass().getMethod(name, types);
	}

	/**
	 * Calls the method registered under the index; an exception the method throws is thrown as is.
	 */
	protected Object invoke(int index, Object... args) throws Exception {
		try {
			return methods[index].invoke(instance, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Exception)
				throw (Exception) cause;
			throw e;
		}
	}
}
