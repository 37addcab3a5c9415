/*
 * Holds one result column of a query: its name, alias, label and table token, an optional source
 * statement, and the index slots that place it in source rows, result rows and the display.
 * resolve runs once to turn a source into a CellValue and a LabeledRecord descriptor, either from
 * a bound variable looked up in the QueryContext2 or from the source's own SqlValue. Columns
 * without a source get their descriptor from initFromMeta instead, and fetchValue reads their
 * value from the row at columnIndex. Key, hidden, grouped, sorted and similar flags forward to the
 * parent QueryOptions and are false without one, and subclasses supply createCopy so copyWith can
 * carry index and value state across.
 */
package BrareBex;

import java.math.BigDecimal;
import java.util.List;

public abstract class AbstractResultColumn implements ResultColumn
{
   private String name;
   private String alias;
   private String label;
   private Token table;
   /**
    * Statement the value comes from; when null the value is read from rows, and when
    * NodeUtils.isBound accepts it the source is cast to FunctionArgs to name a context variable.
    */
   private BaseStatement source;

   /**
    * Descriptor built by resolve or initFromMeta; getResult throws while it is still null.
    */
   private LabeledRecord resultInfo;
   /**
    * Slot in the row read by fetchValue; -1 means not placed yet, which makes a sourceless column
    * return the shared null holder.
    */
   private int columnIndex = -1;
   /**
    * Slot read by getValueAt; a negative value means the column has no slot in the source row.
    */
   private int sourceIndex = -1;
   /**
    * Written only when there is no parent; with a parent the index goes to the parent and
    * getDisplayIndex keeps returning this field.
    */
   private int displayIndex = -1;

   private CellValue value;
   private QueryOptions parent;
   /**
    * Set at the end of resolve so later calls return at once; copyWith does not set it, so a copy
    * starts unresolved.
    */
   private boolean initialized = false;
   private boolean pseudoColumn = false;

   public static String marker = "@Const@";

   /**
    * Compared by reference in isOwnedBy, not with equals.
    */
   private BaseStatement owner;
   private int position = -1;

   private ColumnSettings scope;

   /**
    * The label falls back to the table token's name when none is given and stays null when both
    * are null; label null with a table named ORDERS gives the label ORDERS.
    */
   protected AbstractResultColumn(BaseStatement owner, BaseStatement source, String name, Token table, String alias,
            String label, QueryOptions parent)
   {
      this.source = source;
      this.owner = owner;
      this.name = name;

      this.table = table;
      this.alias = alias;
      this.label = label != null ? label : table == null ? null
               : table.getName();
      this.parent = parent;
   }

   /**
    * Copies with this column's own position and scope.
    */
   @Override
   public ResultColumn duplicate() throws Exception
   {
      return copyWith( position, scope );
   }

   /**
    * createCopy supplies the subclass instance; value is assigned by reference, so both columns
    * hold the same CellValue object.
    */
   @Override
   public ResultColumn copyWith( int position, ColumnSettings scope ) throws Exception
   {
      AbstractResultColumn column;

      column = createCopy();
      column.value = value;
      column.sourceIndex = sourceIndex;
      column.displayIndex = displayIndex;
      column.columnIndex = columnIndex;
      column.owner = owner;
      column.position = position;
      column.scope = scope;

      return column;
   }

   /**
    * Builds a descriptor with position -1, empty name fields, the given label and type and this
    * column's alias; resolve passes the display text length as scale.
    */
   protected LabeledRecord createDescriptor( String label, int type, int scale, QueryContext2 ctx ) throws Exception
   {
      return new LabeledRecord( -1, "", "", "", "", label, this.getAlias(), type, 0, scale, 0, 0, false, false, false,
            true, true, false, false, null, null, null );
   }

   abstract protected AbstractResultColumn createCopy() throws Exception;

   /**
    * A null argument never matches, even when this column's owner is also null.
    */
   @Override
   public boolean isOwnedBy( Object owner )
   {
      return owner != null && this.owner == owner;
   }

   /**
    * False for a null list; true as soon as one element passes isOwnedBy.
    */
   @Override
   public boolean isOwnedByAny( List<Object> owners )
   {
      if ( owners == null )
         return false;

      for ( Object owner : owners )
         if ( isOwnedBy( owner ) )
            return true;

      return false;
   }

