package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SqlDatabaseTest {

	private static final String SELECT = "SELECT Name, Id AS WorkerId FROM Workers WHERE Status = 'Don''t' "
			+ "AND (Age > 30 OR Dept IN ('A', 'B')) AND Manager IS NULL ORDER BY Name DESC LIMIT 5";

	@Test
	public void selectIsWrittenInTheDialect() throws Exception {
		SqlQuery query = SqlQuery.parse(SELECT);

		String sqlite = SqlDatabase.createDefault().buildSql(query.getStatement());
		assertEquals("SELECT Name, Id AS WorkerId FROM Workers WHERE ((Status = 'Don''t' AND (Age > 30 OR "
				+ "Dept IN ('A', 'B'))) AND Manager IS NULL) ORDER BY Name DESC LIMIT 5", sqlite);
		// what is written parses back to the same statement
		assertEquals(sqlite, SqlDatabase.createDefault().buildSql(SqlQuery.parse(sqlite).getStatement()));

		SqlDatabase server = SqlDatabase.create("SQLServer");
		server.getHandler().setFlag(true);
		server.execute(query.getSelect());
		assertEquals("SELECT [Name], [Id] AS [WorkerId] FROM [Workers] WHERE (([Status] = N'Don''t' AND ([Age] > 30 OR "
				+ "[Dept] IN (N'A', N'B'))) AND [Manager] IS NULL) ORDER BY [Name] DESC LIMIT 5", server.getLastSql());
		assertEquals(Arrays.asList("Name", "WorkerId"), Arrays.asList(server.getColumnNames()));
		// the registered dialect is copied, not changed; unknown names fall back to Sqlite
		assertEquals("[a b].x", SqlDatabase.create("SQLServer").buildSql(new ColumnRef(new Token(null, null, "a b"), "x")));
		assertEquals("\"a \"\"b\".x", SqlDatabase.create("nosuch").buildSql(new ColumnRef(new Token(null, null, "a \"b"), "x")));
	}

	@Test
	public void driverSettingsDecideHowTheQueryIsWritten() throws Exception {
		SqlQuery query = SqlQuery.parse("SELECT * FROM cat.sch.Workers WHERE Name <> 'x'");
		assertEquals("SELECT * FROM \"sch\".\"Workers\" WHERE \"Name\" <> 'x'", formatQuoted("oracle.jdbc.OracleDriver", query));
		assertEquals("SELECT * FROM \"Workers\" WHERE \"Name\" <> 'x'", formatQuoted("org.sqlite.JDBC", query));
		AbstractJdbcDriver other = AbstractJdbcDriver.forConnectionString("com.acme.Driver");
		assertEquals("com.acme.Driver", other.getDriverClassName());
		assertThrows(ConnectionException.class, () -> other.connect("jdbc:acme:x", null, new java.util.Properties()));
	}

	private static String formatQuoted(String driverClass, SqlQuery query) throws Exception {
		AbstractJdbcDriver driver = AbstractJdbcDriver.forConnectionString(driverClass);
		driver.getSettings().setFlag(true);
		return driver.formatQuery(query);
	}

	@Test
	public void localViewIsSavedAndReadBack(@TempDir Path dir) throws Exception {
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("Location", dir.toString());
		ConverterHost host = new ConverterHost(settings);

		LocalViewCache views = new LocalViewCache(host, "views.json");
		assertEquals(0, views.listViews().size());
		views.updateView(0, "Active", SqlQuery.parse("SELECT Name FROM Workers WHERE Status = 'Active'").getSelect());
		assertThrows(OAuthException.class, () -> views.updateView(0, "active",
				SqlQuery.parse("SELECT Id FROM Workers").getSelect()));
		assertThrows(OAuthException.class, () -> views.updateView(2, "Missing", null));
		assertEquals(true, Files.exists(dir.resolve("views.json")));

		LocalViewCache reread = new LocalViewCache(new ConverterHost(settings), "views.json");
		assertEquals(Arrays.asList("Active"), reread.listViews());
		assertEquals("SELECT Name FROM Workers WHERE Status = 'Active'", reread.getView("ACTIVE"));

		reread.updateView(1, "Active", SqlQuery.parse("SELECT Id FROM Workers").getSelect());
		assertEquals("SELECT Id FROM Workers", new LocalViewCache(host, "views.json").getView("Active"));
		reread.updateView(2, "Active", null);
		assertNull(new LocalViewCache(host, "views.json").getView("Active"));
	}

	@Test
	public void alterStatementHidesItsSecrets() {
		AlterStatement user = new AlterStatement(AlterTarget.USER, "admin", true);
		assertEquals("ALTER USER IF EXISTS admin IDENTIFIED BY '*****'", new AlterStatementBuilder().of(user, "pw").build());
		AlterStatement db = new AlterStatement(AlterTarget.DATABASE, "cache", false);
		db.addOption(new AlterOption("DBURL", "jdbc:x:User=a;Password=pw;"));
		db.addOption(new AlterOption("Driver", "org.x.Driver"));
		assertEquals("ALTER DATABASE cache DBURL = 'jdbc:x:User=a;Password=*****;', Driver = 'org.x.Driver'",
				new AlterStatementBuilder().of(db, "pw").build());
	}
}
