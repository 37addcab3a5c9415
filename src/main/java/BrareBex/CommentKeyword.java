package BrareBex;

/**
 * rsb:comment: a note in the script; its body is not run.
 */
class CommentKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("comment", "rsb:comment", "api:comment", "arc:comment");

  public CommentKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v)
  {
    // A comment does nothing when the script runs.
  }
}
