package BrareBex;

/**
 * rsb:catch [code="pattern"]: the body a try runs for an error whose code matches the pattern (glob; any code
 * if none is given), with _code and _desc of the error set in a scope of its own.
 */
class CatchKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("catch", "rsb:catch", "api:catch", "arc:catch");

  public CatchKeyword(TemplateElement node) throws TemplateException
  {
    super(node);
    checkParent(ParentRules.TRY);
  }

  boolean catches(OAuthException error, ProcessContext v) throws EvalException
  {
    String code = error.getCode() == null ? "" : error.getCode();
    return TextUtil.wildcardMatch(evaluate("code", "*", v), code, true);
  }

  void handle(OAuthException error, ProcessContext v) throws EvalException
  {
    TemplateItem scope = v.createScope(v.newScopeName("_catch"));
    scope.setParent(v.getCurrentItem());
    scope.setValue("_code", error.getCode() == null ? "" : error.getCode());
    scope.setValue("_desc", error.getMessage() == null ? "" : error.getMessage());
    v.pushScope(scope);
    v.setCurrentItem(scope);
    try
    {
      process(v);
    }
    finally
    {
      v.popScope();
      v.restoreCurrentItem();
    }
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    processChildren(v);
  }
}
