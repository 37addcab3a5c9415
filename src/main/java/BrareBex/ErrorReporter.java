package BrareBex;

/**
 * ErrorReporter is a processor that reports all errors to the host.
 */

public class ErrorReporter implements ErrorHandler {
  private ParseContext context;

  /**
   * Creates a new ErrorReporter.
   * 
   * @param c The context for the parser.
   */
  public ErrorReporter(ParseContext c) {
    context = c;
  }

  /**{@inheritDoc}*/
  @Override
  public void onError(Exception ex) {
    String msg = ex.getMessage();
    this.report("error", msg);
  }

  /**
   * Reports a message using the host logger.
   * 
   * @param name The type of message.
   * @param msg The message string.
   */
  public void report(String name, String msg) {
    context.logger.log(context.query.name==null?"":context.query.name, name, msg);
  }
}
