package BrareBex;

import java.util.regex.Pattern;

/**
 * rsb:match value="text" pattern="..." type="exact|glob|regex": runs its body if the text matches
 * the pattern (exact by default).
 */
class MatchKeyword extends ConditionTag
{
  static final TagNames KEYWORD = new TagNames("match", "rsb:match", "api:match", "arc:match");

  public MatchKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected boolean test(ProcessContext v) throws EvalException
  {
    String value = attribute("value", true).evaluate(v);
    String pattern = attribute("pattern", true).evaluate(v);
    String type = evaluate("type", "exact", v);
    if (type.equalsIgnoreCase("exact"))
      return value.equals(pattern);
    if (type.equalsIgnoreCase("glob"))
      return TextUtil.wildcardMatch(pattern, value, false);
    if (type.equalsIgnoreCase("regex"))
      return Pattern.compile(pattern).matcher(value).find();
    throw new TemplateException(getTagName(), "The attribute type can only take the values exact, glob and regex.", node);
  }
}
