/*
 * Binds the columns named by an INSERT, UPSERT, UPDATE or DELETE statement to table column
 * definitions and to positions in an AliasRecord, then fixes which columns are selected. The
 * query-based constructors take key columns, value columns and the table token from the statement
 * and pass them to the main constructor. That constructor loads metadata when none is given, fills
 * per-column arrays, runs the initColumns and onColumnReady hooks in that order, and ends with
 * applySelection. The selection follows the record's selected names, or else falls back to the
 * columns whose definitions report themselves required.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.List;

public class ColumnBinding
{
    public ColumnBinding(AliasRecord record, SqlQuery queryContext, TableMetadata metaData, ConverterHost handle)
        throws EvalException
    {
        this(record, queryContext, handle, metaData, false);
    }

    public ColumnBinding(AliasRecord record, SqlQuery queryContext, ConverterHost handle, TableMetadata metaData, boolean ignoreMissingColumns)
        throws EvalException
    {
        this(record, getPrimaryElements(queryContext), getElements(queryContext), getSchema(queryContext), metaData
            , handle, ignoreMissingColumns);
    }

    public ColumnBinding(AliasRecord record, ExprList<ColumnExpression> primaryKeys, ExprList<ColumnExpression> elements
                      , Token table, TableMetadata metaData, ConverterHost handle, boolean ignoreMissingColumns)
        throws EvalException
    {
        // Metadata is fetched by table name only when a table is known and the caller passed none.
        if (table != null && metaData == null)
        {
            metaData = new TableMetadata(ConfigParser.createPlan(handle, table.getName()).getColumns());
        }

        // With no explicit column list, as in an INSERT that names no columns, every column of the
        // table is used in metadata order.
        if (elements.size() == 0 && metaData != null)
        {
            elements = buildColumnList(table, metaData);
        }

        // columnNames is sized by the key list and the other three arrays by the element list, and
        // all are filled by key index in the loop below.
        columnNames = new String [primaryKeys.size()];
        columns = new ColumnDefinition[elements.size()];
        lowerCaseNames = new String[elements.size()];
        columnIndexes = new int[elements.size()];

        // Hook for subclasses; it runs after the arrays exist but before any slot is filled.
        initColumns();

        for (int idx = 0; idx < primaryKeys.size(); ++idx)
        {
            columnNames[idx] = primaryKeys.get(idx).getName();
            // The record position is looked up by the key name in lower case.
            columnIndexes[idx] = record.indexOf(columnNames[idx].toLowerCase());
            lowerCaseNames[idx] = elements.get(idx).getName().toLowerCase();
            if (metaData != null)
            {
                // Under ignoreMissingColumns an unknown column leaves a null slot, and
                // findRequiredIndexes later skips such slots.
                if (ignoreMissingColumns)
                {
                    int columnIndex = metaData.findColumn(elements.get(idx).getName(), null);
                    columns[idx] = columnIndex == -1 ? null : metaData.getColumn(columnIndex);
                }
                else
                {
                    // With the FlexibleSchema option (default false), a column missing from
                    // metadata gets a ColumnInfo built from its name and alias instead of a
                    // lookup.
                    if (handle.getOption(ConnectionOption.FlexibleSchema, false))
                    {
                        if (metaData.hasColumn(elements.get(idx).getName()))
                            columns[idx] = metaData.getColumn(elements.get(idx).getName());
                        else
                            columns[idx] =
                                new ColumnInfo(elements.get(idx).getName(), elements.get(idx).getAlias());
                    }
                    else
                    {
                        columns[idx] = metaData.getColumn(elements.get(idx).getName());
                    }
                }
            }
            // Fires once per slot, after that slot's name, record position and definition are set.
            onColumnReady(idx);
        }
        applySelection(record);
    }

    /**
     * Builds one ColumnRef per metadata column, each tied to the given table token.
     */
    private static ExprList<ColumnExpression> buildColumnList(Token table, TableMetadata cds) throws EvalException
    {
        ExprList columnList = new ExprList();
        for (int idx = 0; idx < cds.getColumnCount(); ++idx)
        {
            columnList.add(new ColumnRef(table, cds.getColumnName(idx)));
        }
        return columnList;
    }

    public void initColumns()
    {
    }

    protected void applySelection(AliasRecord aliasRecord)
    {
        if (columns == null) return;
        String[] selectedColumnNames = aliasRecord.getSelectedColumns();
        // Example: selected names "id" and "name" at record positions 0 and 2 give selectedIndexes
        // {0, 2}, and setSelection then takes the names from columns[0] and columns[2].
        if(selectedColumnNames == null)
        {
            setSelection(findRequiredIndexes());

        } else {
            selectedIndexes = new int[selectedColumnNames.length];
            for(int idx = 0; idx < selectedColumnNames.length; ++idx)
            {
                selectedIndexes[idx] = aliasRecord.indexOf(selectedColumnNames[idx]);
            }
            setSelection(selectedIndexes);
        }
    }

    /**
     * Collects required column positions in ascending order, skipping null slots; for columns [A
     * required, null, C optional, D required] the result is {0, 3}.
     */
    private int[] findRequiredIndexes()
    {
        List indexList = new ArrayList();
        for (int idx = 0; idx < columns.length; ++idx)
        {
            if(columns[idx] != null)
            {
                if(isColumnRequired(columns[idx]))
                    indexList.add(Integer.valueOf(idx));
            }
        }

        int[] requiredIndexes = new int[indexList.size()];
        for(int idx = 0; idx < indexList.size(); ++idx)
        {
            requiredIndexes[idx] = ((Integer)indexList.get(idx)).intValue();
        }

        return requiredIndexes;
    }

    /**
     * Override point that decides which columns enter the default selection.
     */
    protected boolean isColumnRequired(ColumnDefinition column)
    {
        return column.isRequired();
    }

    public void onColumnReady(int columnNumber)
    {
    }

    /**
     * INSERT and UPSERT use their own column lists as keys, while UPDATE and DELETE use the
     * columns referenced in the WHERE clause; any other kind yields null.
     */
    private static ExprList<ColumnExpression> getPrimaryElements(SqlQuery queryContext)
    {
        ExprList PrimaryElements = null;

        if (queryContext.getType() == StatementKind.INSERT)
        {
            PrimaryElements = queryContext.getInsert().getColumns();
        }
        else if(queryContext.getType() == StatementKind.UPSERT)
        {
            PrimaryElements = queryContext.getUpsert().getColumns();
        }
        else if (queryContext.getType() == StatementKind.UPDATE)
        {
            PrimaryElements = queryContext.getUpdate().getWhere().getColumns();
        }
        else if(queryContext.getType() == StatementKind.DELETE)
        {
            PrimaryElements = queryContext.getDelete().getWhere().getColumns();
        }

        return PrimaryElements;
    }

    /**
     * For UPDATE this is the update's own column list; DELETE reuses its WHERE columns, so for
     * DELETE the key and element lists are the same.
     */
    private static ExprList<ColumnExpression> getElements(SqlQuery queryContext)
    {
        ExprList elements = null;

        if (queryContext.getType() == StatementKind.INSERT)
        {
            elements = queryContext.getInsert().getColumns();
        }
        else if(queryContext.getType() == StatementKind.UPSERT)
        {
            elements = queryContext.getUpsert().getColumns();
        }
        else if (queryContext.getType() == StatementKind.UPDATE)
        {
            elements = queryContext.getUpdate().getColumns();
        }
        else if(queryContext.getType() == StatementKind.DELETE)
        {
            elements = queryContext.getDelete().getWhere().getColumns();
        }

        return elements;
    }

    /**
     * Returns the target table token for the four supported kinds, and null for anything else.
     */
    private static Token getSchema(SqlQuery queryContext)
    {
        Token schema = null;

        if (queryContext.getType() == StatementKind.INSERT)
        {
            schema = queryContext.getInsert().getTable();
        }
        else if(queryContext.getType() == StatementKind.UPSERT)
        {
            schema = queryContext.getUpsert().getTable();
        }
        else if (queryContext.getType() == StatementKind.UPDATE)
        {
            schema = queryContext.getUpdate().getTable();
        }
        else if(queryContext.getType() == StatementKind.DELETE)
        {
            schema = queryContext.getDelete().getTable();
        }

        return schema;
    }

    /**
     * Replaces both selection arrays; each index must point at a non-null entry of columns,
     * because its name is read from that definition.
     */
    public void setSelection(int selectedIndexes[])
    {
        this.selectedIndexes = selectedIndexes;
        selectedNames = new String[this.selectedIndexes.length];
        for(int idx = 0; idx < this.selectedIndexes.length; ++idx)
        {
            selectedNames[idx] = columns[this.selectedIndexes[idx]].getName();
        }
    }

    /**
     * Positions into columns, replaced on each setSelection call.
     */
    public int[]    selectedIndexes;
    public String[] selectedNames;
    /**
     * Key column names, read from the key list.
     */
    public final String[] columnNames;
    public final ColumnDefinition[] columns;
    /**
     * Element names in lower case, at the same index as columns.
     */
    public final String[] lowerCaseNames;
    /**
     * Record positions found by lower-cased key name.
     */
    public final int[]    columnIndexes;
}
