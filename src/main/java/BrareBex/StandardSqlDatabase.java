package BrareBex;

/**
 * The SqlDatabase of the standard dialects: what it writes depends only on its SqlHandler.
 */
public class StandardSqlDatabase extends SqlDatabase
{
	public StandardSqlDatabase(SqlDialect connf)
	{
		super(connf);
	}

	@Override
	public SqlDatabase copy()
	{
		StandardSqlDatabase db = new StandardSqlDatabase(getConnectionFactory());
		db.setHandler(getHandler().copy());
		return db;
	}
}