   @Override
   public boolean isBound()
   {
      return NodeUtils.isBound( source );
   }

   @Override
   public BaseStatement getOwner()
   {
      return owner;
   }

   @Override
   public void setParent( QueryOptions parent )
   {
      this.parent = parent;
   }

   protected void setName( String str )
   {
      name = str;
   }

   @Override
   public void setTable( Token t )
   {
      table = t;
      if ( t != null && t.getName() != null && t.getName().length() > 0 )
         label = t.getName();
   }

   @Override
   public String getName()
   {
      return name;
   }

   @Override
   public Token getTable()
   {
      return table;
   }

   @Override
   public String getAlias()
   {
      return alias;
   }

   @Override
   public String getLabel()
   {
      return label;
   }

   @Override
   public boolean isKeyColumn()
   {
      return getParent() != null && getParent().isKeyColumn();
   }

   @Override
   public boolean isHidden()
   {
      return getParent() != null && getParent().isHidden();
   }

   @Override
   public boolean isGrouped()
   {
      return getParent() != null && getParent().isGrouped();
   }

   @Override
   public boolean hasSource()
   {
      return source != null;
   }

   @Override
   public boolean isSorted()
   {
      return getParent() != null && getParent().isSorted();
   }

   @Override
   public boolean isFiltered()
   {
      return getParent() != null && getParent().isFiltered();
   }

   @Override
   public boolean isDistinct()
   {
      return getParent() != null && getParent().isDistinct();
   }

   @Override
   public boolean isReadOnly()
   {
      return getParent() != null && getParent().isReadOnly();
   }

   @Override
   public void setListener( ColumnListener listener )
   {
   }

   @Override
   public boolean isComputed()
   {
      return getParent() != null && getParent().isComputed();
   }

   @Override
   public QueryOptions getParent()
   {
      return parent;
   }

   /**
    * Precondition: value is set, by resolve, fetchValue or a copy.
    */
   @Override
   public Object getValue()
   {
      return value.getValue();
   }

   @Override
   public void setDefault( Object value )
   {
   }

   /**
    * Does nothing until a value holder exists.
    */
   @Override
   public void setValue( Object value )
   {
      if ( this.value != null )
         this.value.setValue( value );
   }

   /**
    * Bound sources read the variable named by the FunctionArgs from ctx; other sources evaluate
    * their SqlValue, with getString given "<null>". Both branches hand the display text length to
    * createDescriptor as scale, so a display of 12.50 gives 5. Without a source only the
    * pseudo-column flag is updated.
    */
   @Override
   public void resolve( QueryContext2 ctx ) throws Exception
   {
      if ( initialized )
         return;

      if ( hasSource() )
      {
         boolean streams = ctx.isStreaming();

         if ( isBound() )
         {
            ResolvedColumn c;
            String displayValue;

            c = ctx.getVariable( ( (FunctionArgs) source ).getName() );
            value = new ValueHolder( c.getValue(), c.getText(), c.getType(), streams );
            displayValue = value.toString();

            resultInfo = createDescriptor( c.getName(), c.getType(), displayValue.length(), ctx );
         }
         else
         {
            SqlValue resultValue;
            String displayValue;

            resultValue = source.getType();
            displayValue = resultValue.getString( "<null>" );
            value = fromResultValue( resultValue, displayValue, ctx );

            // With no alias the display text becomes the label, so a constant 42 is labelled 42.
            String nameOrAlias = getAlias();
            if ( nameOrAlias == null || nameOrAlias.length() == 0 )
                nameOrAlias = displayValue;

            resultInfo = createDescriptor( nameOrAlias, resultValue.getType(), displayValue.length(), ctx );
         }
      }

      // This only turns the flag on, never off; it becomes true when the descriptor option
      // IsPseudoColumn is the string true.
      pseudoColumn = pseudoColumn || resultInfo != null
               && StringUtils.equals( resultInfo.getOption( "IsPseudoColumn" ), "true" );
      initialized = true;
   }

