package BrareBex;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A sys_* catalog table that the engine answers itself: its columns (initColumns, read-only columns of the table)
 * and the rows getRows gives for a SELECT on it, which the SELECT's WHERE may narrow by column (getFilter: a
 * column = value gives the value, a column LIKE pattern the pattern). A provider may list more columns for the table
 * (getExtraFields); their values are the properties of that name of each row's item.
 */
abstract class SystemTable
{
  protected final String name;
  protected ColumnDefinition[] columns = new ColumnDefinition[0];

  protected SystemTable(String name) throws Exception
  {
    this.name = name;
    initColumns();
  }

  /** Marks the columns as read-only columns of this table; a subclass sets columns first. */
  public void initColumns() throws Exception
  {
    for (ColumnDefinition column : columns)
    {
      column.tableName = name;
      column.readOnly = true;
    }
  }

  public abstract List<ConfigSource> getRows(RequestContext ctx, RequestDescriptor req, RequestOptions parms)
    throws Exception;

  protected ColumnDefinition stringColumn(int index, String columnName, int size)
  {
    return new ColumnDefinition(index, "VARCHAR", columnName, name, columnName, java.sql.Types.VARCHAR, size, 0, 0,
      size, false, false, true, false, false, true, false, null, null, null);
  }

  protected ColumnDefinition intColumn(int index, String columnName)
  {
    return new ColumnDefinition(index, "INTEGER", columnName, name, columnName, java.sql.Types.INTEGER, 10, 0, 0, 11,
      false, false, true, false, true, true, false, null, null, null);
  }

  /** The value the WHERE sets the column to (column = value), else null. */
  protected String getFilterValue(RequestDescriptor req, String column, RequestOptions parms)
  {
    return getFilter(req, column, parms).value;
  }

  /** What the WHERE's AND-ed comparisons say of the column: = gives the value, LIKE the pattern. */
  protected Filter getFilter(RequestDescriptor req, String column, RequestOptions parms)
  {
    Filter filter = new Filter();
    addFilter(req == null ? null : req.getWhere(), column, filter);
    return filter;
  }

  private static void addFilter(BaseStatement where, String column, Filter filter)
  {
    if (where instanceof LogicalExpression && ((LogicalExpression) where).getLogicalOperator() == LogicalOperator.And)
    {
      addFilter(((LogicalExpression) where).getLeft(), column, filter);
      addFilter(((LogicalExpression) where).getRight(), column, filter);
    }
    else if (where instanceof ComparisonPredicate)
    {
      ComparisonPredicate cmp = (ComparisonPredicate) where;
      if (!(cmp.getLeftExpression() instanceof ColumnRef) || !(cmp.getRightExpression() instanceof FunctionArgs)
        || !((ColumnRef) cmp.getLeftExpression()).getName().equalsIgnoreCase(column))
      {
        return;
      }
      Object value = ((FunctionArgs) cmp.getRightExpression()).getLiteral();
      if (cmp.getComparisonOperator() == Operator.EQUAL)
        filter.value = value == null ? null : value.toString();
      else if ("LIKE".equalsIgnoreCase(cmp.getOperatorText()))
        filter.pattern = value == null ? null : value.toString();
    }
  }

  /** Whether an error reading the metadata goes to the caller: not when the provider does not support it (no rows). */
  protected boolean shouldRethrow(RequestContext ctx, Exception e)
  {
    return !(e instanceof UnsupportedOperationException || e instanceof java.sql.SQLFeatureNotSupportedException);
  }

  /** The columns the provider lists for this table that the table does not define itself. */
  protected ColumnDefinition[] getExtraFields(RequestContext ctx) throws Exception
  {
    HashMap own = indexColumns(columns);
    Vector<ColumnDefinition> extra = new Vector<ColumnDefinition>();
    for (ColumnDefinition column : ctx.getColumns(null, null, name, null))
    {
      if (!own.containsKey(column.getColumnName().toLowerCase()))
        extra.add(column);
    }
    return extra.toArray(new ColumnDefinition[extra.size()]);
  }

  /** The table's columns, then the extra ones. */
  protected ColumnDefinition[] mergeColumns(ColumnDefinition[] own, ColumnDefinition[] extra)
  {
    ColumnDefinition[] all = new ColumnDefinition[own.length + extra.length];
    System.arraycopy(own, 0, all, 0, own.length);
    System.arraycopy(extra, 0, all, own.length, extra.length);
    return all;
  }

  /** The column names (lower case) to their positions. */
  protected HashMap indexColumns(ColumnDefinition[] def)
  {
    HashMap<String, Integer> index = new HashMap<String, Integer>();
    for (int i = 0; i < def.length; i++)
      index.put(def[i].getColumnName().toLowerCase(), Integer.valueOf(i));
    return index;
  }

  /** Sets the extra columns of the row (after the table's own) to the key's properties of their names. */
  protected void fillExtraFields(ColumnDefinition[] extra, Vector row, ForeignKeyInfo fk)
  {
    for (int i = 0; i < extra.length; i++)
      row.set(columns.length + i, fk.getProperty(extra[i].getColumnName()));
  }

  /** What the WHERE says of a column: the value it is equal to, the LIKE pattern it matches (null: none). */
  public static class Filter
  {
    public String value;
    public String pattern;
  }
}
