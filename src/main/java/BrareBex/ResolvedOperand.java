package BrareBex;

/**
 * One side of a criterion, resolved: for a column, the column and the name it goes to the server under;
 * for a constant, its text (for an IN list, the values and valueText, the values joined by commas).
 */
public class ResolvedOperand {

	public ColumnDefinition column;
	public String value;
	public String valueText;
	public String[] values;

	public String[] getValues() {
		return values;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
