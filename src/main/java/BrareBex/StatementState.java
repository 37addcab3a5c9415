/*
 * Holds the parts of one statement being built or parsed. These are names of tables, schemas,
 * columns, indexes and other objects, a where clause, type and option text, plus flags and numeric
 * settings. The text buffers are created once in the constructor and afterwards only cleared, so
 * reset returns the object to its starting state for reuse. Only some parts have public getters.
 */
package BrareBex;

/**
 * Mutable per-statement state.
 * All StringBuilderLike fields are cleared by reset().
 */
public class StatementState implements Cloneable
{
	/**
	 * Twenty-one text buffers in all; reset clears each of them.
	 */
	private StringBuilderLike tableName;
	private StringBuilderLike schemaName;
	private StringBuilderLike aliasName;
	private StringBuilderLike columnName;
	private StringBuilderLike alterName;
	private StringBuilderLike whereClause;
	private StringBuilderLike dataType;
	private StringBuilderLike defaultValue;
	private StringBuilderLike indexName;
	private StringBuilderLike keyName;
	private StringBuilderLike constraintName;
	private StringBuilderLike referenceName;
	private StringBuilderLike viewName;
	private StringBuilderLike triggerName;
	private StringBuilderLike routineName;
	private StringBuilderLike eventName;
	private int mode;
	private boolean exists;
	private StringBuilderLike charset;
	private StringBuilderLike collation;
	private boolean distinct;
	private long offset;
	private int count;
	private StringBuilderLike comment;
	private boolean temporary;
	private StringBuilderLike engine;
	private int position;
	private StringBuilderLike options;

	public StatementState()
	{
		tableName = new StringBuilderLike();
		schemaName = new StringBuilderLike();
		aliasName = new StringBuilderLike();
		columnName = new StringBuilderLike();
		alterName = new StringBuilderLike();
		whereClause = new StringBuilderLike();
		dataType = new StringBuilderLike();
		defaultValue = new StringBuilderLike();
		indexName = new StringBuilderLike();
		keyName = new StringBuilderLike();
		constraintName = new StringBuilderLike();
		referenceName = new StringBuilderLike();
		viewName = new StringBuilderLike();
		triggerName = new StringBuilderLike();
		routineName = new StringBuilderLike();
		eventName = new StringBuilderLike();
		charset = new StringBuilderLike();
		collation = new StringBuilderLike();
		comment = new StringBuilderLike();
		engine = new StringBuilderLike();
		options = new StringBuilderLike();
		// Sets the scalar fields through the same path a later reuse takes, so a new object and a
		// reset one start alike.
		reset();
	}

	public void reset()
	{
		// Scalars go back to zero or false; offset is a long and takes 0L.
		mode = 0;
		exists = false;
		distinct = false;
		offset = 0L;
		count = 0;
		temporary = false;
		position = 0;

		// Buffers are cleared in place rather than replaced, so reset allocates nothing.
		tableName.clear();
		schemaName.clear();
		aliasName.clear();
		columnName.clear();
		alterName.clear();
		whereClause.clear();
		dataType.clear();
		defaultValue.clear();
		indexName.clear();
		keyName.clear();
		constraintName.clear();
		referenceName.clear();
		viewName.clear();
		triggerName.clear();
		routineName.clear();
		eventName.clear();
		charset.clear();
		collation.clear();
		comment.clear();
		options.clear();
		engine.clear();
	}

	/**
	 * Public getters cover only table, schema, data type, routine, exists, charset and collation;
	 * the other parts have no accessor here.
	 */
	public String getTableName() { return tableName.getText(); }

	public String getSchemaName() { return schemaName.getText(); }

	public String getDataType() { return dataType.getText(); }

	public String getRoutineName() { return routineName.getText(); }

	public boolean isExists() { return exists; }

	public String getCharset() { return charset.getText(); }

	public String getCollation() { return collation.getText(); }

	/**
	 * super.clone copies fields one for one, so a clone shares the same buffer objects with the
	 * original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
