package BrareBex;

final class MySqlUserDefaults extends DefaultsBase {
    @Override
    public ConfigSource buildDefaults() throws Exception {
        this.setDefault("Host", "%");
        this.setDefault("Reload_priv", "Y");
        this.setDefault("Shutdown_priv", "N");
        this.setDefault("Process_priv", "N");
        this.setDefault("File_priv", "N");
        this.setDefault("References_priv", "N");
        this.setDefault("Index_priv", "N");
        this.setDefault("Super_priv", "N");
        this.setDefault("Create_tmp_table_priv", "N");
        this.setDefault("Lock_tables_priv", "Y");
        this.setDefault("Repl_slave_priv", "Y");
        this.setDefault("Repl_client_priv", "Y");
        this.setDefault("Create_view_priv", "N");
        this.setDefault("Create_routine_priv", "N");
        this.setDefault("Alter_routine_priv", "N");
        this.setDefault("Event_priv", "N");
        this.setDefault("Trigger_priv", "N");
        this.setDefault("max_questions", Integer.valueOf(0));
        this.setDefault("max_updates", Integer.valueOf(0));
        this.setDefault("max_connections", Integer.valueOf(0));
        this.setDefault("max_user_connections", Integer.valueOf(0));
        this.setDefault("plugin", "mysql_native_password");
        this.setDefault("password_expired", "N");
        this.setDefault("account_locked", "N");
        this.setDefault("Create_Tablespace_priv", "N");
        return super.buildDefaults();
    }
}
