package BrareBex;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a table's schema file (.rsd): its rsb:info element holds the table's attributes (title, other:paths, ...)
 * and one attr element per column. A column's plain attributes are read as "info:NAME" (info:name, info:type,
 * info:datatype, ...), its prefixed ones (other:*) as they are, and its value children as repeated "info:value".
 */
public class MetadataParser
{
  private final ConverterHost connection;
  private final String location;

  /**
   * The schema files are read from the directory location, else from the connection's Location property, else
   * from those that ship with the driver.
   */
  public MetadataParser(ConverterHost connection, String location)
  {
    this.connection = connection;
    this.location = location;
  }

  /** The rsb:info element of the schema file of that name. */
  public Element parse(String name) throws OAuthException
  {
    String dir = location != null ? location : connection == null ? null : connection.getProperty("Location");
    try
    {
      InputStream in;
      if (!TextUtil.isEmpty(dir) && new File(dir, name).isFile())
      {
        in = new FileInputStream(new File(dir, name));
      }
      else
      {
        in = MetadataParser.class.getResourceAsStream("/" + name);
      }
      if (in == null)
      {
        throw ExceptionFactory.create("The schema file {0} does not exist.", name);
      }
      try
      {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        NodeList infos = root.getElementsByTagName("rsb:info");
        if (infos.getLength() == 0)
        {
          throw ExceptionFactory.create("The schema file {0} has no rsb:info element.", name);
        }
        return (Element) infos.item(0);
      }
      finally
      {
        in.close();
      }
    }
    catch (OAuthException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw ExceptionFactory.create("The schema file {0} could not be read: {1}", name, TextUtil.getMessage(e));
    }
  }

  /** One record per column (attr element) of the table. */
  public ConfigSource[] getColumns(Element info)
  {
    ArrayList<ConfigSource> columns = new ArrayList<ConfigSource>();
    for (Node n = info.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE || !"attr".equals(n.getNodeName()))
      {
        continue;
      }
      ConfigSource column = new ConfigSource();
      NamedNodeMap attributes = n.getAttributes();
      for (int i = 0; i < attributes.getLength(); i++)
      {
        String name = attributes.item(i).getNodeName();
        column.put(name.indexOf(':') < 0 ? "info:" + name : name, attributes.item(i).getNodeValue());
      }
      for (Node v = n.getFirstChild(); v != null; v = v.getNextSibling())
      {
        if (v.getNodeType() == Node.ELEMENT_NODE && "value".equals(v.getNodeName()))
        {
          column.putValue("info:value", v.getTextContent());
        }
      }
      columns.add(column);
    }
    return columns.toArray(new ConfigSource[0]);
  }
}
