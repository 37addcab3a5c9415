package BrareBex;

import java.util.Hashtable;
import java.util.TreeMap;

/**
 * LISTTABLES: the provider's tables and views (ViewDefinitions), by name, one committed row each with TableName, TableType
 * and Description; the input's tablename, when given, picks one. An internal table (other:isinternal) is the schema of the
 * table that queries name without its "Internal" suffix (WorkersInternal.rsd is Workers: ConfigParser, WorkersQuery).
 */
public class ListTablesOperation implements SessionCommand {

    public String getName() {
        return "LISTTABLES";
    }

    public void execute(DatabaseSession session) throws OAuthException {
        String table = session.getRecord().get("tablename");
        for (Hashtable<String, String> definition : new TreeMap<String, Hashtable<String, String>>(ViewDefinitions.getDefinitions()).values()) {
            String name = definition.get("title");
            if (TextUtil.toBoolean(definition.get("other:isinternal"), false) && name.endsWith("Internal")) {
                name = name.substring(0, name.length() - "Internal".length());
            }
            if (!TextUtil.isEmpty(table) && !TextUtil.equalsIgnoreCase(table, name)) {
                continue;
            }
            session.setValue("TableName", name);
            session.setValue("TableType", definition.get("type"));
            session.setValue("Description", TextUtil.defaultIfEmpty(definition.get("desc"), definition.get("description")));
            session.commit();
        }
    }
}