   /**
    * Converts by value kind: booleans stay null when the raw value is null, datetimes keep
    * CalendarDate or Temporal raw values as they are, numbers whose raw value is a String are read
    * through getNumber, NULL gives the shared null holder, strings are read with getString, and
    * any other kind keeps the raw value. Only datetime holders take the streaming flag from ctx;
    * the rest pass false.
    */
   public static CellValue fromResultValue( SqlValue resultValue, String display, QueryContext2 ctx )
            throws Exception
   {
      ValueType vt = resultValue.getValueType();
      int type = resultValue.getType();
      Object o;

      if ( vt == ValueType.BOOLEAN )
      {
         o = resultValue.getRawValue() == null ? null : resultValue
                  .getBoolean( false );
         return new ValueHolder( o, display, type, false );
      }
      else if ( vt == ValueType.DATETIME )
      {
         Object tmp;

         tmp = resultValue.getRawValue();

         if ( ( tmp instanceof CalendarDate ) || ( tmp instanceof java.time.temporal.Temporal ) )
            return new ValueHolder( tmp, display, type, ctx.isStreaming() );

         if ( tmp == null )
            o = null;
         else if ( type == 92 || type == 91 )
         {
            tmp = resultValue.getString( (String) null );
            o = (CalendarDate) ctx.getPrimaryBuffer( true ).convert( tmp, type, 0 );
         }
         else
            o = resultValue.getDate( (CalendarDate) null );

         return new ValueHolder( o, display, type, ctx.isStreaming() );
      }
      else if ( vt == ValueType.NUMBER )
      {
         o = resultValue.getRawValue();

         o = o instanceof String ? resultValue.getNumber( new BigDecimal( "0.0" ) ) : o;
         return new ValueHolder( o, display, type, false );
      }
      else if ( vt == ValueType.NULL )
         return ValueHolder.NULL_VALUE;
      else if ( vt == ValueType.STRING )
      {
         o = resultValue.getString( (String) null );
         return new ValueHolder( o, display, type, false );
      }
      else
         return new ValueHolder( resultValue.getRawValue(), display, type, false );
   }

   /**
    * A sourceless column reads the cell at columnIndex and keeps it as its current value; a column
    * with a source returns the value from resolve whatever the row. An unplaced pseudo column, or
    * a sourceless column with columnIndex below 0, gives the shared null holder.
    */
   @Override
   public CellValue fetchValue( RowData row ) throws Exception
   {
      if ( isPseudoColumn() && columnIndex < 0 )
         return ValueHolder.NULL_VALUE;

      if ( !hasSource() )
      {
         if ( columnIndex < 0 )
            return ValueHolder.NULL_VALUE;

         value = (CellValue) row.get( columnIndex );
      }

      return value;
   }

   @Override
   public CellValue getValueAt( RowData row ) throws Exception
   {
      // Uses sourceIndex, not columnIndex; sourceIndex 3 needs a row of size 4 or more, otherwise
      // null is returned.
      if ( sourceIndex >= 0 && row != null && row.size() > sourceIndex )
         return (CellValue) row.get( sourceIndex );
      else
         return null;
   }

   @Override
   public int compareValue( CellValue sv2, QueryContext2 ctx )
   {
      // Two nulls are equal and a null value sorts before any non-null one; otherwise the holder's
      // own comparison decides.
      if ( value == null )
         return sv2 == null ? 0 : -Integer.MAX_VALUE;

      return sv2 == null ? Integer.MAX_VALUE : value.compareValue( sv2, ctx );
   }

   @Override
   public void setIndex( int index )
   {
      columnIndex = index;
   }

   @Override
   public int getIndex()
   {
      return columnIndex;
   }

   @Override
   public void setSourceIndex( int index )
   {
      sourceIndex = index;
   }

   @Override
   public int getSourceIndex()
   {
      return sourceIndex;
   }

   @Override
   public void setDisplayIndex( int index )
   {
      if ( getParent() != null )
         getParent().setDisplayIndex( index );
      else
         displayIndex = index;
   }

   @Override
   public int getDisplayIndex()
   {
      return displayIndex;
   }

   @Override
   public boolean isNull()
   {
      return value == null || value.isNull();
   }

   @Override
   public int getType()
   {
      return value == null ? java.sql.Types.NULL : value.getType();
   }

   @Override
   public int getScale()
   {
      return value == null ? -99 : value.getScale();
   }

   @Override
   public void replaceChild( StatusAware s1, StatusAware s2 )
   {
   }

