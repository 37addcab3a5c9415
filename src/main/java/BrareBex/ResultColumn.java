package BrareBex;

import java.util.List;

/**
 * A column of a query's result: where it comes from (a table's column or an expression), its place in the source
 * rows and in the result, the value it holds for the current row and the description (LabeledRecord) it gives the
 * result's metadata. Its flags are those of the item of the query it was made for (its parent).
 */
public interface ResultColumn extends QueryOptions, CellValue
{
   ResultColumn duplicate() throws Exception;

   /** A copy of the column at the position, in the scope. */
   ResultColumn copyWith(int position, ColumnSettings scope) throws Exception;

   boolean isOwnedBy(Object owner);

   boolean isOwnedByAny(List<Object> owners);

   /** Whether the column's value is a variable bound when the query runs. */
   boolean isBound();

   BaseStatement getOwner();

   void setParent(QueryOptions parent);

   QueryOptions getParent();

   void setTable(Token table);

   String getName();

   Token getTable();

   String getAlias();

   String getLabel();

   /** Whether the column is an expression (else it is read from the source rows). */
   boolean hasSource();

   BaseStatement getSource();

   void setListener(ColumnListener listener);

   void setDefault(Object value);

   /** Works out the column's value and description once. */
   void resolve(QueryContext2 ctx) throws Exception;

   /** The column's value in the row. */
   CellValue fetchValue(RowData row) throws Exception;

   CellValue getValueAt(RowData row) throws Exception;

   void setIndex(int index);

   int getIndex();

   void setSourceIndex(int index);

   int getSourceIndex();

   int getDisplayIndex();

   void replaceChild(StatusAware s1, StatusAware s2);

   List<StatusAware> getChildren();

   boolean isEqualTo(QueryOptions qo, QueryContext2 ctx) throws Exception;

   CellValue getRange();

   QueryOptions[] asArray();

   /** The description of the column at the position of the result. */
   LabeledRecord getResult(int pos, int row);

   /** Takes the column's description from the metadata of the column at that index of the source. */
   void initFromMeta(int column, ColumnInfo info);

   boolean isPseudoColumn();

   void setPseudoColumn(boolean pseudoColumn);

   boolean isLeaf();

   int getPosition();

   ColumnSettings getScope();
}
