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

	// ----- added for GroupByRewriter: the container's name, its aggregates and its tagged columns -----
	private String name;
	private ExprList<SqlIdentifier> aggregates = new ExprList<SqlIdentifier>();
	private int aggregateFlags;
	private ExprList<SqlIdentifier> taggedColumns = new ExprList<SqlIdentifier>();

	public void setName(String name) {
		this.name = name;
	}

	/** The aggregate expressions computed over the container's rows (empty when there are none). */
	public ExprList<SqlIdentifier> getAggregates() {
		return aggregates;
	}

	/** The options of the aggregation, as bits. */
	public int getAggregateFlags() {
		return aggregateFlags;
	}

	public void setAggregates(ExprList<SqlIdentifier> aggregates, int flags) {
		this.aggregates = aggregates == null ? new ExprList<SqlIdentifier>() : aggregates;
		this.aggregateFlags = flags;
	}

	/** The columns tagged for the engine's own use (empty when there are none). */
	public ExprList<SqlIdentifier> getTaggedColumns() {
		return taggedColumns;
	}

	public void setTaggedColumns(ExprList<SqlIdentifier> columns) {
		this.taggedColumns = columns == null ? new ExprList<SqlIdentifier>() : columns;
	}
}
