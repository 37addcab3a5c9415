package BrareBex;

/**
 * Writes the rows of a table and the types of its columns (name -> type name).
 */
public interface TableWriter
{
	void writeRows(Token table, ConfigSource[] rows) throws Exception;

	void writeColumns(Token table, ConfigSource columns) throws Exception;
}
