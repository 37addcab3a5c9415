/*
 * Template tag that repeats its child elements once per enumerated value, taken from a numeric or
 * single-character range, a string split into a list, or the attributes of an item. The
 * constructor checks the attribute mix. enumerate then builds a per-tag scope parented to the
 * chosen item, makes it current, and writes _value, _index, _count, _attr and _separator into it
 * before each pass over the children. Header and footer children are detached in addChild and run
 * once around the items, only when at least one item was emitted. A StopException cuts short one
 * item and a BreakException the whole run.
 */
package BrareBex;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class EnumTag implements ContainerTag, Processor
{
  private String tagName = null;
  private TemplateExpression listSeparator = null;
  private TemplateExpression attrExpr;
  private TemplateExpression recurse = null;
  private TemplateExpression list = null;
  private TemplateExpression range = null;
  private boolean expand = false;
  private TemplateExpression item;
  private TemplateExpression namespace;
  private TemplateExpression separator = null;
  private TemplateElement node;
  private HeaderTag headerHandler = null;
  private FooterTag footerHandler = null;
  /**
   * Created by the first enumerate call and reused by later runs; it is cleared both before and
   * after each run.
   */
  private TemplateItem scope = null;
  /**
   * Set once the first item is emitted; it triggers the header, gives that item an empty separator
   * and decides whether the footer runs.
   */
  private boolean firstDone = false;

  static final TagNames NAME_SET =
    new TagNames("enum", "rsb:enum", "api:enum", "arc:enum");

  public EnumTag(TemplateElement node)
    throws
      TemplateException
  {
    String attrName = null;
    String attrValue = null;
    this.node = node;

    // Resolve the tag name from its accepted aliases.
    tagName = NAME_SET.resolve(node);

    // Everything has to be an attribute.
    int index = 0;
    Enumeration enumeration = this.node.attributes.elements();
    // Each attribute maps to one expression; attr and prefix are synonyms, sep and listseparator
    // match by case-sensitive prefix while the other names ignore case, and any other name fails
    // the tag.
    while (enumeration.hasMoreElements())
      {
        XmlAttribute attr = (XmlAttribute)enumeration.nextElement();
        attrName = attr.getName();
        attrValue = attr.getValue();

        if (attrName.equalsIgnoreCase("item"))
          item = new TemplateExpression(attrValue, this.node);
        else if (attrName.equalsIgnoreCase("attr") ||
                 attrName.equalsIgnoreCase("prefix"))
          attrExpr = new TemplateExpression(attrValue, this.node);
        else if (attrName.equalsIgnoreCase("ns"))
          namespace = new TemplateExpression(attrValue, this.node);
        else if (attrName.startsWith("sep"))
          separator = new TemplateExpression(attrValue, this.node);
        else if (attrName.startsWith("listseparator"))
          listSeparator = new TemplateExpression(attrValue, this.node);
        else if (attrName.equalsIgnoreCase("range"))
          range = new TemplateExpression(attrValue, this.node);
        else if (attrName.equalsIgnoreCase("list"))
          list = new TemplateExpression(attrValue, this.node);
        else if (attrName.equalsIgnoreCase("recurse"))
          recurse = new TemplateExpression(attrValue, this.node);
        else if (attrName.equalsIgnoreCase("expand"))
          expand = attrValue.equalsIgnoreCase("true");
        else
          throw new TemplateException
            (getTagName(),
             "Unknown attribute " + attrName + ".", this.node);
        index++;
      }

    if (namespace != null && attrExpr != null)
      throw new TemplateException
        (getTagName(),
         "An item can be enumerated based on a prefix OR a namespace, not both.",
         this.node);

    // A list excludes item, attr/prefix, ns and range; separator, listseparator, expand and
    // recurse may still appear.
    if (list != null &&
        (item != null || attrExpr != null || namespace != null ||
         range != null))
        throw new TemplateException
          (getTagName(),
           "Only list and separator may be specified when enumerating through a list.",
           this.node);

    // A range excludes item, attr/prefix and ns.
    if (range != null && (item != null || attrExpr != null || namespace != null))
      throw new TemplateException
        (getTagName(),
         "Item, prefix or separator should not be specified while enumerating" +
         " through a range", this.node);
  }

  /**
   * _separator defaults to ",", is replaced by sep, then by listseparator when both are set, and
   * is "" for the first item, which also runs the header; with no separator attributes three items
   * get "", ",", ",". A StopException from a child ends only that item's children.
   */
  private static void emitItem(EnumTag tag, ProcessContext v)
    throws EvalException
  {
    try
      {
        String comma = ",";

        if (tag.separator != null)
          comma = tag.separator.evaluate(v);

        if (tag.listSeparator != null)
          comma = tag.listSeparator.evaluate(v);

        if (!tag.firstDone)
          {
            tag.runHeader(v);
            comma = "";
          }

        tag.firstDone = true;
        tag.scope.setValue("_separator", comma);

        tag.processChildren(v);
      }
    catch (StopException say)
      {
      }
  }

  private static void enumerateList(EnumTag tag, ProcessContext context)
    throws
      EvalException
  {
    String data = tag.list.evaluate(context);
    String separator = "\n";
    if (tag.separator != null)
      separator = tag.separator.evaluate(context);

    // sep doubles as the split delimiter, quoted so it is matched literally, with newline as
    // default; String.split drops trailing empty pieces.
    String[] values = data.split(TemplateUtil.quoteRegex(separator));

    // _count counts every piece, including blank ones skipped below, and _index keeps the piece's
    // position, so "a\n\nb" gives _count 3 with a at _index 1 and b at _index 3.
    tag.scope.setValue("_count", "" + values.length);
    for (int i = 0; i < values.length; i++)
      {
        String value = values[i].trim();
        if (value.equals(""))
          continue;

        tag.scope.setValue("_index", "" + (i + 1));
        tag.scope.setValue("_value", value);

        emitItem(tag, context);

      } // end for
  }

  private static void enumerateRange(EnumTag tag, ProcessContext context)
    throws
      EvalException
  {
    String r = tag.range.evaluate(context);
    String start = null, end = null;
    int index = -1;

    // "start..end" splits at the first ".."; a single value starts at 1 for a number or at a
    // otherwise, so "5" means 1..5 and "e" means a..e.
    if ((index = r.indexOf("..")) != -1)
      {
        start = r.substring(0, index);
        end = r.substring(index + 2);
      }
    else
      {
        end = r;
        if (TemplateUtil.isNumber(end))
          start = "1";
        else
          start = "a";
      }

    // The range is numeric when the end is numeric, and the start must then be numeric as well.
    if (TemplateUtil.isNumber(end))
      {
        int inc = 1;
        int index1 = 0;

        int value1 = TemplateUtil.toInt(end);

        if (TemplateUtil.isNumber(start) == false)
          throw new TemplateException
            (tag.getTagName(),
             "Invalid range, e.g of valid ranges are 1..20, a..z, A..z, z..a"
             + " etc :", tag.node);

        int value2 = TemplateUtil.toInt(start);

        // Here value1 holds the end and value2 the start; the step becomes -1 when counting down.
        if (value1 < value2)
          inc = -1;

        // The loop stops one step past the end, so 3..1 emits 3, 2, 1 and 2..2 emits 2 once;
        // ranges set only _value, not _index or _count.
        for (int ii = value2; ii != (value1 + inc); ii += inc)
          {
            tag.scope.setValue("_value", "" + ii);
            emitItem(tag, context);
          }
      }
    else
      {
        // It may be a range of characters
        if (end.length() != 1 || start.length() != 1)
          throw new TemplateException
            (tag.getTagName(),
             "Invalid range, e.g of valid ranges are 1..20, a..z, A..z, z..a"
             + " etc :", tag.node);

        int inc = 1;

        // Unlike the numeric branch, value1 is the start and value2 the end here; z..a emits z
        // down to a.
        char value1 = start.charAt(0), value2 = end.charAt(0);

        if (value2 < value1)
          inc = -1;

        for (int ii = value1; ii != (value2 + inc); ii += inc)
          {
            tag.scope.setValue("_value", "" + (char)ii);
            emitItem(tag, context);
          }
      }
  }

  @Override
  public void process(ProcessContext v)
    throws EvalException
  {
    // On an EvalException the context handles the error before it is rethrown, and exitTag runs in
    // every case.
    v.setLocation(node.line);
    v.enterTag(this);

    try
      {
        enumerate(this, v);
      }
    catch (EvalException ex)
      {
        v.handleError(this, ex);
        throw ex;
      }
    finally
      {
        v.exitTag(this);
      }
  }

  public static void enumerate(EnumTag tag, ProcessContext v)
    throws
    EvalException
  {
    // Reset so each run of the tag triggers the header on its own first item.
    tag.firstDone = false;

    String attrName = "*";
    String namespace = null;
    AttributeName attr = null;
    TemplateItem cursor = null;

    if (tag.scope == null)
      tag.scope = v.createScope(v.newScopeName("_enum"));

    if (tag.attrExpr != null)
      {
        attrName = tag.attrExpr.evaluate(v);
        // An item name may prefix the attribute, separated by '.'
        int index = attrName.indexOf('.');
        if (tag.item != null && index != -1)
          throw new TemplateException
            (tag.getTagName(),
             "You can either specify an item name using the item parameter"
             + " or as part of the attr parameter but not both."
             + " Item parameter specified is "
             + tag.item.evaluate(v)
             + " and attr parameter specified is "
             + attrName
             + ".", tag.node);
        // A dotted attr such as "order.id" sets the cursor to item order and attrName to id in
        // lower case; a trailing dot fails.
        if (index != -1)
          {
            if (index == attrName.length() - 1)
              throw new TemplateException
                (tag.getTagName(),
                 "The attr parameter should not end in '.'",
                 tag.node);

            cursor = v.findItem(attrName.substring(0, index));
            attrName = attrName.substring(index + 1).toLowerCase();
          }
      }

    if (tag.item != null)
      {
        String item = tag.item.evaluate(v);
        // The item name "_" selects the current item; an unknown name fails the tag.
        if (item.equals("_"))
          cursor = v.getCurrentItem();
        else
          cursor = v.findItem(item);

        if (cursor == null)
          throw new TemplateException
            (tag.getTagName(),
             "The item " + tag.item.evaluate(v) + " does not exist.",
             tag.node);
      }
    else
      if (cursor == null)
        cursor = v.getCurrentItem();

    if (tag.namespace != null)
      namespace = tag.namespace.evaluate(v);

    // The scope is emptied and parented to the cursor, then pushed and made current so the
    // children evaluate against it.
    tag.scope.clear();
    tag.scope.setParent(cursor);

    try
      {
        Object val = null;
        boolean recurse = true;

        v.pushScope(tag.scope);
        v.setCurrentItem(tag.scope);

        if (tag.range != null)
          enumerateRange(tag, v);
        else if (tag.list != null)
          enumerateList(tag, v);
        else
          {
            // recurse only matters in attribute mode, and only "false", in any case, turns it off.
            if (tag.recurse != null)
              if (tag.recurse.evaluate(v).toLowerCase().equals("false"))
                recurse = false;

            // The wildcard branch takes names ending in "*" but not "#", including the default
            // "*"; an ns value replaces attrName in the listing as "@" plus the namespace.
            if (!attrName.endsWith("#") && attrName.endsWith("*"))
              {
                Vector attrs = null;
                if (namespace != null)
                  attrs = cursor.getAttributeNames("@" + namespace, recurse);
                else
                  attrs = cursor.getAttributeNames(attrName, recurse);

                Collections.sort(attrs);
                // seq joins multiple values below and also becomes _separator through emitItem.
                String seq = "\n";
                if (tag.separator != null)
                  seq = tag.separator.evaluate(v);
                // iterate attrs
                int index = 0;
                for (int ii = 0; ii < attrs.size(); ii++)
                  {
                    String name = (String)attrs.elementAt(ii);
                    String value = "";
                    // Names starting with "_" are skipped without advancing index, but later skips
                    // come after index++, so _index can have gaps.
                    if (name.startsWith("_"))
                      continue;
                    index++;
                    AttributeName attr1 =
                      TemplateUtil.parseAttributeName(name, cursor.getNamespaces());
                    if (attr1 == null)
                      continue;

                    Vector values =
                      cursor.getAttributeValues(attr1.qualifiedName, true);
                    if (values == null)
                      continue;

                    // With expand and more than one value, each value is emitted on its own with a
                    // "#n" suffix on _attr, _count set to the number of values and the same
                    // _index.
                    if (tag.expand && values.size() > 1)
                      {
                        for (int vv = 0; vv < values.size(); vv++)
                          {
                            tag.scope.setValue("_count", "" + values.size());
                            tag.scope.setValue("_attr", name + "#" + (vv + 1));
                            tag.scope.setValue("_value", (String)values.elementAt(vv));
                            tag.scope.setValue("_index", "" + index);
                            emitItem(tag, v);
                          }
                      } // expand
                    else
                      {
                        // Otherwise the values are joined: [x, y] with no sep gives _value "x\ny"
                        // and _count 2.
                        for (int vv = 0; vv < values.size(); vv++)
                          {
                            if (vv != 0)
                              value += seq;
                            value += (String)values.elementAt(vv);
                          }
                        tag.scope.setValue("_count", "" + values.size());
                        tag.scope.setValue("_attr", name);
                        tag.scope.setValue("_value", value);
                        tag.scope.setValue("_index", "" + index);
                        emitItem(tag, v);
                      } // emit only once
                  } // name iterator
              }
            else
              {
                // A trailing "#" is stripped, so "color#" emits each value of color as color#1,
                // color#2 with _index 1, 2; this branch sets no _count.
                if (attrName.endsWith("#"))
                  attrName = attrName.substring(0, attrName.length() - 1);
                AttributeName attr2 =
                  TemplateUtil.parseAttributeName(attrName, cursor.getNamespaces());
                if (attr2 != null)
                  {
                    Vector alternatives =
                      cursor.getAttributeValues(attr2.qualifiedName, true);

                    if (alternatives != null)
                      {
                        for (int i = 0; i < alternatives.size(); i++)
                          {
                            tag.scope.setValue("_attr", attrName + "#" + (i + 1));
                            tag.scope.setValue("_value", (String)alternatives.elementAt(i));
                            tag.scope.setValue("_index", "" + (i + 1));
                            emitItem(tag, v);
                          } // alternates iterator
                      } // alternatives
                  } // attr2
              } // named attr
          }

      }
    catch (BreakException nusay)
      {
      }
    finally
      {
        // Runs even after a BreakException, so the scope is emptied, popped and the previous
        // current item restored before the footer.
        tag.scope.setName((String)null);
        tag.scope.clear();
        v.popScope();
        v.restoreCurrentItem();
      }

    // The footer runs only when at least one item was emitted.
    if (tag.firstDone)
      tag.runFooter(v);
  }

  /**
   * Processes the children.
   */
  protected void processChildren(ProcessContext v)
    throws
      EvalException
  {
    if (node == null)
      return;

    Enumeration enumeration = node.getChildren().elements();
    while (enumeration.hasMoreElements())
    {
      TemplateElement child = (TemplateElement)enumeration.nextElement();
      Object instance = child.handler;
      // Children without a handler are skipped; any handler present must be a Processor.
      if (instance != null)
      {
        Processor processable = (Processor)instance;
        processable.process(v);
      }
    }
  }

  protected void runHeader(ProcessContext context)
    throws EvalException
  {
    if (headerHandler != null)
      headerHandler.process(context);
  }

  protected void runFooter(ProcessContext context)
    throws EvalException
  {
    if (footerHandler != null)
      footerHandler.process
        (context);
  }

  @Override
  public void addChild(TemplateElement child)
  {
    // See if we need to pull out our header or footer
    if (child.handler instanceof HeaderTag)
    {
      // Header and footer are taken out of the node so processChildren does not run them per item;
      // all other children stay.
      node.removeChild(child);
      headerHandler = (HeaderTag)child.handler;
    }
    else if (child.handler instanceof FooterTag)
    {
      node.removeChild(child);
      footerHandler = (FooterTag)child.handler;
    }
  }

  public String getTagName()
  {
    return tagName;
  }

}
