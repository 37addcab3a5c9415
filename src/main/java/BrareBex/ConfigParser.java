package BrareBex;

import java.util.Hashtable;

/**
 * Parsing of connection settings.
 */
public class ConfigParser
{
    /**
     * Parses a connection string "Prop=Value;Prop='Value;with;semicolons';..." into a table of
     * property names and values. A value may be quoted with ' or "; a doubled quote inside stands for one.
     */
    public static Hashtable<String, String> parse(String connectionString) throws Exception
    {
        Hashtable<String, String> result = new Hashtable<String, String>();
        String text = connectionString == null ? "" : connectionString;
        int i = 0;
        while (i < text.length())
        {
            int eq = text.indexOf('=', i);
            int semi = text.indexOf(';', i);
            if (eq < 0 || (semi >= 0 && semi < eq))
            {
                String rest = (semi < 0 ? text.substring(i) : text.substring(i, semi)).trim();
                if (rest.length() > 0)
                {
                    throw ConnectionHelper.createException(LicenseExceptions.localize(
                        "Invalid connection string: '{0}' has no value.", rest));
                }
                i = semi < 0 ? text.length() : semi + 1;
                continue;
            }
            String name = text.substring(i, eq).trim();
            StringBuilder value = new StringBuilder();
            i = eq + 1;
            while (i < text.length() && text.charAt(i) == ' ')
            {
                i++;
            }
            if (i < text.length() && (text.charAt(i) == '\'' || text.charAt(i) == '"'))
            {
                char quote = text.charAt(i++);
                for (;; i++)
                {
                    if (i >= text.length())
                    {
                        throw ConnectionHelper.createException(LicenseExceptions.localize(
                            "Invalid connection string: the value of '{0}' has no closing quote.", name));
                    }
                    if (text.charAt(i) == quote)
                    {
                        if (i + 1 < text.length() && text.charAt(i + 1) == quote)
                        {
                            i++;
                        }
                        else
                        {
                            i++;
                            break;
                        }
                    }
                    value.append(text.charAt(i));
                }
                semi = text.indexOf(';', i);
                if ((semi < 0 ? text.substring(i) : text.substring(i, semi)).trim().length() > 0)
                {
                    throw ConnectionHelper.createException(LicenseExceptions.localize(
                        "Invalid connection string: unexpected text after the value of '{0}'.", name));
                }
            }
            else
            {
                semi = text.indexOf(';', i);
                value.append((semi < 0 ? text.substring(i) : text.substring(i, semi)).trim());
            }
            i = semi < 0 ? text.length() : semi + 1;
            if (name.length() > 0)
            {
                result.put(name, value.toString());
            }
        }
        return result;
    }

    // ----- added for area sqlengine: resolving criteria and building request URLs -----

    /** The text of a constant. */
    public static void resolveValue(FunctionArgs value, ResolvedOperand target)
    {
        Object literal = value.getLiteral();
        target.value = literal == null ? null : literal.toString();
        target.valueText = target.value;
    }

    /**
     * The column of a reference and the name it goes to the server under: the column's attribute atName
     * (for example "other:internalname"), or else its name.
     */
    public static void resolveColumn(ColumnRef ref, ResolvedOperand target, SchemaContext context, String atName)
    {
        target.column = context.findColumn(ref.getName());
        String name = target.column.getOption(atName);
        target.value = TextUtil.isEmpty(name) ? target.column.getColumnName() : name;
    }

    /**
     * Resolves "column op constant" (or "constant op column", read the other way round) into left (the column)
     * and right (the value). False when the comparison has another form.
     */
    public static boolean resolveComparison(ComparisonPredicate cmp, ResolvedOperand left, ResolvedOperand right,
        SchemaContext context, Operator operator, String atName)
    {
        BaseStatement l = cmp.getLeftExpression();
        BaseStatement r = cmp.getRightExpression();
        if (l instanceof FunctionArgs && r instanceof ColumnRef && operator != Operator.IN)
        {
            BaseStatement t = l;
            l = r;
            r = t;
        }
        if (!(l instanceof ColumnRef) || !(r instanceof FunctionArgs))
        {
            return false;
        }
        resolveColumn((ColumnRef) l, left, context, atName);
        resolveValue((FunctionArgs) r, right);
        return true;
    }

