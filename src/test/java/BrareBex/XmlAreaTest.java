package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class XmlAreaTest {

  /** What XmlStreamWriter writes is well-formed XML with its namespaces declared and its text escaped. */
  @Test
  void writtenXmlReadsBack() throws Exception {
    XmlStreamWriter w = new XmlStreamWriter(null, null);
    w.writeStartElement("a:feed", "urn:a");
    w.writeStartElement("a:entry", "urn:a");
    w.writeText("Tom & \"Jerry\" <2>");
    w.writeEndElement();
    w.writeStartElement("b:entry", "urn:b");
    w.flush();

    String xml = new String(w.getBytes(), StandardCharsets.UTF_8);
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(w.getBytes()));
    assertEquals("urn:a", doc.getDocumentElement().getNamespaceURI(), xml);
    assertEquals("Tom & \"Jerry\" <2>", XPathFactory.newInstance().newXPath().evaluate("/*/*[1]", doc));
    assertEquals("urn:b", doc.getDocumentElement().getElementsByTagName("b:entry").item(0).getNamespaceURI());
    // the prefix a is declared once, on the root
    assertEquals(xml.indexOf("xmlns:a="), xml.lastIndexOf("xmlns:a="));
  }

  @Test
  void writerRefusesBadNamesAndUnbalancedEnds() {
    XmlStreamWriter w = new XmlStreamWriter(null, null);
    assertThrows(DriverException.class, () -> w.writeStartElement("1item", ""));
    assertThrows(DriverException.class, () -> w.writeEndElement());
  }

  private static XmlNode item(XmlNode parent, String name, String id, String text) {
    Vector attrs = new Vector();
    if (id != null) {
      attrs.add(new XmlAttribute("id", "", "", id));
    }
    XmlNode n = new XmlNode(parent, "", name, name, "", attrs, new Vector(), 0, 1);
    n.setText(text);
    parent.appendChild(n);
    return n;
  }

  /** XmlNode.selectNode: positions, attribute filters (with a '/' in the value), last() and sibling steps. */
  @Test
  void selectNodeFollowsPathSteps() {
    XmlNode doc = new XmlNode();
    XmlNode root = new XmlNode(doc, "", "root", "root", "", new Vector(), new Vector(), 0, 0);
    doc.appendChild(root);
    item(root, "item", "a/1", "first");
    item(root, "other", null, "x");
    item(root, "item", "b", "second");
    item(root, "item", "c", "third");

    assertEquals("second", doc.selectNode("root/item[2]").getText());
    assertEquals("first", doc.selectNode("root/item[@id='a/1']").getText());
    assertEquals("third", doc.selectNode("root/item[last()]").getText());
    assertEquals("second", doc.selectNode("root/item[last()-1]").getText());
    assertEquals("x", doc.selectNode("root/item/next()").getText());
    assertEquals("/root/item", doc.selectNode("root/item[3]").getPath().substring(doc.getPath().length()));
    assertNull(doc.selectNode("root/item[9]"));
    assertNull(doc.selectNode("root/missing"));
  }

  /** TreeNode records the XML of an element while it is open: attributes, escaped text, nested elements. */
  @Test
  void treeNodeRecordsElementXml() {
    TreeNode n = new TreeNode("order", "order");
    n.openElement("order", true);
    n.writeValue("order");
    n.addAttribute("id", "7");
    n.writeValue("note");
    n.appendValue("a<b");
    n.closeElement();
    n.closeElement();
    assertEquals("<order id=\"7\"><note>a&lt;b</note></order>", n.getText());
    assertTrue(n.isOpen());
  }

  /** XPathXmlBuilder: paths with indexes build JSON objects and arrays; value types decide quoting. */
  @Test
  void pathsBuildJson() {
    XPathXmlBuilder b = new XPathXmlBuilder();
    b.setValue("json/name", "Ann \"A\"");
    b.setTypedValue("json/age", "1,234", NullMarker.NUMBER);
    b.setTypedValue("json/tags[1]", "y", NullMarker.TEXT);
    b.setTypedValue("json/tags[0]", "x", NullMarker.TEXT);
    b.setValue("json/job/id", "7");
    b.setTypedValue("json/active", "TRUE", NullMarker.BOOLEAN);
    b.setValue("json/extra", "{\"k\":1}");
    assertEquals("{\"name\":\"Ann \\\"A\\\"\",\"age\":1234,\"tags\":[\"x\",\"y\"],\"job\":{\"id\":\"7\"},"
        + "\"active\":true,\"extra\":{\"k\":1}}", b.toString());
    assertThrows(OAuthException.class, () -> b.setValue("json/bad[x]", "1"));
  }

  /** Without writeEmpty, empty and null members are left out; row mode makes rows an array. */
  @Test
  void emptyMembersAndRows() {
    XPathXmlBuilder b = new XPathXmlBuilder();
    b.setWriteEmpty(false);
    b.setValue("json/a", "");
    b.setValue("json/b", "1");
    assertEquals("{\"b\":\"1\"}", b.toString());
    XPathXmlBuilder rows = new XPathXmlBuilder();
    rows.setRowMode(true);
    rows.setValue("/json/Row/a", "1");
    rows.setValue("/json/Row[1]/a", "2");
    assertEquals("[{\"a\":\"1\"},{\"a\":\"2\"}]", rows.toString());
  }

  /** XmlProcessor parses input given in pieces: events come as elements complete, entities resolved. */
  @Test
  void streamingParserFiresEventsAcrossChunks() {
    StringBuilder log = new StringBuilder();
    XmlEventListener l = (XmlEventListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { XmlEventListener.class }, (proxy, m, args) -> {
          if (m.getName().equals("onStartElement")) log.append("<").append(args[1]).append("|").append(args[0]);
          if (m.getName().equals("onEndElement")) log.append("</").append(args[1]).append(args[3]);
          if (m.getName().equals("onCharacters")) log.append("[").append(args[0]).append("]");
          return null;
        });
    XmlProcessor p = new XmlProcessor(l);
    p.input("<?xml version=\"1.0\"?><r xmlns:x=\"urn:x\"><x:a id=\"1 &amp; 2\">A &l");
    assertEquals("<r|<a|urn:x", log.toString());
    assertEquals("1 & 2", p.getAttributeValue(0));
    p.input("t;B<![CDATA[<c>]]></x:a><!-- n --><e/></r>");
    p.close();
    assertEquals("<r|<a|urn:x[A <B][<c>]</afalse<e|</etrue</rfalse", log.toString());
    XmlProcessor bad = new XmlProcessor(l);
    OAuthException e = assertThrows(OAuthException.class, () -> bad.input("<a><b></a>"));
    assertTrue(e.getMessage().contains("Invalid XML"));
  }

  private static DatabaseSession session(java.util.List<String> rows) {
    ConfigSource[] h = { new ConfigSource() };
    return (DatabaseSession) java.lang.reflect.Proxy.newProxyInstance(XmlAreaTest.class.getClassLoader(),
        new Class[] { DatabaseSession.class }, (proxy, m, args) -> {
          if (m.getName().equals("getHeaders")) return h[0];
          if (m.getName().equals("getRecord")) return new ConfigSource();
          if (m.getName().equals("commit")) { rows.add(h[0].get("name") + "," + h[0].get("id")); h[0] = new ConfigSource(); }
          return null;
        });
  }

  /** RsbXmlBase (XML) and JsonBase (JSON) commit one record per repeat element, with its values by name. */
  @Test
  void readersCommitOneRecordPerRepeatElement() {
    java.util.List<String> rows = new java.util.ArrayList<String>();
    new RsbXmlBase(session(rows)).parseWithPath(
        "<root><item><name>A &amp; B</name><id>1</id></item><item><name>C</name></item></root>", "/root/item");
    assertEquals("[A & B,1, C,null]", rows.toString());
    rows.clear();
    new JsonBase(session(rows)).parse("{\"items\":[{\"name\":\"A\",\"id\":1},{\"name\":\"B\"}]}", "/json/items");
    assertEquals("[A,1, B,null]", rows.toString());
  }

  /** The JSON_STREAM_AGGREGATES writer (ParserHandler) reads a document given in pieces: one record per repeat element. */
  @Test
  void parserHandlerStreamsOneRecordPerRepeatElement() throws Exception {
    java.util.List<String> rows = new java.util.ArrayList<String>();
    DocumentWriter w = DocumentWriter.create(OutputFormat.JSON_STREAM_AGGREGATES, settings(rows, "/json/items"));
    assertEquals(OutputFormat.JSON_STREAM_AGGREGATES, w.getFormat());
    char[] doc = "{\"items\":[{\"name\":\"A\",\"id\":1},{\"name\":\"B\"}]}".toCharArray();
    w.writeChars(doc, 0, 12);
    w.writeChars(doc, 12, doc.length - 12);
    w.end();
    assertEquals("[A,1, B,null]", rows.toString());
  }

  /** The CSV writer names values by the first line; quotes hold separators, line breaks and doubled quotes. */
  @Test
  void csvWriterReadsQuotedValuesAcrossPieces() throws Exception {
    java.util.List<String> rows = new java.util.ArrayList<String>();
    DocumentWriter w = DocumentWriter.create(OutputFormat.CSV, settings(rows, null));
    char[] doc = "id,name\r\n1,\"A, \"\"B\"\"\n\"\n2,C".toCharArray();
    for (int i = 0; i < doc.length; i += 5) {
      w.writeChars(doc, i, Math.min(5, doc.length - i));
    }
    w.end();
    assertEquals("[A, \"B\"\n,1, C,2]", rows.toString());
    DocumentWriter bad = DocumentWriter.create(OutputFormat.CSV, settings(rows, null));
    bad.writeChars("a\n\"b".toCharArray(), 0, 4);
    assertThrows(OAuthException.class, bad::end);
  }

  /** A sync block pairs a table's values before and after; the after block must name the same table (error with position). */
  @Test
  void syncBlocksPairTablesAndRefuseMismatchedNames() throws Exception {
    SyncBlock[] blocks = new SyncBlockParser("<syncblocks><sync><before><t id=\"1\"><n>old</n></t></before>"
        + "<after isupsert=\"true\"><t><n type=\"string\">new</n></t></after></sync>"
        + "<sync><after><table catalog=\"c\" schema=\"s\" name=\"t2\"/><n>x</n></after></sync></syncblocks>").getSyncBlocks();
    TableData t = blocks[0].getTables().get(0);
    assertEquals(1, blocks[0].getTables().size());
    assertEquals("t true id=1 n=old", t.tableName + " " + t.isUpsert + " " + t.beforeRows.get(0).getName() + "="
        + t.beforeRows.get(0).getValue() + " " + t.beforeRows.get(1).getName() + "=" + t.beforeRows.get(1).getValue());
    assertEquals("n=new string", t.afterRows.get(0).getName() + "=" + t.afterRows.get(0).getValue() + " " + t.afterRows.get(0).getType());
    TableData t2 = blocks[1].getTables().get(0);
    assertEquals("c.s.t2 false x", t2.catalog + "." + t2.schema + "." + t2.tableName + " " + t2.isUpsert + " " + t2.afterRows.get(0).getValue());
    Exception e = assertThrows(Exception.class, () -> new SyncBlockParser(
        "<x><sync>\n<before><a/></before>\n  <after><b/></after></sync></x>").getSyncBlocks());
    assertTrue(e.getMessage().endsWith("Expected: [a]. Error Position: (3,10)."), e.getMessage());
  }

  /** The Atom writer writes the header once, a null value as m:null, skips @type names, and flushes past 150 rows. */
  @Test
  void atomWriterWritesRowsAndFlushesInBatches() throws Exception {
    java.io.StringWriter out = new java.io.StringWriter();
    AtomXmlWriter w = new AtomXmlWriter("NS", "Workers", null);
    for (int i = 0; i < 150; i++) {
      RowCursor row = new RowCursor();
      row.setAttr("id", "" + i);
      row.setAttr("id@type", "int");
      w.writeRow(out, row);
    }
    assertEquals("", out.toString());
    RowCursor row = new RowCursor();
    row.setAttr("name", null);
    w.writeRow(out, row);
    String xml = out.toString();
    assertEquals(1, xml.split("<Workers xmlns=").length - 1);
    assertTrue(xml.contains("<element m:type=\"NS.WorkersOutput\">\r\n    <id>149</id>\r\n  </element>"), xml);
    assertTrue(xml.endsWith("<name m:null=\"true\"/>\r\n  </element>\r\n"), xml);
    assertTrue(!xml.contains("@type"));
  }

  private static DatabaseSession settings(java.util.List<String> rows, String repeat) {
    DatabaseSession s = session(rows);
    return (DatabaseSession) java.lang.reflect.Proxy.newProxyInstance(XmlAreaTest.class.getClassLoader(),
        new Class[] { DatabaseSession.class }, (proxy, m, args) -> {
          if (m.getName().equals("getColumnIndex")) return repeat != null && args[0].equals("repeatelementxpath") ? 1 : 0;
          if (m.getName().equals("getStringAt")) return repeat;
          return m.invoke(s, args);
        });
  }
}