   @Override
   public List<StatusAware> getChildren()
   {
      return ( null );
   }

   @Override
   public boolean isEqualTo( QueryOptions qo, QueryContext2 ctx )
            throws Exception
   {
      // Bound columns equal only other bound columns with the same variable name, and a source on
      // one side only means unequal. With sources on both sides, both are resolved and their
      // values compared. The sourceless case needs equal names and table names, and non-columns
      // need equal display names; these two cases must then also pass ExprComparator.compare.
      if ( qo instanceof ResultColumn )
      {
         ResultColumn column = (ResultColumn) qo;

         if ( isBound() || column.isBound() )
         {
            if ( isBound() && column.isBound() )
               return StringUtils.equals( ( (FunctionArgs) getSource() ).getName(),
                        ( (FunctionArgs) column.getSource() ).getName() );
            else
               return false;
         }

         if ( hasSource() ^ column.hasSource() )
            return false;
         else if ( hasSource() )
         {
            resolve( ctx );
            column.resolve( ctx );

            return compareValue( column, ctx ) == 0;
         }
         else
         {
            if ( !StringUtils.equals( getName(), column.getName() ) )
               return false;

            // Requires both table tokens to be non-null.
            if ( !StringUtils.equals( getTable().getName(), column.getTable().getName() ) )
               return false;
         }
      }
      else
      {
         if ( !StringUtils.equals( getDisplayName(), qo.getDisplayName() ) )
            return false;
      }

      return ExprComparator.compare( this, qo, ctx );
   }

   @Override
   public CellValue getRange()
   {
      return null;
   }

   @Override
   public String getDisplayName()
   {
      return getName();
   }

   @Override
   public BaseStatement getSource()
   {
      return source;
   }

   @Override
   public QueryOptions[] asArray()
   {
      return new QueryOptions[] { this };
   }

   /**
    * Works only after resolve or initFromMeta; otherwise it throws naming the column as
    * table.name, or as name alone without a table. pos replaces the position in the returned
    * record.
    */
   @Override
   public LabeledRecord getResult( int pos, int row )
   {
      if ( resultInfo == null )
      {
         String col = table == null ? name : table.getName()
                  + "."
                  + name;

         throw new RuntimeException( "Object with name " + col + " is not existing " );
      }

      return LabeledRecord.fromRecord( pos, resultInfo.getTableName(),
               resultInfo.getColumnName(), resultInfo.getLabel(), resultInfo.getName(),
               resultInfo );
   }

   /**
    * A * column first takes name and alias from the metadata. Expression and nested-query columns
    * then take name, table and column name from info; the rest use their own table token, which
    * must be non-null, and their label. The descriptor keeps info's position and uses
    * getDisplayName, which reflects any updated name.
    */
   @Override
   public void initFromMeta( int column, ColumnInfo info )
   {
      boolean needsTailer;

      if ( StringUtils.equals( getName(), "*" ) )
      {
         name = info.getName();
         alias = info.getName();
      }

      // Places the column in the row so fetchValue can read it.
      columnIndex = column;

      String schemaName;
      String tableName;
      String colName;

      String nameOrLabel = getLabel();

      // expression columns and columns of nested queries take name, table and column from the metadata
      needsTailer = this instanceof ExpressionColumn.Inner ||
               ( !StringUtils.isEmpty( nameOrLabel ) && nameOrLabel.startsWith( "NESTED_QUERY_mq1234567890" ) );

      if ( needsTailer )
      {
         name = info.getLabel();
         tableName = info.getTableName();
         colName = info.getColumnName();
      }
      else
      {
         tableName = getTable().getName();
         colName = getLabel();
      }

      resultInfo = LabeledRecord.fromRecord( info.getPosition(), tableName, colName,
               getDisplayName(), getAlias(), info );
   }

   @Override
   public boolean isPseudoColumn()
   {
      return pseudoColumn;
   }

   @Override
   public void setPseudoColumn( boolean pseudoColumn )
   {
      this.pseudoColumn = pseudoColumn;
   }

   @Override
   public boolean isLeaf()
   {
      return false;
   }

   @Override
   public int getPosition()
   {
      return position;
   }

   protected void setPosition( int position )
   {
      this.position = position;
   }

   @Override
   public ColumnSettings getScope()
   {
      return scope;
   }
}
