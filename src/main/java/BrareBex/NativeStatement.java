package BrareBex;

/**
 * Statement holding the native text that follows "NativeExecute".
 */
public class NativeStatement extends QueryStatement {

  /**
   * The native statement
   */
  private String nativeText;

  public NativeStatement(QueryNode parent) {
    super(parent);
  }

  public NativeStatement(SqlTokenizer tokenizer, QueryNode parent) throws Exception {
    super(parent);

    tokenizer.expect("NativeExecute");

    // Expect the Native text
    SqlToken token = tokenizer.readText();

    // Make sure the native text was sent
    if (token.isEnd()) {
      throw CryptoException.create(ErrorCategory.STMT, "Expected a native statement after 'NativeExecute', but statement ended prematurely.");
    }

    // Get the native text
    this.nativeText = token.text;

    token = tokenizer.next();

    // Make sure there is nothing left
    if (!tokenizer.atEnd() && !token.is(";")) {
      throw CryptoException.create(ErrorCategory.STMT, "Unexpected token encountered: [{0}].", token.text);
    }

  }

  /**
   * Returns the native statement
   */
  public String getText() {
    return nativeText;
  }

  /**
   * Does nothing for native statements
   */
  @Override
  public void execute(ExecutionContext executionContext) throws Exception {
  }

  /**
   * Clones the statement
   */
  @Override
  public Object clone() {
    NativeStatement copy = new NativeStatement(null);
    copy.copyFrom(this);
    return copy;
  }

  /**
   * Internal copy constructor
   */
  @Override
  protected void copyFrom(SqlStatement qbs) {
    super.copyFrom(qbs);
    this.nativeText = ((NativeStatement) qbs).getText();
  }

}
