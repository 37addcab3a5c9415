package BrareBex;

final class MySqlUserDefaults extends DefaultsTemplate {
        
        @Override
        public ConfigSource buildDefaults() throws Exception {
                setColumn("Host", "%");
                setColumn("Reload_priv", "Y");
                setColumn("Shutdown_priv", "N");
                setColumn("Process_priv", "N");
                setColumn("File_priv", "N");
                setColumn("References_priv", "N");
                setColumn("Index_priv", "N");
                setColumn("Super_priv", "N");
                setColumn("Create_tmp_table_priv", "N");
                setColumn("Lock_tables_priv", "Y");
                setColumn("Repl_slave_priv", "Y");
                setColumn("Repl_client_priv", "Y");
                setColumn("Create_view_priv", "N");
                setColumn("Create_routine_priv", "N");
                setColumn("Alter_routine_priv", "N");
                setColumn("Event_priv", "N");
                setColumn("Trigger_priv", "N");
                setColumn("max_questions", 0);
                setColumn("max_updates", 0);
                setColumn("max_connections", 0);
                setColumn("max_user_connections", 0);
                setColumn("plugin", "mysql_native_password");
                setColumn("password_expired", "N");
                setColumn("account_locked", "N");
                setColumn("Create_Tablespace_priv", "N");

                return super.buildDefaults();
        }

}
