package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * View meta data
 *
 **/

final class ViewsMetadata extends MetadataTable {

	public ViewsMetadata(NamedEntryList entries, ColumnDefinition[] columns) throws Exception {
		super(entries, columns);
	}

	@Override
	public ResultSet2 execute() throws Exception {
		List rows = new ArrayList();
		for (ConfigEntry ce : this.configs.entries) {

			// Get all the views in the schema and populate views meta data
			Table[] vpi_list = new Table[0];
			try {
				vpi_list = ce.value.getViews(null, null, null);
			} catch (Exception e) {
				if (this.logger != null) {
					this.logger.log(0, this.logTag, TextUtil.getMessage(e));
				}
			}

			for (Table vpi : vpi_list) {
				ConfigSource row = this.viewRow(ce, vpi);
				rows.add(row);
			}
		}
 
		return new ListResultSet(this.columns, rows);
	}


	/**
	 * Get the meta data for a view
	 *  
	 * @param entryInfo ConfigEntry
	 * @param view Table
	 * @return ConfigSource
	 * @throws OAuthException
	 */
	private ConfigSource viewRow(ConfigEntry entryInfo, Table view) throws OAuthException {
		ConfigSource row = PropertiesFactory.create();
		row.put("TABLE_CATALOG", "def");
		row.put("TABLE_SCHEMA", entryInfo.name);
		row.put("TABLE_NAME", view.getName());
		row.put("TABLE_TYPE", "VIEW");
		row.put("VIEW_DEFINITION", "");
		row.put("CHECK_OPTION", "NONE");
		row.put("IS_UPDATABLE", "NO");
		row.put("DEFINER", "");
		row.put("SECURITY_TYPE", "");
		row.put("CHARACTER_SET_CLIENT", "utf8");
		row.put("COLLATION_CONNECTION", "utf8_general_ci");

		return (row);
	}
}
