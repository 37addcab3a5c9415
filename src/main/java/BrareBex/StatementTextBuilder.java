package BrareBex;

/**
 * Writes a parsed statement back as SQL text (for a log or a message), with the secret that it carries (a
 * password, a key) hidden. (StatementBuilder is the statement factory; this is the other meaning of that name.)
 */
abstract class StatementTextBuilder {
  protected SqlStatement statement;
  protected String secret;

  /** The statement to write and the secret to hide in it. */
  public StatementTextBuilder of(SqlStatement statement, String secret) {
    this.statement = statement;
    this.secret = secret;
    return this;
  }

  public abstract String build();
}
