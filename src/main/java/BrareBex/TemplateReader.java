package BrareBex;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a script file (rsb:include, rsb:invoke) into its elements, each keyword element (rsb:, api:, arc:) with its
 * keyword made by StatementParser, and runs it.
 */
class TemplateReader
{
  static TemplateElement read(String path) throws EvalException
  {
    final TemplateElement[] root = new TemplateElement[1];
    try
    {
      SAXParserFactory.newInstance().newSAXParser().parse(new File(path), new DefaultHandler()
      {
        private Locator locator;
        private TemplateElement current;

        @Override
        public void setDocumentLocator(Locator locator)
        {
          this.locator = locator;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
        {
          current = new TemplateElement(qName, current, locator == null ? 0 : locator.getLineNumber());
          for (int i = 0; i < attributes.getLength(); i++)
          {
            String name = attributes.getQName(i);
            int colon = name.indexOf(':');
            current.attributes.add(new XmlAttribute(name.substring(colon + 1), "",
              colon < 0 ? "" : name.substring(0, colon), attributes.getValue(i)));
          }
          if (root[0] == null)
            root[0] = current;
          if (KeywordNames.isKeywordName(qName))
            StatementParser.parse(current);
        }

        @Override
        public void endElement(String uri, String localName, String qName)
        {
          current = current.getParent();
        }
      });
    }
    catch (OAuthException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new EvalException("rsb:include", "The script " + path + " could not be read: " + TextUtil.getMessage(e));
    }
    return root[0];
  }

  /** Runs the script read; rsb:return ends it. */
  static void run(TemplateElement root, ProcessContext v) throws EvalException
  {
    if (!(root.handler instanceof Processor))
      throw new EvalException("rsb:include", "The script does not start with a keyword (" + root.getTagName() + ").");
    try
    {
      ((Processor)root.handler).process(v);
    }
    catch (ReturnException ended)
    {
    }
  }
}
