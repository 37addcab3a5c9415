package BrareBex;

import java.util.Hashtable;

/**
 * LISTTABLES: the provider's tables and views (ViewDefinitions), one committed row each with TableName, TableType and
 * Description; the input's tablename, when given, picks one.
 */
public class ListTablesOperation implements SessionCommand {

    public String getName() {
        return "LISTTABLES";
    }

    public void execute(DatabaseSession session) throws OAuthException {
        String table = session.getRecord().get("tablename");
        for (Hashtable<String, String> definition : ViewDefinitions.getDefinitions().values()) {
            if (!TextUtil.isEmpty(table) && !TextUtil.equalsIgnoreCase(table, definition.get("title"))) {
                continue;
            }
            session.setValue("TableName", definition.get("title"));
            session.setValue("TableType", definition.get("type"));
            session.setValue("Description", TextUtil.defaultIfEmpty(definition.get("desc"), definition.get("description")));
            session.commit();
        }
    }
}
