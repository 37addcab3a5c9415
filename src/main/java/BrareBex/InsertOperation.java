package BrareBex;

/**
 * INSERT: the ADP API takes no new rows for the provider's tables (their schemas define no insert body), so an INSERT
 * into a known table fails as read-only and one into an unknown table as unknown.
 */
public class InsertOperation implements SessionCommand {

    public String getName() {
        return "INSERT";
    }

    public void execute(DatabaseSession session) throws OAuthException {
        String table = session.getRecord().get("tablename");
        ConfigParser.getTableInfo(session, table, true);
        throw ExceptionFactory.create("The table {0} is read-only: INSERT is not supported.", table);
    }
}
