package BrareBex;

/**
 * A parsed CREATE, ALTER or DROP of a view: its type ("LOCAL VIEW" for a view kept in the UserDefinedViews file),
 * its name and, for CREATE and ALTER, the SELECT it stands for (its source).
 */
public class ViewDefinition extends SqlStatement {

	private final String action;
	private final String type;
	private final String name;
	private final RequestDescriptor source;

	public ViewDefinition(String action, String type, String name, RequestDescriptor source) {
		this.action = action;
		this.type = type;
		this.name = name;
		this.source = source;
		this.table = new Token(null, null, name);
	}

	/** CREATE, ALTER or DROP. */
	public String getAction() {
		return action;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public RequestDescriptor getSource() {
		return source;
	}
}
