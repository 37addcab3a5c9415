/*
 * Virtual table that lists user grants from a GrantRegistry. It emits one row per database and
 * user pair, holding the user, the database and a Y/N flag for each of eleven privilege columns.
 * The rows are returned as a list-backed result set over the column definitions given to the
 * constructor.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.List;

final class MysqlUserGrantsSource extends MetadataTable {
	
	private final GrantRegistry owner;

	public MysqlUserGrantsSource( final GrantRegistry owner, final ColumnDefinition[] drivers ) {
		super( null, drivers );
		this.owner = owner;
	}

	@Override
	public ResultSet2 execute() throws Exception {
		final List rows = new ArrayList();
		final String[] dbs = this.owner.getDatabaseNames();
		// One builder is reused for every row; each iteration sets all thirteen columns before
		// build, so no value from an earlier row is left in place.
		final RowBuilder builder = new UserPrivilegeDefaults();
		for ( final String db : dbs ) {
			final DatabaseGrants agreement = this.owner.getGrants( db );
			for ( final String userName : agreement.getUserNames() ) {
				// For example, a user holding only SELECT on database "shop" yields Db=shop,
				// Select_priv=Y, and N in the other ten privilege columns.
				builder.set( "User", userName )
					   .set( "Db", db )
					   .set( "Select_priv", agreement.hasPrivilege( userName, PrivilegeType.Select_priv ) ? "Y" : "N" )
					   .set( "Insert_priv", agreement.hasPrivilege( userName, PrivilegeType.Insert_priv ) ? "Y" : "N" )
					   .set( "Update_priv", agreement.hasPrivilege( userName, PrivilegeType.Update_priv ) ? "Y" : "N" )
					   .set( "Delete_priv", agreement.hasPrivilege( userName, PrivilegeType.Delete_priv ) ? "Y" : "N" )
					   .set( "Create_priv", agreement.hasPrivilege( userName, PrivilegeType.Create_priv ) ? "Y" : "N" )
					   .set( "Drop_priv", agreement.hasPrivilege( userName, PrivilegeType.Drop_priv ) ? "Y" : "N" )
					   .set( "Grant_priv", agreement.hasPrivilege( userName, PrivilegeType.Grant_priv ) ? "Y" : "N" )
					   .set( "Show_db_priv", agreement.hasPrivilege( userName, PrivilegeType.Show_db_priv ) ? "Y" : "N" )
					   .set( "Show_view_priv", agreement.hasPrivilege( userName, PrivilegeType.Show_view_priv ) ? "Y" : "N" )
					   .set( "Alter_priv", agreement.hasPrivilege( userName, PrivilegeType.Alter_priv ) ? "Y" : "N" )
					   .set( "Lock_tables_priv",  agreement.hasPrivilege( userName, PrivilegeType.Lock_tables_priv ) ? "Y" : "N" );
				rows.add( builder.build() );
			}
		}
		// A registry with no databases, or databases without users, gives an empty result set, not
		// an error.
		return new ListResultSet( this.columns, rows );
	}
}
