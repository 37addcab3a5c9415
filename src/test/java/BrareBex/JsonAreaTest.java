package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class JsonAreaTest {
  private static final String WORKERS = "{\"workers\":[{\"associateOID\":\"G1\",\"person\":{\"legalName\":{\"givenName\":\"Ann \\\"A\\\"\"}},"
      + "\"workAssignments\":[{\"positionID\":\"P1\"},{\"positionID\":\"P2\"}]},{\"associateOID\":\"G2\",\"workAssignments\":[]}],\"meta\":{\"total\":2}}";

  /** A session whose commit keeps a copy of the record in its headers. */
  private static DatabaseSession session(List<ConfigSource> rows) {
    ConfigSource headers = new ConfigSource();
    return (DatabaseSession) Proxy.newProxyInstance(DatabaseSession.class.getClassLoader(), new Class<?>[] {DatabaseSession.class},
        (proxy, method, args) -> {
          switch (method.getName()) {
            case "getHeaders": return headers;
            case "getRecord": return new ConfigSource();
            case "commit":
              ConfigSource row = new ConfigSource();
              row.setSchema(headers);
              rows.add(row);
              return null;
            default: return null;
          }
        });
  }

  private static List<ConfigSource> read(String json, String... rowPaths) {
    List<ConfigSource> rows = new ArrayList<>();
    new JsonXPathReader(session(rows)).addPaths(json, new ArrayList<>(Arrays.asList(rowPaths)));
    return rows;
  }

  @Test
  void rowPathGivesOneRowPerItemWithNestedValuesFlattened() {
    List<ConfigSource> rows = read(WORKERS, "/json/workers");
    assertEquals(2, rows.size());
    assertEquals("G1", rows.get(0).get("associateOID"));
    assertEquals("Ann \"A\"", rows.get(0).get("person.legalName.givenName"));
    assertEquals("P1", rows.get(0).get("workAssignments.positionID"));
    assertEquals("G2", rows.get(1).get("associateoid"));
    assertNull(rows.get(1).get("person.legalName.givenName"));
  }

  @Test
  void nestedRowPathRepeatsTheValuesOfItsParent() {
    List<ConfigSource> rows = read(WORKERS, "$.workers", "json/workers/workAssignments");
    assertEquals(3, rows.size());
    assertEquals("P1", rows.get(0).get("positionID"));
    assertEquals("P2", rows.get(1).get("positionID"));
    assertEquals("G1", rows.get(1).get("associateOID"));
    assertEquals("G2", rows.get(2).get("associateOID"));
  }

  @Test
  void inputInPiecesWithMappedColumns() {
    List<ConfigSource> rows = new ArrayList<>();
    JsonXPathReader reader = new JsonXPathReader(session(rows));
    Hashtable<String, String> columns = new Hashtable<>();
    columns.put("/json/workers/person/legalName/givenName", "FirstName");
    reader.setLookupTable(columns);
    reader.registerPaths(new ArrayList<>(Arrays.asList("/json/workers")));
    for (int i = 0; i < WORKERS.length(); i += 7) {
      reader.parseChars(WORKERS.toCharArray(), i, Math.min(7, WORKERS.length() - i));
    }
    reader.finishPaths();
    assertEquals(2, rows.size());
    assertEquals("Ann \"A\"", rows.get(0).get("FirstName"));
  }

  @Test
  void malformedJsonIsRefused() {
    OAuthException e = assertThrows(OAuthException.class, () -> read("{\"workers\":[{\"a\":1,]}", "/json/workers"));
    assertTrue(e.getMessage().contains("Expected json"), e.getMessage());
    assertThrows(ProtocolRuntimeException.class, () -> new JsonReader().parseString("{\"a\":1"));
  }

  @Test
  void valueWrittenAtAPathReadsBack() {
    JsonReader json = new JsonReader();
    json.parseString("{\"a\":{\"b\":[10,\"x\\ny\",{\"c\":null}]},\"d\":true}");
    json.setRaw("$.a.b[1]");
    assertEquals(2, json.getDepth());
    assertEquals("x\ny", json.getText());
    assertTrue(json.isValid("/json/a/b/[2]/c"));
    assertFalse(json.isValid("$.a.z"));
    json.setValue("new \"value\"");
    json.setRaw("$");
    JsonReader again = new JsonReader();
    again.parseString(json.getRawTextValue());
    again.setRaw("$.a.b[1]");
    assertEquals("new \"value\"", again.getText());
    again.setRaw("$.a.b");
    assertEquals(3, again.size2());
  }
}
