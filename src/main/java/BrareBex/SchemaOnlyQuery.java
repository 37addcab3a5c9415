package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;

public class SchemaOnlyQuery extends SelectBase
{
    @Override
    public void execute() throws Exception {
        this.beginExecute();
        this.endExecute();
    }

    @Override
    public ResultSet2 executeQuery() throws Exception {
        if (SchemaOnlyCheck.isSchemaOnly(this.commandBehavior) && !this.connection.getOption(ConnectionOption.SupportSchemaOnlyQuery, false)) {
            SqlQuery qry = this.query;
            final Token dbName = this.getTargetTable();
            final Hashtable tables = new Hashtable<>();
            if (dbName != null && dbName.getName() != null) {
                final ColumnQuery options = new ColumnQuery();
                options.includeAll = false;
                options.useCache = false;
                options.includeHidden = false;
                options.refresh = false;
                final ColumnDefinition[] defs = this.connection.getColumns(dbName.getCatalog(), dbName.getSchema(), dbName.getName(), options);
                final ExprList cols = new ExprList<>();
                for (int i = 0; i < defs.length; ++i) {
                    if (defs[i].isKey()) {
                        cols.add(new ColumnRef(defs[i].getName()));
                    }
                }
                if (cols.size() > 0) {
                    final Container container = new Container(null);
                    container.setColumns(cols);
                    container.setTable(this.fromClause);
                    qry = new SqlQuery(container);
                    tables.put(dbName.getName().toLowerCase(), new TableMetadata(defs));
                }
            }
            final FilteredResult filtered = new FilteredResult(this.connection, qry.getStatement(), new ArrayList<>());
            filtered.setTables(tables);
            return filtered;
        }
        return this.executeRemote();
    }
    
    @Override
    public void prepare(final SqlQuery qry) throws Exception {
    }
    
    @Override
    protected ResultSet2 executeRemote() throws Exception {
        final RequestContext session = this.getRequestContext();
        final QueryRequest request = new QueryRequest(this.query, this.getParameters(), null, null);
        final int maxRows = this.getMaxRows();
        super.queryHandle = session.prepare(request);
        return session.fetchResult(super.queryHandle, super.resultOptions, maxRows);
    }
}
