package BrareBex;

/**
 * ALTER USER or ALTER DATABASE (the parsed AlterStatement): the ADP connection has no users or databases of its own
 * to change (its one data source is the ADP API, its settings are the connection properties), so the statement fails
 * as not supported when it is prepared.
 */
public class AlterCommand extends UnsupportedStatement {
}
