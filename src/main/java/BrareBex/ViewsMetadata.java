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
	public ResultSet2 getResultSet() throws Exception {
		List rows = new ArrayList();
		for (ConfigEntry ce : this.getEntryList().entries) {

			// Get all the views in the schema and populate views meta data
			ViewInfo[] vpi_list = new ViewInfo[0];
			try {
				vpi_list = ce.catalog.getViews(null, null, null);
			} catch (Exception e) {
				if (this.logger != null) {
					this.logger.log(0, this.logTag, TextUtil.describe(e));
				}
			}

			for (ViewInfo vpi : vpi_list) {
				ConfigSource row = this.viewRow(ce, vpi);
				rows.add(row);
			}
		}
 
		return new ListResultSet(this.owner, rows, this.columns);
	}


	/**
	 * Get the meta data for a view
	 *  
	 * @param entryInfo ConfigEntry
	 * @param view ViewInfo
	 * @return ConfigSource
	 * @throws OAuthException
	 */
	private ConfigSource viewRow(ConfigEntry entryInfo, ViewInfo view) throws OAuthException {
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
