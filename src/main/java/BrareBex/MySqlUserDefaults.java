/*
 * Fills a row with default values for a new MySQL user account before the base RowBuilder adds its
 * own. These are a wildcard host, privilege flags as Y/N strings, zero resource limits, the native
 * password plugin, and an account that is neither expired nor locked.
 */
package BrareBex;

final class MySqlUserDefaults extends RowBuilder {
    @Override
    public ConfigSource buildDefaults() throws Exception {
        this.set("Host", "%");
        this.set("Reload_priv", "Y");
        this.set("Shutdown_priv", "N");
        this.set("Process_priv", "N");
        this.set("File_priv", "N");
        this.set("References_priv", "N");
        this.set("Index_priv", "N");
        this.set("Super_priv", "N");
        this.set("Create_tmp_table_priv", "N");
        this.set("Lock_tables_priv", "Y");
        this.set("Repl_slave_priv", "Y");
        this.set("Repl_client_priv", "Y");
        this.set("Create_view_priv", "N");
        this.set("Create_routine_priv", "N");
        this.set("Alter_routine_priv", "N");
        this.set("Event_priv", "N");
        this.set("Trigger_priv", "N");
        // In MySQL's user table, zero for these max_* counters means no limit.
        this.set("max_questions", Integer.valueOf(0));
        this.set("max_updates", Integer.valueOf(0));
        this.set("max_connections", Integer.valueOf(0));
        this.set("max_user_connections", Integer.valueOf(0));
        this.set("plugin", "mysql_native_password");
        this.set("password_expired", "N");
        this.set("account_locked", "N");
        this.set("Create_Tablespace_priv", "N");
        // Base defaults are applied after the values set above.
        return super.buildDefaults();
    }
}
