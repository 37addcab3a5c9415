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
}
