package BrareBex;

import java.util.Map;

/**
 * The context an expression is resolved in: the connection's functions' context and the variables bound by name.
 */
interface VariableScope extends Context {

	/** The values of the variables, by name. */
	Map<String, Object> getBindings();
}
