package BrareBex;

/**
 * A SELECT built by the engine rather than parsed: its columns, table and WHERE are set one by one.
 */
public class Container extends RequestDescriptor {

	public Container(ExprList<SqlIdentifier> columns) {
		super(columns == null ? new ExprList<SqlIdentifier>() : columns, null, null, null, null, null);
	}

	public void setColumns(ExprList<SqlIdentifier> columns) {
		this.selectList = columns;
	}

	/** Adds a criterion to the WHERE, joined by AND. */
	public void addFilter(BaseStatement criterion) {
		setWhere(getWhere() == null ? criterion : new LogicalExpression(getWhere(), LogicalOperator.And, criterion));
	}

	/** A SELECT of the columns from the table (SchemaResolver's schema queries). */
	public Container(ExprList<SqlIdentifier> columns, Token table) {
		this(columns);
		this.table = table;
	}
}
