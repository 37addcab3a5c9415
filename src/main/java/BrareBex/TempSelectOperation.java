package BrareBex;

/**
 * TEMPSELECT: the rows of a #TEMP table of the connection (those TEMPINSERT wrote), one committed row each.
 */
public class TempSelectOperation implements SessionCommand {

    public String getName() {
        return "TEMPSELECT";
    }

    public void execute(DatabaseSession session) throws OAuthException {
        ConverterHost host = (ConverterHost) session.getProperty("connection");
        String table = session.getRecord().get("tablename");
        ConfigSource[] rows = host.getHost().getRows(table);
        if (rows == null) {
            throw ExceptionFactory.create("The table {0} does not exist.", table);
        }
        for (ConfigSource row : rows) {
            for (String name : row.names()) {
                session.setValue(name, row.get(name));
            }
            session.commit();
        }
    }
}
