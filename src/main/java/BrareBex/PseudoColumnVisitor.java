/*
 * Walks SQL comparison expressions and tags the column references and function calls they use as
 * pseudo columns. A column counts when it matches a configured PseudoColumns entry, or when table
 * metadata marks it with IsPseudoColumn. A function counts when its name matches a configured
 * PseudoFunctions entry. Tagging rebuilds the node's column record with extra data holding
 * IsPseudoColumn=true. Subqueries on the right side of a comparison are visited recursively, and
 * every statement then goes through the base visitor.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PseudoColumnVisitor extends SqlVisitor {
  private String[] pseudoColumns;
  private String[] pseudoFunctions;
  /**
   * Keyed by table name; looked up with the table from the reference or the default table.
   */
  private Hashtable<String, TableMetadata> columnsByTable;

  public PseudoColumnVisitor(final ConverterHost adapter, final Hashtable<String, TableMetadata> columnsByTable) {
    super();
    this.pseudoColumns = adapter.getOption(ConnectionOption.PseudoColumns, (String[])null);
    this.pseudoFunctions = adapter.getOption(ConnectionOption.PseudoFunctions, (String[])null);
    this.columnsByTable = columnsByTable;
  }

  @Override
  protected BaseStatement visit(final BaseStatement stmt) throws Exception {
    if (stmt instanceof ComparisonExpression) {
      final ComparisonExpression setClause = (ComparisonExpression)stmt;
      // The left side may be a column, a function expression or a list whose column and function
      // items are each checked.
      if (setClause.getLeft() instanceof ColumnRef) {
        this.markPseudoColumnField((ColumnRef)setClause.getLeft());
      }
      else if (setClause.getLeft() instanceof ConditionalExpression) {
        this.markPseudoColumnResult((ConditionalExpression)setClause.getLeft());
      }
      else if (setClause.getLeft() instanceof ExpressionList) {
        final BaseStatement[] items = ((ExpressionList)setClause.getLeft()).getItems().toArray(new BaseStatement[0]);
        for (int i = 0; i < items.length; ++i) {
          if (items[i] instanceof ColumnRef) {
            this.markPseudoColumnField((ColumnRef)items[i]);
          }
          else if (items[i] instanceof ConditionalExpression) {
            this.markPseudoColumnResult((ConditionalExpression)items[i]);
          }
        }
      }
      if (setClause.getRight() instanceof ColumnRef) {
        this.markPseudoColumnField((ColumnRef)setClause.getRight());
      }
      else if (setClause.getRight() instanceof SubqueryExpression) {
        // A subquery on the right is walked with visitQuery so its comparisons are tagged as well.
        this.visitQuery(((SubqueryExpression)setClause.getRight()).getQuery());
      }
      else if (setClause.getRight() instanceof ExpressionList) {
        final BaseStatement[] items2 = ((ExpressionList)setClause.getRight()).getItems().toArray(new BaseStatement[0]);
        for (int j = 0; j < items2.length; ++j) {
          if (items2[j] instanceof ColumnRef) {
            this.markPseudoColumnField((ColumnRef)items2[j]);
          }
          else if (items2[j] instanceof ConditionalExpression) {
            this.markPseudoColumnResult((ConditionalExpression)items2[j]);
          }
        }
      }
    }
    // Runs for every statement, comparison or not, so the base traversal continues.
    return super.visit(stmt);
  }

  /**
   * Names are compared case-insensitively against the configured function list.
   */
  private void markPseudoColumnResult(final ConditionalExpression conditionalExpression) {
    if (!this.isPseudoFunction(conditionalExpression.getName())) {
      return;
    }
    ServiceConfig owner = conditionalExpression.getTypeInfo();
    if (owner == null) {
      // When no type info exists, a placeholder record is attached. It has ordinal -1 and type
      // code -99, uses the alias as both label and alias, and is searchable and writable.
      owner = new ServiceConfig(new LabeledRecord(-1, "", conditionalExpression.getName(), "", conditionalExpression.getAlias(), conditionalExpression.getAlias(), null, -99, 0, 0, 0, 0, false, false, true, false, false, false, true, null, null, null));
      conditionalExpression.setTypeInfo(owner);
    }
    final ColumnDefinition column = owner.getOwner();
    final List<String> extraData = new ArrayList<String>();
    extraData.add("IsPseudoColumn");
    extraData.add("true");
    // Copies every field positionally into a new record whose extra data is replaced by
    // IsPseudoColumn=true, so the argument order must match LabeledRecord's constructor.
    owner.setOwner(new LabeledRecord(column.getOrdinal(), column.getTypeName(), column.getName(), column.getQualifier(), column.getLabel(), column.getAlias(), column.getNote(), column.getType(), column.getPrecision(), column.getScale(), column.getPartition(), column.getDisplayWidth(), column.isAutoIncrement(), column.isCaseSensitive(), column.isSearchable(), column.isCurrency(), column.isSigned(), column.isReadOnly(), column.isWritable(), column.getColspec(), column.getReservedarea1(), extraData));
  }

  private void markPseudoColumnField(final ColumnRef columnRef) throws OAuthException {
    String s = columnRef.getTableName();
    if (TextUtil.isNullOrEmpty(s)) {
      // An unqualified reference is checked against the default table.
      s = this.getDefaultTable();
    }
    if (this.isPseudoColumn(s, columnRef.getName())) {
      ServiceConfig owner = columnRef.getTypeInfo();
      if (owner == null) {
        owner = new ServiceConfig(new LabeledRecord(-1, "", columnRef.getName(), "", columnRef.getAlias(), columnRef.getAlias(), null, -99, 0, 0, 0, 0, false, false, true, false, false, false, true, null, null, null));
        columnRef.setTypeInfo(owner);
      }
      final ColumnDefinition column = owner.getOwner();
      final List<String> extraData = new ArrayList<String>();
      extraData.add("IsPseudoColumn");
      extraData.add("true");
      owner.setOwner(new LabeledRecord(column.getOrdinal(), column.getTypeName(), column.getName(), column.getQualifier(), column.getLabel(), column.getAlias(), column.getNote(), column.getType(), column.getPrecision(), column.getScale(), column.getPartition(), column.getDisplayWidth(), column.isAutoIncrement(), column.isCaseSensitive(), column.isSearchable(), column.isCurrency(), column.isSigned(), column.isReadOnly(), column.isWritable(), column.getColspec(), column.getReservedarea1(), extraData));
    }
  }

  /**
   * Configured entries are reparsed on each call. Entry Orders.Flag matches column flag when the
   * table is orders or empty; entry Flag matches Flag on any table. Entries that fail to parse are
   * skipped.
   */
  private boolean isPseudoColumn(final String s, final String c) throws OAuthException {
    if (this.pseudoColumns != null) {
      for (int i = 0; i < this.pseudoColumns.length; ++i) {
        try {
          final ColumnRef columnRef = ExpressionParser.parseColumn(new SqlTokenizer(this.pseudoColumns[i]));
          if (columnRef == null) {
            continue;
          }
          final String table = columnRef.getTableName();
          if (TextUtil.isNullOrEmpty(table) || TextUtil.isNullOrEmpty(s) || TextUtil.equalsIgnoreCase(s, table)) {
            if (!TextUtil.equalsIgnoreCase(c, columnRef.getName())) {
              continue;
            }
            return true;
          }
        }
        catch (Exception ex) {}
      }
    }
    if (this.columnsByTable != null) {
      // Falls back to metadata only when no configured entry matched; a metadata error answers
      // false.
      final TableMetadata tableMetadata = this.columnsByTable.get(s);
      if (tableMetadata != null) {
        try {
          if (tableMetadata.hasColumn(c) && TextUtil.toBoolean(tableMetadata.getColumnProperty(c, "IsPseudoColumn"), false)) {
            return true;
          }
        }
        catch (OAuthException ex2) {
          return false;
        }
      }
    }
    return false;
  }

  /**
   * Returns false when no function list is configured.
   */
  private boolean isPseudoFunction(final String s) {
    if (this.pseudoFunctions != null) {
      for (final String s2 : this.pseudoFunctions) {
        if (TextUtil.equalsIgnoreCase(s2, s)) {
          return true;
        }
      }
    }
    return false;
  }
}
