package BrareBex;

/**
 * The context a script runs in: the logger its messages go to and the query it runs for.
 */
public class ParseContext {
  QueryLogger logger;
  public final Query query = new Query();

  /** The query a script runs for; its name tells the log where a line comes from. */
  public static class Query {
    public String name;
  }
}
