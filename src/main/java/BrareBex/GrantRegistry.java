package BrareBex;

/**
 * The grants of the databases (schemas) of a connection, for the mysql.db system table.
 */
interface GrantRegistry {

	String[] getDatabaseNames() throws Exception;

	DatabaseGrants getGrants( String database ) throws Exception;
}
