package BrareBex;

import java.util.HashMap;

/**
 * The session of a client connected to the server: its id, its user and current schema (state), the server (whose
 * grant registry is its security) and the catalog of the schemas it can reach.
 */
final class ClientSession
{
  static final class User
  {
    private final String name;
    private final String host;

    User(String name, String host)
    {
      this.name = name;
      this.host = host;
    }

    public String getName()
    {
      return name;
    }

    public String getHost()
    {
      return host;
    }
  }

  static final class Schema
  {
    private final String name;
    private final ColumnDefinition[] columns;

    Schema(String name, ColumnDefinition[] columns)
    {
      this.name = name;
      this.columns = columns;
    }

    public String getName()
    {
      return name;
    }

    public ColumnDefinition[] getColumns()
    {
      return columns;
    }
  }

  static final class State
  {
    Schema schema;
    User user;
  }

  static final class Server
  {
    final GrantRegistry security;

    Server(GrantRegistry security)
    {
      this.security = security;
    }
  }

  static final class Catalog
  {
    private final HashMap<String, Schema> schemas = new HashMap<String, Schema>();

    void add(Schema schema)
    {
      schemas.put(schema.getName().toLowerCase(), schema);
    }

    public Schema getSchema(String name) throws OAuthException
    {
      Schema schema = schemas.get(name.toLowerCase());
      if (schema == null)
        throw new OAuthException("catalog", LicenseExceptions.format("Unknown database '{0}'", new Object[] { name }));
      return schema;
    }
  }

  private final int id;
  private final State state = new State();
  private final Server server;
  private final Catalog catalog;

  ClientSession(int id, User user, Server server, Catalog catalog)
  {
    this.id = id;
    this.state.user = user;
    this.server = server;
    this.catalog = catalog;
  }

  public int getId()
  {
    return id;
  }

  public State getState()
  {
    return state;
  }

  public Server getServer()
  {
    return server;
  }

  public Catalog getCatalog()
  {
    return catalog;
  }
}
