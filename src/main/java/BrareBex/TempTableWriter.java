package BrareBex;

import java.util.Enumeration;

/**
 * Writes query results into a temporary table.
 * The table is named after the command with a "#TEMP" suffix.
 *
 */
public class TempTableWriter extends SessionCommandBase implements SessionCommand
{
	/**
	 * Copies the result columns and rows into a temporary table and
	 * reports one affected row on the session.
	 *
	 * @param nc the database session
	 *
	 * @throws OAuthException if writing the table fails
	 */
	@Override
	public void run(DatabaseSession nc) throws OAuthException
	{
		bind(nc);

		result.finish();

		// create temporary Set with defined columns
		TableWriter tnc = source.openTableWriter();
		String tableName = this.name + "#TEMP";
		String set = source.getSetName();
		String ds = source.getDataSourceName();

		Token ct = Token.of(set, ds, tableName).build();
		ConfigSource flds = PropertiesFactory.create();

		Enumeration e = result.getColumns().keys();
		while( e.hasMoreElements() )
		{
			String colName = (String)e.nextElement();
			flds.put( colName, ((ColumnInfo)result.getColumns().get(colName)).getTypeName() );
		}

		try
		{
			tnc.writeRows( ct, rowData.getRows() );
			tnc.writeColumns( ct, flds );

			nc.setValue( "@affectedrows", "1" );

			nc.commit();
		}
		catch(Exception ex)
		{
			throw ErrorFactory.wrap((Throwable) ex);
		}
	}

	@Override
	public String getCommandText() { return ""; }
}
