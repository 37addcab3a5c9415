package BrareBex;

/**
 * Looks up the worker at the url of the input (a manager, for the tables of a manager's team), so that an unknown
 * worker fails the query with the API's error before the team's rows are read.
 */
public class WorkerLookup
{
  public void execute(DatabaseSession session, ConfigSource inputs, AbstractQueryBuilder query) throws OAuthException
  {
    RequestSettings request = new RequestSettings();
    request.setUrl(inputs.get("url"));
    request.setMethod("get");
    query.execute(new MaskedJsonRequest(), inputs, null, request);
  }
}
