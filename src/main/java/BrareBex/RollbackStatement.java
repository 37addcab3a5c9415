/*
 * Parses ROLLBACK with an optional one-token savepoint name and keeps that name. Execution does
 * nothing here, and cloning copies the name along with the base state.
 */
package BrareBex;

/**
 * Handles a ROLLBACK statement.
 * <P>
 * ROLLBACK [name]
 * <P>
 */
public class RollbackStatement extends SqlStatement {

  private String savepointName;

  public RollbackStatement(QueryNode parent) {
    super(parent);
  }  // constructor

  public RollbackStatement(SqlTokenizer bs, QueryNode parent)
      throws Exception {

    super(parent);

    bs.expect("ROLLBACK");

    // One optional token after ROLLBACK is taken as the name: "ROLLBACK sp1" sets sp1, while
    // "ROLLBACK sp1 x" fails on x.
    SqlToken tok = bs.next();
    if (!tok.isEnd()) {
      savepointName = tok.text;
      tok = bs.next();
      if (!tok.isEnd())
        throw CryptoException.create(ErrorCategory.STMT, "Unexpected token encountered: [{0}].", tok.text);
    }
  }  // constructor

  public String getSavepointName()
  {
    return savepointName;
  }

  @Override
  public void execute(ExecutionContext context) throws Exception {
  }

  @Override
  public Object clone() {

    RollbackStatement rbs = new RollbackStatement(null);
    rbs.copyFrom(this);
    return rbs;

  }


  @Override
  protected void copyFrom(SqlStatement s) {

    super.copyFrom(s);
    // The cast needs s to be a RollbackStatement, as clone always passes.
    savepointName = ((RollbackStatement)s).getSavepointName();
  }

}  // class RollbackStatement
