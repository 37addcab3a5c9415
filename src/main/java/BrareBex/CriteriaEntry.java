package BrareBex;

import java.util.ArrayList;

/**
 * A criterion of a WHERE clause on one column: the column, its table, the operator and the value (or IN values).
 */
public class CriteriaEntry {

	private String columnName;
	private Token table;
	private Operator operator;
	private String value;
	private ArrayList<String> values;

	public String getColumnName() { return columnName; }
	public void setColumnName(String columnName) { this.columnName = columnName; }
	public Token getTable() { return table; }
	public void setTable(Token table) { this.table = table; }
	public Operator getOperator() { return operator; }
	public void setOperator(Operator operator) { this.operator = operator; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public ArrayList<String> getValues() { return values; }
	public void setValues(ArrayList<String> values) { this.values = values; }
}
