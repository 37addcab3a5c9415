package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PseudoColumnVisitor extends SqlVisitor {
  private String[] pseudoColumns;
  private String[] pseudoFunctions;
  private Hashtable<String, TableSchema> columnsByTable;

  public PseudoColumnVisitor(final AppContext adapter, final Hashtable<String, TableSchema> columnsByTable) {
    super();
    this.pseudoColumns = adapter.getOption(ConnectionOption.PseudoColumns, (String[])null);
    this.pseudoFunctions = adapter.getOption(ConnectionOption.PseudoFunctions, (String[])null);
    this.columnsByTable = columnsByTable;
  }

  @Override
  protected SqlNode visit(final SqlNode stmt) throws Exception {
    if (stmt instanceof ComparisonExpression) {
      final ComparisonExpression setClause = (ComparisonExpression)stmt;
      if (setClause.getLeft() instanceof ColumnRef) {
        this.markPseudoColumnField((ColumnRef)setClause.getLeft());
      }
      else if (setClause.getLeft() instanceof ConditionalExpression) {
        this.markPseudoColumnResult((ConditionalExpression)setClause.getLeft());
      }
      else if (setClause.getLeft() instanceof ExpressionList) {
        final BaseStatement[] items = ((ExpressionList)setClause.getLeft()).getItems();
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
        this.visitQuery(((SubqueryExpression)setClause.getRight()).getQuery());
      }
      else if (setClause.getRight() instanceof ExpressionList) {
        final BaseStatement[] items2 = ((ExpressionList)setClause.getRight()).getItems();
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
    return super.visit(stmt);
  }

  private void markPseudoColumnResult(final ConditionalExpression conditionalExpression) {
    if (!this.isPseudoFunction(conditionalExpression.getName())) {
      return;
    }
    ServiceConfig owner = conditionalExpression.getColumnInfo();
    if (owner == null) {
      owner = new ServiceConfig(new LabeledRecord(-1, "", "", "", "", conditionalExpression.getName(), conditionalExpression.getAlias(), -99, 0, 0, 0, 0, false, false, false, true, true, false, false, null, null, null));
      conditionalExpression.setColumnInfo(owner);
    }
    final ColumnDefinition column = owner.getOwner();
    final List<String> extraData = new ArrayList<String>();
    extraData.add("IsPseudoColumn");
    extraData.add("true");
    owner.setOwner(new LabeledRecord(column.getOrdinal(), column.getCatalog(), column.getSchema(), column.getTable(), column.getBaseTable(), column.getName(), column.getLabel(), column.getDataType(), column.getLength(), column.getPrecision(), column.getScale(), column.getNullability(), column.isKey(), column.isAutoIncrement(), column.isReadOnly(), column.isNullable(), column.isSearchable(), column.isCaseSensitive(), column.isCurrency(), column.getDescription(), column.getDefaultValue(), extraData));
  }

  private void markPseudoColumnField(final ColumnRef columnRef) throws OAuthException {
    String s = columnRef.getTable();
    if (TextUtil.isNullOrEmpty(s)) {
      s = TableScope.getDefaultTable();
    }
    if (this.isPseudoColumn(s, columnRef.getName())) {
      ServiceConfig owner = columnRef.getColumnInfo();
      if (owner == null) {
        owner = new ServiceConfig(new LabeledRecord(-1, "", "", "", "", columnRef.getName(), columnRef.getAlias(), -99, 0, 0, 0, 0, false, false, false, true, true, false, false, null, null, null));
        columnRef.setColumnInfo(owner);
      }
      final ColumnDefinition column = owner.getOwner();
      final List<String> extraData = new ArrayList<String>();
      extraData.add("IsPseudoColumn");
      extraData.add("true");
      owner.setOwner(new LabeledRecord(column.getOrdinal(), column.getCatalog(), column.getSchema(), column.getTable(), column.getBaseTable(), column.getName(), column.getLabel(), column.getDataType(), column.getLength(), column.getPrecision(), column.getScale(), column.getNullability(), column.isKey(), column.isAutoIncrement(), column.isReadOnly(), column.isNullable(), column.isSearchable(), column.isCaseSensitive(), column.isCurrency(), column.getDescription(), column.getDefaultValue(), extraData));
    }
  }

  private boolean isPseudoColumn(final String s, final String c) throws OAuthException {
    if (this.pseudoColumns != null) {
      for (int i = 0; i < this.pseudoColumns.length; ++i) {
        try {
          final ColumnRef columnRef = ExpressionParser.parseColumn(new SqlTokenizer(this.pseudoColumns[i]));
          if (columnRef == null) {
            continue;
          }
          final String table = columnRef.getTable();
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
      final TableSchema tableMetadata = this.columnsByTable.get(s);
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
