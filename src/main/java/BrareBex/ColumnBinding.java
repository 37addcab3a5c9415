package BrareBex;

import java.util.ArrayList;
import java.util.List;

public class ColumnBinding
{
    public ColumnBinding(AliasRecord record, QueryContext queryContext, TableMetadata metaData, DataHandle handle)
        throws EvalException
    {
        this(record, queryContext, handle, metaData, false);
    }

    public ColumnBinding(AliasRecord record, QueryContext queryContext, DataHandle handle, TableMetadata metaData, boolean ignoreMissingColumns)
        throws EvalException
    {
        this(record, getPrimaryElements(queryContext), getElements(queryContext), getSchema(queryContext), metaData
            , handle, ignoreMissingColumns);
    }

    public ColumnBinding(AliasRecord record, ExpressionList<ColumnExpression> primaryKeys, ExpressionList<ColumnExpression> elements
                      , Token table, TableMetadata metaData, DataHandle handle, boolean ignoreMissingColumns)
        throws EvalException
    {
        if (table != null && metaData == null)
        {
            metaData = RandomUtils.getTableMetadata(handle, table.getCatalog(), table.getSchema(), table.getName());
        }

        if (elements.size() == 0 && metaData != null)
        {
            elements = buildColumnList(table, metaData);
        }

        columnNames = new String [primaryKeys.size()];
        columns = new ColumnInfo[elements.size()];
        lowerCaseNames = new String[elements.size()];
        columnIndexes = new int[elements.size()];

        initColumns();

        for (int idx = 0; idx < primaryKeys.size(); ++idx)
        {
            columnNames[idx] = primaryKeys.get(idx).getName();
            columnIndexes[idx] = record.indexOf(columnNames[idx].toLowerCase());
            lowerCaseNames[idx] = elements.get(idx).getName().toLowerCase();
            if (metaData != null)
            {
                if (ignoreMissingColumns)
                {
                    int columnIndex = metaData.findColumn(elements.get(idx).getName(), null);
                    columns[idx] = columnIndex == -1 ? null : metaData.getColumn(columnIndex);
                }
                else
                {
                    if (((DataConnection) handle).getOption(ConnectionOption.FlexibleSchema, false))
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
            onColumnReady(idx);
        }
        applySelection(record);
    }

    private static ExpressionList<ColumnExpression> buildColumnList(Token table, TableMetadata cds) throws EvalException
    {
        ExpressionList columnList = new ExpressionList();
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

    protected boolean isColumnRequired(ColumnInfo column)
    {
        return column.isRequired();
    }

    public void onColumnReady(int columnNumber)
    {
    }

    private static ExpressionList<ColumnExpression> getPrimaryElements(QueryContext queryContext)
    {
        ExpressionList PrimaryElements = null;

        if (queryContext.getType() == StatementType.INSERT)
        {
            PrimaryElements = queryContext.getInsert().getKeyList().getColumns();
        }
        else if(queryContext.getType() == StatementType.UPSERT)
        {
            PrimaryElements = queryContext.getUpsert().getKeyList().getColumns();
        }
        else if (queryContext.getType() == StatementType.UPDATE)
        {
            PrimaryElements = queryContext.getUpdate().getWhere().getColumns();
        }
        else if(queryContext.getType() == StatementType.DELETE)
        {
            PrimaryElements = queryContext.getDelete().getWhere().getColumns();
        }

        return PrimaryElements;
    }

    private static ExpressionList<ColumnExpression> getElements(QueryContext queryContext)
    {
        ExpressionList elements = null;

        if (queryContext.getType() == StatementType.INSERT)
        {
            elements = queryContext.getInsert().getColumns();
        }
        else if(queryContext.getType() == StatementType.UPSERT)
        {
            elements = queryContext.getUpsert().getColumns();
        }
        else if (queryContext.getType() == StatementType.UPDATE)
        {
            elements = queryContext.getUpdate().getColumns();
        }
        else if(queryContext.getType() == StatementType.DELETE)
        {
            elements = queryContext.getDelete().getWhere().getColumns();
        }

        return elements;
    }

    private static Token getSchema(QueryContext queryContext)
    {
        Token schema = null;

        if (queryContext.getType() == StatementType.INSERT)
        {
            schema = queryContext.getInsert().getTable();
        }
        else if(queryContext.getType() == StatementType.UPSERT)
        {
            schema = queryContext.getUpsert().getTable();
        }
        else if (queryContext.getType() == StatementType.UPDATE)
        {
            schema = queryContext.getUpdate().getTable();
        }
        else if(queryContext.getType() == StatementType.DELETE)
        {
            schema = queryContext.getDelete().getTable();
        }

        return schema;
    }

    public void setSelection(int selectedIndexes[])
    {
        this.selectedIndexes = selectedIndexes;
        selectedNames = new String[this.selectedIndexes.length];
        for(int idx = 0; idx < this.selectedIndexes.length; ++idx)
        {
            selectedNames[idx] = columns[this.selectedIndexes[idx]].getName();
        }
    }

    public int[]    selectedIndexes;
    public String[] selectedNames;
    public final String[] columnNames;
    public final ColumnInfo[] columns;
    public final String[] lowerCaseNames;
    public final int[]    columnIndexes;
}
