package BrareBex;

import java.util.Hashtable;

class ValueTransformer implements ColumnTransform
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
	public void transform(ColumnMapping col)
		throws Exception
	{
		boolean bNameAssignment = (m_nLevelLowLimit > 0 || m_bColonBetweenKeywords);
		boolean bFormatLocale = !TextUtil.isEmpty(m_sLocaleStr);
		
		if (!bNameAssignment && !bFormatLocale)
		{
			col.outputColumns = col.inputColumns;
			return;
		}
		
		int nColCount = col.inputColumns.length;
		col.outputColumns = new ColumnDefinition[nColCount];
		LocaleFormatter formatLocale = null;
		Hashtable nameDict = null;
		Token rootTk = null;
		
		for (int i = 0; i < col.inputColumns.length; i++)
		{
			ColumnDefinition cur = col.inputColumns[i];
			String colName = (cur.getNote() == null) ? cur.getAlias() : cur.getNote();
			
			if (bNameAssignment)
			{
				if (nameDict == null)
				{
					nameDict = new Hashtable();
				}
				
				if (rootTk == null)
					rootTk = Token.create("").getRoot();
				
				colName = ColumnNameResolver.generateName(nameDict, rootTk, colName, m_nLevelLowLimit, m_bColonBetweenKeywords);
				nameDict.put(rootTk.getPath() + "[" + TextUtil.normalize(colName) + "]", colName);
			}
			
			if (bFormatLocale)
			{
				if (formatLocale == null)
					formatLocale = new LocaleFormatter(m_sLocaleStr);
				
				colName = formatLocale.format(colName);
			}
			
			col.outputColumns[i] = LabeledRecord.fromRecord(cur.getOrdinal(), cur.getQualifier(), cur.getLabel(), cur.getAlias(), colName, cur);
		}
	} 
}
