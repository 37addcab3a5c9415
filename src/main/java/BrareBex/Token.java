package BrareBex;

/**
 * A table reference of a SQL query: [catalog.][schema.]name.
 */
public class Token
{
    private final String catalog;
    private final String schema;
    private final String name;

    public Token(String catalog, String schema, String name)
    {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public String getName()
    {
        return name;
    }

    public String getQualifiedName()
    {
        StringBuilder buf = new StringBuilder();
        if (!TextUtil.isEmpty(catalog))
        {
            buf.append(catalog).append('.');
        }
        if (!TextUtil.isEmpty(schema))
        {
            buf.append(schema).append('.');
        }
        return buf.append(name).toString();
    }

    // ----- added for the SQL parser (front) -----
    /** The table itself (a table reference names no other). */
    public Token getBaseTable()
    {
        return this;
    }

    // ----- added for area cache -----
    public static Builder of(String catalog, String schema, String name)
    {
        return new Builder(catalog, schema, name);
    }

    /** Makes a Token from its parts. */
    public static class Builder
    {
        private final String catalog;
        private final String schema;
        private final String name;

        Builder(String catalog, String schema, String name)
        {
            this.catalog = catalog;
            this.schema = schema;
            this.name = name;
        }

        public Token build()
        {
            return new Token(catalog, schema, name);
        }
    }

    // ----- added for area sqlengine (criteria): alias, nested query and joined tables of a FROM item -----
    private String alias;
    private RequestDescriptor subquery;
    private Token[] joinedTables;
    private String[] columnAliases;
    private ExprList<BaseStatement> parameters;
    private String[] hints;
    private TokenOptions options;

    public String getTableName()
    {
        return name;
    }

    /** The alias of the table, or its name when it has none. */
    public String getAlias()
    {
        return alias != null ? alias : name;
    }

    public boolean isUnqualified()
    {
        return TextUtil.isEmpty(catalog) && TextUtil.isEmpty(schema);
    }

    /** A FROM item that is a nested SELECT. */
    public boolean isSubquery()
    {
        return subquery != null;
    }

    public RequestDescriptor getSubquery()
    {
        return subquery;
    }

    /** A FROM item that joins other tables to this one. */
    public boolean isJoin()
    {
        return joinedTables != null && joinedTables.length > 0;
    }

    /** A table-valued function: name(parameters). */
    public boolean isFunction()
    {
        return parameters != null;
    }

    public Token[] getJoinedTables()
    {
        return joinedTables;
    }

    public String[] getColumnAliases()
    {
        return columnAliases;
    }

    public ExprList<BaseStatement> getParameters()
    {
        return parameters;
    }

    public String[] getHints()
    {
        return hints;
    }

    public TokenOptions getOptions()
    {
        return options;
    }

    @Override
    public Object clone()
    {
        return toBuilder(this).build();
    }

    public static TokenBuilder builder(String catalog, String schema, String name)
    {
        return new TokenBuilder(catalog, schema, name);
    }

    /** A builder that starts as a copy of the token. */
    public static TokenBuilder toBuilder(Token token)
    {
        TokenBuilder b = new TokenBuilder(token.catalog, token.schema, token.name);
        b.token.alias = token.alias;
        b.token.subquery = token.subquery;
        b.token.joinedTables = token.joinedTables;
        b.token.columnAliases = token.columnAliases;
        b.token.parameters = token.parameters;
        b.token.hints = token.hints;
        b.token.options = token.options;
        return b;
    }

    public static TokenBuilder toBuilderWithOptions(Token token, TokenOptions options)
    {
        return toBuilder(token).options(options);
    }

    /** [catalog.][schema.]name; a part may be quoted with [], "" or ``. */
    public static TokenBuilder parse(String text)
    {
        java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
        StringBuilder part = new StringBuilder();
        char close = 0;
        for (char c : text.trim().toCharArray())
        {
            if (close != 0)
            {
                if (c == close)
                    close = 0;
                else
                    part.append(c);
            }
            else if (c == '[' || c == '"' || c == '`')
                close = c == '[' ? ']' : c;
            else if (c == '.')
            {
                parts.add(part.toString());
                part.setLength(0);
            }
            else
                part.append(c);
        }
        parts.add(part.toString());
        int n = parts.size();
        return builder(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1));
    }

    /** Makes a Token with its alias, nested query, joined tables and options. */
    public static class TokenBuilder
    {
        private final Token token;

        TokenBuilder(String catalog, String schema, String name)
        {
            token = new Token(catalog, schema, name);
        }

        public TokenBuilder alias(String alias) { token.alias = alias; return this; }
        public TokenBuilder subquery(RequestDescriptor subquery) { token.subquery = subquery; return this; }
        public TokenBuilder joinedTables(Token[] tables) { token.joinedTables = tables; return this; }
        public TokenBuilder columnAliases(String[] aliases) { token.columnAliases = aliases; return this; }
        public TokenBuilder parameters(ExprList<BaseStatement> parameters) { token.parameters = parameters; return this; }
        public TokenBuilder hints(String[] hints) { token.hints = hints; return this; }
        public TokenBuilder options(TokenOptions options) { token.options = options; return this; }

        public Token build()
        {
            return (Token) toBuilder(token).token;
        }
    }
}
