package BrareBex;

/**
 * Error in a template tag; the code is the tag's name.
 */
public class TemplateException extends ScriptException
{
  public TemplateException(String code, String message, TemplateElement element)
  {
    super(code, message + " (line " + element.line + ")", element);
  }
}
