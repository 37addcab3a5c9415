/*
 * Extends a column definition with a label and a note. Its factories build a record from an
 * existing column, renumber a record, or copy it with upper-cased names. Every factory and copy
 * goes through the full constructor and passes each inherited property explicitly.
 */
package BrareBex;

import java.util.List;

/**
 * 輸出輸入用欄位定義資訊 (帶有 label 標籤與註解)
 */
public class LabeledRecord extends ColumnDefinition {

	/**
	 * 欄位標籤
	 */
	private String label;

	/**
	 * 註解
	 */
	private String note;

	/**
	 * @param qualifier <code>String</code>表格限定名
	 * @param label <code>String</code>欄位標籤
	 * @param alias <code>String</code>欄位別名
	 * @param note <code>String</code>註解
	 */
	public LabeledRecord(int ordinal,
                        String type,
                        String name,
                        String qualifier,
                        String label,
                        String alias,
                        String note,
                        int sqlType,
                        int precision,
                        int scale,
                        int partition,
                        int displayWidth,
                        boolean autoIncrement,
                        boolean caseSensitive,
                        boolean searchable,
                        boolean currency,
                        boolean signed,
                        boolean readOnly,
                        boolean writable,
                        String colspec,
                        String reservedarea1,
                        List<String> reservedarea2) {
		// Only label and note are kept here; all other values go to the base column definition.
		super(ordinal,type,name,qualifier,alias,sqlType,precision,scale,partition,displayWidth,autoIncrement,caseSensitive,searchable,currency,signed,readOnly,writable,colspec,reservedarea1,reservedarea2);
		this.label = label;
		this.note = note;
	}

   /**
    * Takes qualifier, label, alias and note from the arguments and every other property from col;
    * the reserved list comes from ColumnUtil.copyList.
    */
   public static LabeledRecord fromRecord(int ordinal,String qualifier,String label,String alias,String note,ColumnDefinition col)
	{
		return new LabeledRecord(
			ordinal,
			col.getTypeName(),
			col.getName(),
			qualifier,
			label,
			alias,
			note,
			col.getType(),
			col.getPrecision(),
			col.getScale(),
			col.getPartition(),
			col.getDisplayWidth(),
			col.isAutoIncrement(),
			col.isCaseSensitive(),
			col.isSearchable(),
			col.isCurrency(),
			col.isSigned(),
			col.isReadOnly(),
			col.isWritable(),
			col.getColspec(),
			col.getReservedarea1(),
			ColumnUtil.copyList(col));
	}

   /**
    * Copies every property of col, including label and note, and changes only the ordinal.
    */
   public static LabeledRecord copyWithIndex(int ordinal,LabeledRecord col)
	{
		return new LabeledRecord(
			ordinal,
			col.getTypeName(),
			col.getName(),
			col.getQualifier(),
			col.getLabel(),
			col.getAlias(),
			col.getNote(),
			col.getType(),
			col.getPrecision(),
			col.getScale(),
			col.getPartition(),
			col.getDisplayWidth(),
			col.isAutoIncrement(),
			col.isCaseSensitive(),
			col.isSearchable(),
			col.isCurrency(),
			col.isSigned(),
			col.isReadOnly(),
			col.isWritable(),
			col.getColspec(),
			col.getReservedarea1(),
			ColumnUtil.copyList(col));
	}

   /**
    * Type 0 returns a plain copy. An odd type such as 1 turns name "order_id" into "ORDER_ID". Any
    * other nonzero type, such as 2, leaves all six text fields null in the result, because they
    * keep their initial values.
    */
   public static LabeledRecord withUpperCase(LabeledRecord col, int type)
	{
	   if (col == null)
			return null;
		
	   if (type == 0)
		   return (LabeledRecord)col.copy();
		
		String typeName = null;
		String name = null;
		String qualifier = null;
		String label = null;
		String alias = null;
		String note = null;
		
	   // bit 1: upper-case all names
	   if ((type & 1) > 0)
		{
			typeName = col.getTypeName();
			name = col.getName();
			qualifier = col.getQualifier();
			label = col.getLabel();
			alias = col.getAlias();
			note = col.getNote();
			
			if (typeName != null)
				typeName = typeName.toUpperCase();
			
			if (name != null)
				name = name.toUpperCase();
			
			if (qualifier != null)
				qualifier = qualifier.toUpperCase();
			
			if (label != null)
				label = label.toUpperCase();
			
			if (alias != null)
				alias = alias.toUpperCase();
			
			if (note != null)
				note = note.toUpperCase();
		}
		
		// Numeric and reserved fields are read directly from col, and the reserved list is passed
		// as is rather than through ColumnUtil.copyList.
		return new LabeledRecord(
			col.ordinal,
			typeName,
			name,
			qualifier,
			label,
			alias,
			note,
			col.type,
			col.precision,
			col.scale,
			col.partition,
			col.displayWidth,
			col.isAutoIncrement(),
			col.isCaseSensitive(),
			col.isSearchable(),
			col.isCurrency(),
			col.isSigned(),
			col.isReadOnly(),
			col.isWritable(),
			col.colspec,
			col.reservedarea1,
			col.reservedarea2);
	}

	/**
	 * @return <code>String</code>欄位標籤
	 */
	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * @return <code>String</code>註解
	 */
	@Override
	public String getNote() {
		return note;
	}
	
	@Override
	public ColumnDefinition copy()
	{
		// Builds a new record from this record's own fields; the reserved list is passed as is.
		return new LabeledRecord(
			ordinal,
			typeName,
			columnName,
			getQualifier(),
			label,
			alias,
			note,
			type,
			precision,
			scale,
			partition,
			displayWidth,
			isAutoIncrement(),
			isCaseSensitive(),
			isSearchable(),
			isCurrency(),
			isSigned(),
			isReadOnly(),
			isWritable(),
			colspec,
			reservedarea1,
			reservedarea2);
	}
	
	@Override
	public Object clone()
		throws CloneNotSupportedException {
		// Delegates to copy, so this override does not itself raise CloneNotSupportedException.
		return copy();
	}	
}
