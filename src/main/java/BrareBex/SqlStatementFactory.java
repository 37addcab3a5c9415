package BrareBex;

/**
 * Makes the statement that runs a piece of SQL on a session (StatementBuilder; a provider may register its own
 * under ConnectionOption.StatementFactory).
 */
public interface SqlStatementFactory {

	/** type: 1 SQL text, 4 a procedure call. */
	AbstractStatement prepareStatement(ConverterHost conn, int type, String sql) throws Exception;

	AbstractStatement createStatement(ConverterHost conn, SqlQuery query) throws Exception;
}
