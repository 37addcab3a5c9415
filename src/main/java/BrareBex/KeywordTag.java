package BrareBex;

import java.util.Enumeration;

/**
 * A script keyword (rsb:set, rsb:call, ...) made from its element. Processing it marks its line, enters it, runs it
 * and leaves it, keeping where an error was raised, as EnumTag does.
 */
abstract class KeywordTag implements Processor
{
  protected final TemplateElement node;

  KeywordTag(TemplateElement node)
  {
    this.node = node;
  }

  public String getTagName()
  {
    return node.getTagName();
  }

  @Override
  public void process(ProcessContext v) throws EvalException
  {
    v.setLocation(node.line);
    v.enterTag(this);
    try
    {
      run(v);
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

  /** The keyword's work. */
  protected abstract void run(ProcessContext v) throws EvalException;

  /** Runs the children that are keywords, in order. */
  protected void processChildren(ProcessContext v) throws EvalException
  {
    Enumeration children = node.getChildren().elements();
    while (children.hasMoreElements())
    {
      Object handler = ((TemplateElement)children.nextElement()).handler;
      if (handler != null)
        ((Processor)handler).process(v);
    }
  }

  /** The attribute's value as an expression; null if the element does not have it, an error if it must. */
  protected TemplateExpression attribute(String name, boolean required) throws TemplateException
  {
    Enumeration attrs = node.attributes.elements();
    while (attrs.hasMoreElements())
    {
      XmlAttribute attr = (XmlAttribute)attrs.nextElement();
      if (attr.getName().equalsIgnoreCase(name))
        return new TemplateExpression(attr.getValue(), node);
    }
    if (required)
      throw new TemplateException(getTagName(), "Attribute " + name + " must be specified.", node);
    return null;
  }

  /** The attribute's value, evaluated; the default if the element does not have it. */
  protected String evaluate(String name, String defaultValue, ProcessContext v) throws EvalException
  {
    TemplateExpression expr = attribute(name, false);
    return expr == null ? defaultValue : expr.evaluate(v);
  }

  /** The item the attribute names, the current item if the element does not have it; an error if it does not exist. */
  protected TemplateItem namedItem(String name, ProcessContext v) throws EvalException
  {
    String itemName = evaluate(name, null, v);
    TemplateItem item = itemName == null ? v.getCurrentItem() : v.findItem(itemName);
    if (item == null)
      throw new TemplateException(getTagName(), "The item " + itemName + " does not exist.", node);
    return item;
  }

  /** Checks that the keyword sits in one of the tags the rules allow. */
  protected void checkParent(ParentRules rules) throws TemplateException
  {
    TemplateElement parent = node.getParent();
    if (parent == null || !rules.allows(parent.getTagId()))
      throw new TemplateException(getTagName(), getTagName() + " cannot be within "
        + (parent == null ? "the top of the script" : parent.getTagName()) + ".", node);
  }

  /**
   * The input of a call: an item of the element's attributes (but those whose names start with the prefix, if one
   * is given) and of the values its rsb:arg children add, which run with it as the current item.
   */
  protected TemplateItem makeInput(ProcessContext v, String except) throws EvalException
  {
    TemplateItem input = v.createScope(v.newScopeName("_input"));
    input.setParent(v.getCurrentItem());
    Enumeration attrs = node.attributes.elements();
    while (attrs.hasMoreElements())
    {
      XmlAttribute attr = (XmlAttribute)attrs.nextElement();
      if (except == null || !attr.getName().toLowerCase().startsWith(except))
        input.setValue(attr.getName(), new TemplateExpression(attr.getValue(), node).evaluate(v));
    }
    v.setCurrentItem(input);
    try
    {
      Enumeration children = node.getChildren().elements();
      while (children.hasMoreElements())
      {
        Object handler = ((TemplateElement)children.nextElement()).handler;
        if (handler instanceof ArgKeyword)
          ((ArgKeyword)handler).process(v);
      }
    }
    finally
    {
      v.restoreCurrentItem();
    }
    return input;
  }

  /** Runs the children that are keywords, but the rsb:arg ones. */
  protected void processBody(ProcessContext v) throws EvalException
  {
    Enumeration children = node.getChildren().elements();
    while (children.hasMoreElements())
    {
      Object handler = ((TemplateElement)children.nextElement()).handler;
      if (handler != null && !(handler instanceof ArgKeyword))
        ((Processor)handler).process(v);
    }
  }

  /** Sets the scope's values for a pass of an enumeration (index from 0). */
  interface Pass
  {
    void fill(int index) throws EvalException;
  }

  /**
   * Runs count passes with the scope as the current item: each sets its values (fill), then runs the body (all the
   * children, or all but the rsb:arg ones if args were the input); rsb:continue goes on with the next, rsb:break ends.
   */
  protected void enumerate(ProcessContext v, TemplateItem scope, int count, Pass fill, boolean argsUsed) throws EvalException
  {
    v.pushScope(scope);
    v.setCurrentItem(scope);
    try
    {
      for (int i = 0; i < count; i++)
      {
        fill.fill(i);
        try
        {
          if (argsUsed)
            processBody(v);
          else
            processChildren(v);
        }
        catch (StopException next)
        {
        }
      }
    }
    catch (BreakException done)
    {
    }
    finally
    {
      v.popScope();
      v.restoreCurrentItem();
    }
  }
}
