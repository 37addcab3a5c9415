/*
 * Fills in default user-privilege row values, Host as "%" and a set of privilege columns as "N",
 * before the base builder builds the defaults.
 */
package BrareBex;

final class UserPrivilegeDefaults extends RowBuilder
{
    @Override
    public ConfigSource buildDefaults( ) throws Exception
    {
        set( "Host", "%" );
        set( "References_priv", "N" );
        set( "Index_priv", "N" );
        set( "Create_tmp_table_priv", "N" );
        set( "Create_view_priv", "N" );
        set( "Create_routine_priv", "N" );
        set( "Alter_routine_priv", "N" );
        set( "Event_priv", "N" );
        set( "Trigger_priv", "N" );
        return super.buildDefaults( );
    }
}
