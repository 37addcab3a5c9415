/*
 * Base for named privilege holders. Subclasses store and report a PrivilegeValue for each
 * PrivilegeType and must supply their own clone. A static table, filled once when the class loads,
 * maps 30 privilege types to their SQL keyword text. For example, Grant_priv maps to "GRANT
 * OPTION" and Create_tmp_table_priv maps to "CREATE TEMPORARY TABLES".
 */
package BrareBex;

import java.util.HashMap;

/**
 * Abstract base class for privilege descriptors.
 * Provides name storage and privilege type mapping.
 *
 */
abstract class PrivilegeDescriptor
{
	/**
	 * Fixed at construction; there is no setter.
	 */
	private final String name;
	/**
	 * Shared by every instance and filled only in the static block; looking up a type with no
	 * entry returns null.
	 */
	private static final HashMap<PrivilegeType, String> privilegeNames = new HashMap<>();

	static
	{
		// Several keys differ from their keyword text: Proxies_priv maps to "PROXY",
		// Repl_slave_priv to "REPLICATION SLAVE" and Show_db_priv to "SHOW DATABASES".
		privilegeNames.put(PrivilegeType.All_priv, "ALL");
		privilegeNames.put(PrivilegeType.Alter_priv, "ALTER");
		privilegeNames.put(PrivilegeType.Alter_routine_priv, "ALTER ROUTINE");
		privilegeNames.put(PrivilegeType.Create_priv, "CREATE");
		privilegeNames.put(PrivilegeType.Create_routine_priv, "CREATE ROUTINE");
		privilegeNames.put(PrivilegeType.Create_tablespace_priv, "CREATE TABLESPACE");
		privilegeNames.put(PrivilegeType.Create_tmp_table_priv, "CREATE TEMPORARY TABLES");
		privilegeNames.put(PrivilegeType.Create_user_priv, "CREATE USER");
		privilegeNames.put(PrivilegeType.Create_view_priv, "CREATE VIEW");
		privilegeNames.put(PrivilegeType.Delete_priv, "DELETE");
		privilegeNames.put(PrivilegeType.Drop_priv, "DROP");
		privilegeNames.put(PrivilegeType.Event_priv, "EVENT");
		privilegeNames.put(PrivilegeType.Execute_priv, "EXECUTE");
		privilegeNames.put(PrivilegeType.File_priv, "FILE");
		privilegeNames.put(PrivilegeType.Grant_priv, "GRANT OPTION");
		privilegeNames.put(PrivilegeType.Index_priv, "INDEX");
		privilegeNames.put(PrivilegeType.Insert_priv, "INSERT");
		privilegeNames.put(PrivilegeType.Lock_tables_priv, "LOCK TABLES");
		privilegeNames.put(PrivilegeType.Proxies_priv, "PROXY");
		privilegeNames.put(PrivilegeType.References_priv, "REFERENCES");
		privilegeNames.put(PrivilegeType.Reload_priv, "RELOAD");
		privilegeNames.put(PrivilegeType.Repl_client_priv, "REPLICATION CLIENT");
		privilegeNames.put(PrivilegeType.Repl_slave_priv, "REPLICATION SLAVE");
		privilegeNames.put(PrivilegeType.Select_priv, "SELECT");
		privilegeNames.put(PrivilegeType.Show_db_priv, "SHOW DATABASES");
		privilegeNames.put(PrivilegeType.Show_view_priv, "SHOW VIEW");
		privilegeNames.put(PrivilegeType.Shutdown_priv, "SHUTDOWN");
		privilegeNames.put(PrivilegeType.Super_priv, "SUPER");
		privilegeNames.put(PrivilegeType.Trigger_priv, "TRIGGER");
		privilegeNames.put(PrivilegeType.Update_priv, "UPDATE");
	}

	protected PrivilegeDescriptor(String name)
	{
		this.name = name;
	}

	public String getName() { return name; }

	public abstract void setPrivilege(PrivilegeType type, PrivilegeValue value);

	public abstract PrivilegeValue getPrivilege(PrivilegeType type);

	/**
	 * Declared abstract, so each concrete subclass must provide its own copy logic.
	 */
	@Override
	public abstract Object clone();
}
