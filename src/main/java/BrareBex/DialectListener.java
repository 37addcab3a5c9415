package BrareBex;

/**
 * Told of each SQL statement that a SqlDatabase writes when it executes a statement.
 */
public interface DialectListener
{
	void onSql(String sql) throws Exception;
}
