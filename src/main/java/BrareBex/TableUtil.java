package BrareBex;

/**
 * Names of the tables that the engine itself answers: the sys_* catalog tables (what DatabaseMetaData queries)
 * and DUAL.
 */
public final class TableUtil {

	private static final String[] CATALOG_TABLES = { "sys_catalogs", "sys_schemas", "sys_tables", "sys_tabletypes",
			"sys_tablecolumns", "sys_procedures", "sys_procedureparameters", "sys_keycolumns", "sys_foreignkeys",
			"sys_indexes", "sys_datatypes" };

	private TableUtil() {
	}

	/** A sys_* catalog table (by its name, whatever catalog and schema qualify it). */
	public static boolean isCatalogTable(String catalog, String schema, String name) {
		return TextUtil.contains(CATALOG_TABLES, name, true);
	}

	/** DUAL, unqualified. */
	public static boolean isDualTable(String catalog, String schema, String name) {
		return catalog == null && schema == null && "DUAL".equalsIgnoreCase(name);
	}
}
