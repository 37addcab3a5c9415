package BrareBex;

import java.util.HashMap;
import java.util.Map;

/**
 * The scope of a connection: functions are evaluated for it, with the variables given (none when null).
 */
final class SessionRef implements VariableScope {

	private final ConverterHost session;
	private final Map<String, Object> bindings;
	private final ResolvedType resultType;

	SessionRef(ConverterHost session, Map<String, Object> bindings, ResolvedType resultType) {
		this.session = session;
		this.bindings = bindings == null ? new HashMap<String, Object>() : bindings;
		this.resultType = resultType;
	}

	@Override
	public ConverterHost getSession() {
		return session;
	}

	@Override
	public ResolvedType getResultType() {
		return resultType;
	}

	@Override
	public Map<String, Object> getBindings() {
		return bindings;
	}
}