    /** Whether the operator is in the column's "other:supportedoperators" list; without a list only "=" is. */
    public static boolean supportsOperator(String supportedOperators, Operator operator)
    {
        if (TextUtil.isBlank(supportedOperators))
        {
            return operator == Operator.EQUAL;
        }
        for (String item : TextUtil.split(supportedOperators, ","))
        {
            if (item.equalsIgnoreCase(operator.getSymbol()) || item.equalsIgnoreCase(operator.name()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a request URL from the paths (for example "hr/v2/workers;hr/v2/workers/{AssociateOID}" split in
     * items): takes the path with the most {Name}s that the parameters all fill (by name or column name), fills
     * them in and removes those parameters from the list. With insertWhere the parameters left are added as the
     * query string. Values are URL-encoded when encodeInput is set, the names of the query string when
     * encodeOutput is set and noEncodeNames is not.
     */
    public static String buildQuery(java.util.ArrayList<QueryParameter> list, String[] paths, boolean encodeOutput,
        boolean insertWhere, boolean encodeInput, boolean noEncodeNames)
    {
        String best = null;
        java.util.ArrayList<QueryParameter> bestUsed = null;
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            java.util.ArrayList<QueryParameter> used = new java.util.ArrayList<QueryParameter>();
            StringBuilder url = new StringBuilder();
            String path = paths[i];
            int pos = 0;
            boolean filled = true;
            while (filled)
            {
                int open = path.indexOf('{', pos);
                int close = open < 0 ? -1 : path.indexOf('}', open);
                if (close < 0)
                {
                    url.append(path.substring(pos));
                    break;
                }
                QueryParameter p = findParameter(list, path.substring(open + 1, close));
                if (p == null || TextUtil.isEmpty(p.value))
                {
                    filled = false;
                    break;
                }
                used.add(p);
                url.append(path, pos, open).append(encodeInput ? TextUtil.urlEncode(p.value).replace("+", "%20") : p.value);
                pos = close + 1;
            }
            if (filled && (bestUsed == null || used.size() > bestUsed.size()))
            {
                best = url.toString();
                bestUsed = used;
            }
        }
        if (paths != null && paths.length > 0 && best == null)
        {
            throw ExceptionFactory.create("The criteria of the query do not give the keys that the table's paths need: {0}.",
                String.join(";", paths));
        }
        String urlQuery = best == null ? "" : best;
        if (bestUsed != null)
        {
            list.removeAll(bestUsed);
        }
        if (insertWhere && list.size() > 0)
        {
            urlQuery += buildParameters(list, encodeInput, !urlQuery.contains("?"), !encodeOutput || noEncodeNames);
            list.clear();
        }
        return urlQuery;
    }

    public static String buildParameters(java.util.ArrayList<QueryParameter> list, boolean encodeInput, boolean addQuestionMark)
    {
        return buildParameters(list, encodeInput, addQuestionMark, !encodeInput);
    }

    private static String buildParameters(java.util.ArrayList<QueryParameter> list, boolean encodeInput, boolean addQuestionMark,
        boolean noEncodeNames)
    {
        StringBuilder query = new StringBuilder();
        for (QueryParameter p : list)
        {
            query.append(query.length() == 0 ? (addQuestionMark ? "?" : "") : "&");
            String name = (p.prefix == null ? "" : p.prefix) + p.name;
            query.append(noEncodeNames ? name : TextUtil.urlEncode(name)).append('=');
            query.append(p.value == null ? "" : (encodeInput ? TextUtil.urlEncode(p.value) : p.value));
        }
        return query.toString();
    }

    private static QueryParameter findParameter(java.util.ArrayList<QueryParameter> list, String key)
    {
        for (QueryParameter p : list)
        {
            if (key.equalsIgnoreCase(p.name) || key.equalsIgnoreCase(p.columnName))
            {
                return p;
            }
        }
        return null;
    }

    // ----- added for area adp: connection hooks -----

    /** Copies the connection properties into the inputs of an operation (names in lower case). */
    public static void prepareOutput(ConfigSource output, ConverterHost properties)
    {
        for (String name : properties.getPropertyNames())
        {
            output.put(name, properties.getProperty(name));
        }
        // the server certificate to trust is the sslcert input of the HTTP operations
        if (!TextUtil.isEmpty(properties.getProperty("SSLServerCert")))
        {
            output.put("sslcert", properties.getProperty("SSLServerCert"));
        }
    }

    /** Parses "Name=Value;Name='Value';..." into its pairs. */
    public static NameValue[] parseProperties(String text) throws Exception
    {
        Hashtable<String, String> values = parse(text);
        NameValue[] result = new NameValue[values.size()];
        int i = 0;
        for (java.util.Map.Entry<String, String> entry : values.entrySet())
        {
            result[i++] = new NameValue(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /** Whether the value is a number (an Integer, Long, BigDecimal, ...). */
    public static boolean isNumeric(Object value)
    {
        return value instanceof Number;
    }

    // ----- added for area adp (back3) -----

    /** The rsb:info element of the table's schema file (TableInternal.rsd); a table without one does not exist. */
    static org.w3c.dom.Element getSchemaInfo(ConverterHost host, String tableName) throws OAuthException
    {
        String file = tableName + "Internal.rsd";
        String dir = host == null ? null : host.getProperty("Location");
        if ((TextUtil.isEmpty(dir) || !new java.io.File(dir, file).isFile()) && MetadataParser.class.getResource("/" + file) == null)
        {
            throw ExceptionFactory.create("The table {0} does not exist.", tableName);
        }
        return new MetadataParser(host, null).parse(file);
    }

    /** The table's attributes (other:paths, other:relativexpath, ...); an unknown table is an error when required, else null. */
    public static TableInfo getTableInfo(ConverterHost host, String tableName, boolean required) throws OAuthException
    {
        org.w3c.dom.Element info;
        try
        {
            info = getSchemaInfo(host, tableName);
        }
        catch (OAuthException e)
        {
            if (required)
            {
                throw e;
            }
            return null;
        }
        TableInfo table = new TableInfo(tableName);
        org.w3c.dom.NamedNodeMap attributes = info.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            table.setOption(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        return table;
    }

    public static TableInfo getTableInfo(DatabaseSession session, String tableName, boolean required) throws OAuthException
    {
        return getTableInfo((ConverterHost) session.getProperty("connection"), tableName, required);
    }

    /** The table's columns as its schema file defines them, with their info:* and other:* attributes as options. */
    public static SchemaContext createPlan(ConverterHost host, String tableName) throws OAuthException
    {
        SchemaContext plan = new SchemaContext();
        MetadataParser parser = new MetadataParser(host, null);
        for (ConfigSource c : parser.getColumns(getSchemaInfo(host, tableName)))
        {
            ColumnDefinition column = new ColumnDefinition(c.get("info:name"), null);
            for (String name : c.names())
            {
                column.setOption(name, c.get(name));
            }
            plan.addColumn(column);
        }
        return plan;
    }

    public static TableMetadata getTableMetadata(DatabaseSession session, String tableName) throws OAuthException
    {
        return new TableMetadata(createPlan((ConverterHost) session.getProperty("connection"), tableName).getColumns());
    }

    /** Whether statements go to the API as they are written (connection property QueryPassthrough). */
    public static boolean isPassthrough(DatabaseSession session) throws OAuthException
    {
        ConverterHost host = (ConverterHost) session.getProperty("connection");
        return host != null && host.getProperty("QueryPassthrough", false);
    }

    public static String getStatementName(StatementKind kind)
    {
        return kind == StatementKind.SP ? "EXEC" : kind.name();
    }

    /** The value that the WHERE compares the column to with '=' (in a chain of ANDs), or null. */
    public static String findValue(BaseStatement where, String columnName)
    {
        if (where instanceof LogicalExpression)
        {
            LogicalExpression and = (LogicalExpression) where;
            if (and.getLogicalOperator() != LogicalOperator.And)
            {
                return null;
            }
            String value = findValue(and.getLeft(), columnName);
            return value != null ? value : findValue(and.getRight(), columnName);
        }
        if (where instanceof ComparisonPredicate)
        {
            ComparisonPredicate cmp = (ComparisonPredicate) where;
            if (cmp.getComparisonOperator() == Operator.EQUAL && cmp.getLeftExpression() instanceof ColumnRef
                && ((ColumnRef) cmp.getLeftExpression()).getName().equalsIgnoreCase(columnName)
                && cmp.getRightExpression() instanceof FunctionArgs)
            {
                Object literal = ((FunctionArgs) cmp.getRightExpression()).getLiteral();
                return literal == null ? null : literal.toString();
            }
        }
        return null;
    }

    /** The JSON value type a column of the SQL type is written as. */
    public static int toJsonType(int sqlType, int defaultType)
    {
        switch (sqlType)
        {
            case java.sql.Types.TINYINT: case java.sql.Types.SMALLINT: case java.sql.Types.INTEGER: case java.sql.Types.BIGINT:
            case java.sql.Types.REAL: case java.sql.Types.FLOAT: case java.sql.Types.DOUBLE: case java.sql.Types.DECIMAL:
            case java.sql.Types.NUMERIC:
                return NullMarker.NUMBER;
            case java.sql.Types.BIT: case java.sql.Types.BOOLEAN:
                return NullMarker.BOOLEAN;
            default:
                return defaultType;
        }
    }

    /** The logger of the session's requests. */
    public static Logger2 getRequestOptions(DatabaseSession session) throws OAuthException
    {
        return (Logger2) session.getProperty("logger");
    }

    /** HTTP request settings from the connection's properties, reporting to its logger. */
    public static HttpRequestSettings createHttpSettings(ConverterHost host) throws OAuthException
    {
        ConfigSource input = new ConfigSource();
        prepareOutput(input, host);
        return new HttpRequestSettings(input, host.getLogger());
    }

    // ----- added for area metadata (IndexInfoMetadata) -----

    /** The name of the index of a table's primary key, that the key's columns belong to: PK_{table}. */
    public static String primaryKeyName(ColumnDefinition column)
    {
        return "PK_" + column.getTableName();
    }

    // ----- added for area sqlengine (criteria) -----
    /** Applies to a query the engine built the rewrites that the connection's NormalizationOptions ask for. */
    @SuppressWarnings("unchecked")
    public static void process(ConverterHost host, SqlQuery query) throws Exception
    {
        Object options = host.getOption(ConnectionOption.NormalizationOptions, null);
        java.util.Set<String> names = options instanceof java.util.Set ? (java.util.Set<String>) options
                : NormalizationOptionParser.parse(options == null ? null : options.toString());
        if (names.contains("ReplaceOrLogicalOperatorWithInClause") && query.getStatement() != null)
        {
            java.util.List<Exception> errors = new java.util.ArrayList<Exception>();
            RuleContext context = new RuleContext(query);
            new CombineCriteriaSearch(context, errors).apply(query.getStatement(), context);
            if (!errors.isEmpty())
                throw errors.get(0);
        }
    }
}
