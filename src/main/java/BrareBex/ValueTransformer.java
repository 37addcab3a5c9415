/*
 * Builds the custom column list for a result. It can generate names through ColumnNameResolver,
 * format names by locale, or both. Set the level, colon flag and locale key before calling
 * applyMapping, because it reads them.
 */
package BrareBex;

import java.util.Hashtable;

class ValueTransformer implements ResultContext
{
	private int m_nLevelLowLimit = 0;
	
	private boolean m_bColonBetweenKeywords = false;
	
	private String m_sLocaleStr = null;
	
	public ValueTransformer()
	{
	}
	
	public void setLevel(int level)
	{
		m_nLevelLowLimit = level;
	}
	
	public void setFlag(boolean bColonBetweenKeywords)
	{
		m_bColonBetweenKeywords = bColonBetweenKeywords;
	}
	
	public void setKey(String sLocaleStr)
	{
		m_sLocaleStr = sLocaleStr;
	}
	
	@Override
	public void applyMapping(ColumnMapping col)
		throws Exception
	{
		boolean bNameAssignment = (m_nLevelLowLimit > 0 || m_bColonBetweenKeywords);
		boolean bFormatLocale = !TextUtil.isEmpty(m_sLocaleStr);
		
		// With neither option set, the custom list is the very same array as the result columns.
		if (!bNameAssignment && !bFormatLocale)
		{
			col.customColumns = col.resultColumns;
			return;
		}
		
		int nColCount = col.resultColumns.length;
		col.customColumns = new ColumnDefinition[nColCount];
		LocaleFormatter formatLocale = null;
		Hashtable nameDict = null;
		PathBuilder rootTk = null;
		
		for (int i = 0; i < col.resultColumns.length; i++)
		{
			ColumnDefinition cur = col.resultColumns[i];
			// The note is preferred over the alias as the starting name.
			String colName = (cur.getNote() == null) ? cur.getAlias() : cur.getNote();
			
			if (bNameAssignment)
			{
				if (nameDict == null)
				{
					nameDict = new Hashtable();
				}
				
				if (rootTk == null)
					rootTk = new PathBuilder(new StringInterner());
				
				colName = ColumnNameResolver.generateName(nameDict, rootTk, colName, m_nLevelLowLimit, m_bColonBetweenKeywords);
				// Each generated name is stored under the builder's path plus the normalized name
				// in brackets, so later columns are resolved against names already produced.
				nameDict.put(rootTk.toString() + "[" + TextUtil.normalize(colName) + "]", colName);
			}
			
			if (bFormatLocale)
			{
				if (formatLocale == null)
					formatLocale = new LocaleFormatter(m_sLocaleStr);
				
				colName = formatLocale.format(colName);
			}
			
			// The new name is stored as the note; label, alias and qualifier stay as they were.
			col.customColumns[i] = LabeledRecord.fromRecord(cur.getOrdinal(), cur.getQualifier(), cur.getLabel(), cur.getAlias(), colName, cur);
		}
	} 
}
