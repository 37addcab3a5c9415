package BrareBex;

import java.util.Hashtable;

/**
 * What the user (the process) registers for all its connections, by option: User.registry (for example a
 * SqlStatementFactory under ConnectionOption.StatementFactory, which StatementBuilder asks first).
 */
public final class User {

	public static final User registry = new User();

	private final Hashtable<ConnectionOption, Object> values = new Hashtable<ConnectionOption, Object>();

	private User() {
	}

	public void register(ConnectionOption option, Object value) {
		if (value == null)
			values.remove(option);
		else
			values.put(option, value);
	}

	/** The value registered under the option, or the default. */
	public Object lookup(ConnectionOption option, Object defaultValue) {
		Object value = values.get(option);
		return value == null ? defaultValue : value;
	}
}
