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
}
