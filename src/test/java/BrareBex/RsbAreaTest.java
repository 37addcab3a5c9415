package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class RsbAreaTest {

  /** An operation that commits one row per value of its input "names" and leaves "total" uncommitted. */
  static class ListOperation implements SessionCommand {
    public String getName() {
      return "list";
    }

    public void execute(DatabaseSession session) {
      String[] names = session.getValue("names").split(",");
      for (String name : names) {
        session.setValue("name", name);
        session.commit();
      }
      session.setValue("total", String.valueOf(names.length));
    }
  }

  private static DatabaseSessionImpl session() {
    Hashtable<String, Class> ops = new Hashtable<String, Class>();
    ops.put("LIST", ListOperation.class);
    return new DatabaseSessionImpl(new ScriptContext("main", ops, new Hashtable<String, Object>(), new RowCursor(), null, null));
  }

  private static ConfigSource input(String names) {
    ResultRow2 in = new ResultRow2(new RowCursor());
    in.setValue("names", names);
    return in;
  }

  /** Each commit hands one row to the caller's row set and clears the header item; uncommitted values reach the extra output. */
  @Test
  void committedRowsReachTheRowSetAndTheRestTheExtraOutput() {
    List<String> rows = new ArrayList<String>();
    ResultRow2 extra = new ResultRow2(new RowCursor(), true);
    session().insert("list", input("a,b"), row -> rows.add(row.get("name") + "/" + row.get("total")), null, extra);
    assertEquals(List.of("a/null", "b/null"), rows);
    assertEquals("2", extra.getValue("total"));
    assertNull(extra.getValue("name"));
  }

  /** Rows of a select are filtered by every value of the filter item; unknown operations and input items as outputs fail. */
  @Test
  void selectFiltersAndCallsAreChecked() {
    DatabaseSessionImpl s = session();
    ResultRow2 filter = new ResultRow2(new RowCursor());
    filter.setValue("name", "b");
    ConfigSource[] rows = s.selectWhere("list", input("a,b,c"), filter);
    assertEquals(1, rows.length);
    assertEquals("b", rows[0].get("name"));
    assertThrows(OAuthException.class, () -> s.select("nope", input("a")));
    assertThrows(OAuthException.class, () -> s.insert("list", input("a"), row -> { }, new ResultRow2(new RowCursor()), null));
    assertThrows(OAuthException.class, () -> new DatabaseSessionImpl(new ScriptContext("main", new Hashtable<String, Class>(),
        new Hashtable<String, Object>(), new RowCursor(), null, null)).commit());
  }

  private static List<String> enumerate(String attr, String value) {
    TemplateElement node = new TemplateElement("rsb:enum", null, 1);
    node.attributes.add(new XmlAttribute(attr, "", "", value));
    EnumTag tag = new EnumTag(node);
    List<String> seen = new ArrayList<String>();
    TemplateElement child = new TemplateElement("rsb:text", node, 2);
    child.handler = (Processor) ctx -> seen.add(new TemplateExpression("[_value]", child).evaluate(ctx));
    TemplateItem item = new TemplateItem("input");
    item.setValue("b", "2");
    item.setValue("a", "1");
    item.setValue("_hidden", "3");
    tag.process(new ProcessContext(item));
    return seen;
  }

  /** A range runs down as well as up; a list skips empty entries; attributes are enumerated by name, internal ones left out. */
  @Test
  void enumTagRangesListsAndAttributes() {
    assertEquals(List.of("3", "2", "1"), enumerate("range", "3..1"));
    assertEquals(List.of("x", "y", "z"), enumerate("range", "x..z"));
    assertEquals(List.of("a", "b"), enumerate("list", "a\n\nb"));
    assertEquals(List.of("1", "2"), enumerate("attr", "*"));
    assertThrows(TemplateException.class, () -> enumerate("range", "a..10"));
    assertThrows(TemplateException.class, () -> enumerate("bogus", "x"));
  }

  /** COM_FIELD_LIST answers the columns of the table to a user with SELECT on the schema, and an access error to others. */
  @Test
  void fieldListNeedsSelectOnTheSchema() throws Exception {
    ColumnDefinition id = new ColumnDefinition("id", null) { { tableName = "Workers"; } };
    ColumnDefinition other = new ColumnDefinition("x", null) { { tableName = "Jobs"; } };
    ClientSession.Catalog catalog = new ClientSession.Catalog();
    catalog.add(new ClientSession.Schema("INFORMATION_SCHEMA", new ColumnDefinition[] { id, other }));
    GrantRegistry security = new GrantRegistry() {
      public String[] getDatabaseNames() { return new String[] { "INFORMATION_SCHEMA" }; }
      public DatabaseGrants getGrants(String db) {
        return new DatabaseGrants() {
          public String[] getUserNames() { return new String[] { "ann" }; }
          public boolean hasPrivilege(String user, PrivilegeType p) { return user.equals("ann") && p == PrivilegeType.Select_priv; }
        };
      }
    };
    ClientPacket packet = new ClientPacket(4, "workers");
    CommandResult ok = new FieldListCommand(new ClientSession(1, new ClientSession.User("ann", "h"), new ClientSession.Server(security), catalog), null).execute(packet);
    assertEquals(List.of(id), ((FieldListResult) ok).fields);
    CommandResult denied = new FieldListCommand(new ClientSession(2, new ClientSession.User("bob", "h"), new ClientSession.Server(security), catalog), null).execute(packet);
    assertEquals(1142, ((ErrorResult) denied).error.code);
  }
}
