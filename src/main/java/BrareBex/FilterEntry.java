package BrareBex;

/**
 * A criterion that goes to the server: the column, the name it is sent under, its operator and its value.
 * For IN the value holds the listed values, separated by commas.
 */
public class FilterEntry {

	private String name;
	private String value;
	private Operator operator = Operator.EQUAL;
	private ColumnDefinition column;

	public FilterEntry() {
	}

	public FilterEntry(String name, String value, Operator operator, ColumnDefinition column) {
		this.name = name;
		this.value = value;
		this.operator = operator;
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** The values of an IN filter. */
	public String[] getValues() {
		return TextUtil.split(value, ",");
	}

	public Operator getOperator() {
		return operator;
	}

	public ColumnDefinition getColumn() {
		return column;
	}

	public void setColumn(ColumnDefinition column) {
		this.column = column;
	}
}
