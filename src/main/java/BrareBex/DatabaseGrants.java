package BrareBex;

/**
 * The users that have grants on one database, and which privileges each holds.
 */
interface DatabaseGrants {

	String[] getUserNames() throws Exception;

	boolean hasPrivilege( String userName, PrivilegeType privilege ) throws Exception;
}
