package BrareBex;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The state of a running template: the current item, the scopes (items of the tags that enumerate), the tags
 * entered and the line being run.
 */
class ProcessContext
{
  private final Stack<TemplateItem> currentItems = new Stack<TemplateItem>();
  private final Stack<TemplateItem> scopes = new Stack<TemplateItem>();
  private final Stack<Processor> tags = new Stack<Processor>();
  private int line;
  private int scopeCount;
  private final Hashtable<String, TemplateItem> declaredItems = new Hashtable<String, TemplateItem>();
  private ScriptContext script;
  private Processor failedTag;
  private int failedLine;

  ProcessContext(TemplateItem input)
  {
    currentItems.push(input);
  }

  /** A template run by an operation: its keywords call operations and push rows through the operation's context. */
  ProcessContext(TemplateItem input, ScriptContext script)
  {
    this(input);
    this.script = script;
  }

  /** The operation context the template runs in; an error if it runs in none. */
  public ScriptContext getScript() throws EvalException
  {
    if (script == null)
      throw new EvalException("rsb:call", "The template does not run in an operation.");
    return script;
  }

  /** The item of the name; if none has it, a new item of that name that lives for the rest of the run. */
  public TemplateItem declareItem(String name)
  {
    TemplateItem item = findItem(name);
    if (item == null)
    {
      item = new TemplateItem(name);
      declaredItems.put(name.toLowerCase(), item);
    }
    return item;
  }

  public void setLocation(int line)
  {
    this.line = line;
  }

  public void enterTag(Processor tag)
  {
    tags.push(tag);
  }

  public void exitTag(Processor tag)
  {
    tags.remove(tag);
  }

  /** Keeps the tag and line where the error was first raised; the tags it passes through rethrow it. */
  public void handleError(Processor tag, OAuthException error)
  {
    if (failedTag == null)
    {
      failedTag = tag;
      failedLine = line;
    }
  }

  public String newScopeName(String prefix)
  {
    return prefix + (++scopeCount);
  }

  public TemplateItem createScope(String name)
  {
    return new TemplateItem(name);
  }

  public void pushScope(TemplateItem scope)
  {
    scopes.push(scope);
  }

  public void popScope()
  {
    scopes.pop();
  }

  public TemplateItem getCurrentItem()
  {
    return currentItems.peek();
  }

  public void setCurrentItem(TemplateItem item)
  {
    currentItems.push(item);
  }

  public void restoreCurrentItem()
  {
    currentItems.pop();
  }

  /** The innermost scope or current item of the name, or null. */
  public TemplateItem findItem(String name)
  {
    for (int i = scopes.size() - 1; i >= 0; i--)
      if (name.equalsIgnoreCase(scopes.get(i).getName()))
        return scopes.get(i);
    for (int i = currentItems.size() - 1; i >= 0; i--)
      if (name.equalsIgnoreCase(currentItems.get(i).getName()))
        return currentItems.get(i);
    return declaredItems.get(name.toLowerCase());
  }

  /** The first value of "item.attr", or of "attr" in the innermost scope or the current item that has it; null if none. */
  public String resolve(String ref)
  {
    int dot = ref.indexOf('.');
    if (dot > 0)
    {
      TemplateItem item = findItem(ref.substring(0, dot));
      Vector values = item == null ? null : item.getAttributeValues(ref.substring(dot + 1), true);
      return values == null || values.isEmpty() ? null : (String)values.get(0);
    }
    Vector values = null;
    for (int i = scopes.size() - 1; i >= 0 && values == null; i--)
      values = scopes.get(i).getAttributeValues(ref, true);
    if (values == null)
      values = getCurrentItem().getAttributeValues(ref, true);
    return values == null || values.isEmpty() ? null : (String)values.get(0);
  }
}
