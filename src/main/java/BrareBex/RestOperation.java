package BrareBex;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A REST call that an operation runs through its session (AbstractQueryBuilder.execute): the request is the
 * session's "OpSettings" (RequestSettings: url, method, accept, body, the paths of the rows), sent with the
 * connection's bearer token and the connection properties of the input record (client certificate, ...). The
 * answer is fed to the document writer of createConnection(), which hands each item to addRecord as a row that is
 * committed on the session. An answer refused by the API goes to handleError.
 */
public abstract class RestOperation implements SessionCommand, RecordHandler
{
  protected DatabaseSession config;
  protected ConverterHost connection;
  protected RequestSettings settings;
  protected HttpExchange requestExecutor;
  private final Hashtable<Rule.OperationType, Vector<Class>> rules = new Hashtable<Rule.OperationType, Vector<Class>>();

  public String getName()
  {
    return getClass().getSimpleName();
  }

  /** Registers a rule that applies to the statements of the type. */
  public void register(Class rule, Rule.OperationType type)
  {
    Vector<Class> list = rules.get(type);
    if (list == null)
    {
      list = new Vector<Class>();
      rules.put(type, list);
    }
    if (!list.contains(rule))
    {
      list.add(rule);
    }
  }

  public Vector<Class> getRules(Rule.OperationType type)
  {
    Vector<Class> list = rules.get(type);
    return list == null ? new Vector<Class>() : list;
  }

  /** The writer the answer is fed to. */
  public abstract DocumentWriter createConnection() throws EvalException;

  public void execute(DatabaseSession session) throws OAuthException
  {
    config = session;
    connection = (ConverterHost) session.getProperty("connection");
    settings = (RequestSettings) session.getProperty("OpSettings");
    if (settings == null)
    {
      throw new OAuthException("rsb:call", "The operation " + getName() + " needs the settings of its request.");
    }
    ConfigSource input = session.getStatus();
    settings.configure(input, connection == null ? null : connection.getLogger(), null);
    applyOpSettings(input.get("_op"));
    if (settings.getRepeatElements().isEmpty() && !TextUtil.isEmpty(settings.getPath()) && !"/".equals(settings.getPath()))
    {
      settings.addRepeatElement(settings.getPath());
    }
    requestExecutor = new HttpExchange(settings);
    if (!TextUtil.isEmpty(settings.getPostData()))
    {
      requestExecutor.setRequestBody(settings.getPostData());
    }
    String body;
    try
    {
      body = requestExecutor.execute(settings.getMethod().toUpperCase());
    }
    catch (OAuthException e)
    {
      handleError(e);
      return;
    }
    finally
    {
      requestExecutor.close();
    }
    if (TextUtil.isEmpty(body) || settings.getRepeatElements().isEmpty())
    {
      return;
    }
    DocumentWriter writer = createConnection();
    try
    {
      char[] chars = body.toCharArray();
      writer.writeChars(chars, 0, chars.length);
    }
    catch (OAuthException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw ErrorFactory.wrap(e);
    }
    writer.end();
  }

  /** Sets what every request of the operation carries: the bearer token and the type of answer wanted. */
  public void applyOpSettings(String op) throws EvalException
  {
    String token = connection == null ? null : connection.getProperty("OAuthAccessToken");
    if (!TextUtil.isEmpty(token))
    {
      settings.setHeader("Authorization", "Bearer " + token);
    }
    if (TextUtil.isEmpty(settings.getBaseUrl()))
    {
      settings.setAccept("application/json");
    }
  }

  /** An answer the API refused: the error, with the message of its body where the error paths find one. */
  public void handleError(Exception e) throws EvalException
  {
    throw ErrorFactory.wrap(e);
  }

  /**
   * A row of the answer (the session's header item, its values by column position): committed on the session. A
   * record without any value (what the reader gives for an empty array of items) is no row.
   */
  public void addRecord(ConfigSource record) throws OAuthException
  {
    Map columns = record.getColumns();
    boolean any = false;
    for (Iterator it = columns.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry column = (Map.Entry) it.next();
      String value = record.getValue(((Integer) column.getValue()).intValue());
      if (value != null)
      {
        config.setValue((String) column.getKey(), value);
        any = true;
      }
    }
    if (any)
    {
      config.commit();
    }
  }
}
