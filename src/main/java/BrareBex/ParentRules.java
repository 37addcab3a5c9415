package BrareBex;

/**
 * The tags a keyword may sit in, by tag id (TemplateElement.getTagId()).
 */
class ParentRules
{
  /** Where a case or default may be: within a select. */
  static final ParentRules DEFAULT = new ParentRules("select");

  /** Where a catch or finally may be: within a try. */
  static final ParentRules TRY = new ParentRules("try");

  /** Where an else may be: within a keyword that tests a condition. */
  static final ParentRules CONDITION =
    new ParentRules("if", "check", "equals", "notequals", "exists", "null", "notnull", "match");

  private final String[] parents;

  ParentRules(String... parents)
  {
    this.parents = parents;
  }

  public boolean allows(String tagId)
  {
    for (String parent : parents)
      if (parent.equals(tagId))
        return true;
    return false;
  }
}
