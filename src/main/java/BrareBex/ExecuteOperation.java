package BrareBex;

/**
 * EXECUTEOPERATION: runs a stored procedure of the provider. The ADP provider defines none, so every name is unknown.
 */
public class ExecuteOperation implements SessionCommand {

    public String getName() {
        return "EXECUTEOPERATION";
    }

    public void execute(DatabaseSession session) throws OAuthException {
        throw ExceptionFactory.create("The stored procedure {0} does not exist.", session.getRecord().get("procedurename"));
    }
}
