package BrareBex;

import java.util.Vector;

/**
 * rsb:try: runs its body; an error it raises runs the first rsb:catch child that catches the error's code (none:
 * the error goes on); its rsb:finally child runs after either.
 */
class TryKeyword extends KeywordTag implements ContainerTag
{
  static final TagNames KEYWORD = new TagNames("try", "rsb:try", "api:try", "arc:try");
  private final Vector<CatchKeyword> catches = new Vector<CatchKeyword>();
  private FinallyKeyword last;

  public TryKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  public void addChild(TemplateElement child)
  {
    if (child.handler instanceof CatchKeyword)
    {
      node.removeChild(child);
      catches.add((CatchKeyword)child.handler);
    }
    else if (child.handler instanceof FinallyKeyword)
    {
      node.removeChild(child);
      last = (FinallyKeyword)child.handler;
    }
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    try
    {
      processChildren(v);
    }
    catch (BreakException | StopException | ReturnException flow)
    {
      throw flow;
    }
    catch (OAuthException error)
    {
      CatchKeyword handler = null;
      for (int i = 0; i < catches.size() && handler == null; i++)
        if (catches.get(i).catches(error, v))
          handler = catches.get(i);
      if (handler == null)
        throw error;
      handler.handle(error, v);
    }
    finally
    {
      if (last != null)
        last.process(v);
    }
  }
}
