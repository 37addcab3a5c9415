/*
 * Declares what a session offers over a data source: reading and setting named values, committing,
 * keyed put and remove, table insert and selects, and running SessionCommand objects with optional
 * arguments. Most methods may throw OAuthException; getStatus, getHeaders, getResult, getRecord
 * and getAttribute do not declare it.
 */
package BrareBex;

/**
 * Session interface for reading and writing values and running commands against a data source.
 */
public interface DatabaseSession
{
	ConfigSource getStatus();
	ConfigSource getHeaders();

	ConfigSource getResult();
	int getColumnIndex(String name) throws OAuthException;
	String getValue(String name) throws OAuthException;
	String getStringAt(String field, int row) throws OAuthException;
	void setValue(String field, String value) throws OAuthException;

	ConfigSource getRecord();

	void commit() throws OAuthException;

	void put(String key, String value) throws OAuthException;

	void remove(String key) throws OAuthException;

	void insert(String table, ConfigSource keys, InsertOptions flags, ConfigSource rows, ConfigSource types) throws OAuthException;

	ConfigSource[] select(String table, ConfigSource cols) throws OAuthException;

	ConfigSource[] selectWhere(String table, ConfigSource cols, ConfigSource where) throws OAuthException;

	Object getAttribute(String name);

	void execute(SessionCommand cmd) throws OAuthException;

	/**
	 * The execute overloads differ only in how many extra arguments go with the command; query is
	 * the variant that returns an array of results.
	 */
	void execute(SessionCommand cmd, ConfigSource arg1) throws OAuthException;

	void execute(SessionCommand cmd, ConfigSource arg1, InsertOptions arg2) throws OAuthException;

	ConfigSource[] query(SessionCommand cmd, ConfigSource arg1) throws OAuthException;

	Object getProperty(String name) throws OAuthException;
	void setProperty(String name, Object value) throws OAuthException;
}
