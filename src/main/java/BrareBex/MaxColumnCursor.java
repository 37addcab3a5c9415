/*
 * Wraps a result cursor and records the largest value seen in one column as rows are read through
 * next. The constructor finds the column by matching the sync column name against each column's
 * note or alias, then reads that column's SQL type. getMax returns the running maximum. Only next
 * feeds updateMax, so rows reached through first or skip are not counted.
 */
package BrareBex;

import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;

public class MaxColumnCursor implements ResultSet2
{
	private SyncInfo m_info;
	private ResultSet2 m_cursor;
	private ColumnDefinition[] m_cols;
	private Object m_max;
	/**
	 * Stays -1 when no column matches; next then tracks nothing, getMax stays null and the type
	 * keeps its TIMESTAMP default.
	 */
	private int m_idx = -1;
	private int m_type = Types.TIMESTAMP;
	
	public MaxColumnCursor(ResultSet2 cursor, SyncInfo info)
		throws Exception
	{
		this.m_cursor = cursor;
		this.m_info = info;
		
		findColumnIndex();
		loadColumnType();
	}
	
	public boolean first() 	throws Exception  { return m_cursor.first();	}

	public boolean next() throws Exception
	{
		boolean isGood = m_cursor.next();
		if (m_idx > -1 && isGood)
		{
			updateMax(m_cursor.getValue(m_idx, m_type));
		}

		return isGood;
	}
	
	public boolean skip(int p_nOffset) throws Exception
	{
		return m_cursor.skip(p_nOffset);
	}
	
	public void close() 
		throws Exception	
	{ 
		m_cursor.close(); 
	}

	public ColumnDefinition[] getColumns() throws Exception
	{
		if (m_cols == null)
			m_cols = m_cursor.getColumns();
		return m_cols;
	}
	
	public Object getValue(int p_nIdx) throws Exception	{ return m_cursor.getValue(p_nIdx);	}
	public Object getValue(int p_nColIndex, int p_nType) 
		throws Exception
	{
		return m_cursor.getValue(p_nColIndex, p_nType);
	}
	
	public int getFetchSize() {	return m_cursor.getFetchSize();	}

	public int getRowCount() throws Exception {	return m_cursor.getRowCount();	}
	
	public void setMonitor(ProgressMonitor p_monitor) 
	{
		m_cursor.setMonitor(p_monitor);
	}
	
	public Object getMax() {	return m_max;	}
	
	private void loadColumnType()
			throws Exception
	{
		if (m_idx > -1)
		{
			m_type = m_cursor.getColumns()[m_idx].getType();
		}
	}
	
	private void findColumnIndex()
		throws Exception
	{
		ColumnDefinition[] infos = m_cursor.getColumns();
		for (int i = 0; i < infos.length; i++)
		{
			// For each column the note is checked before the alias, and the first column matching
			// either one wins.
			if (infos[i].getNote() != null)
			{
				if (TextUtil.equalsIgnoreCase(m_info.columnName, infos[i].getNote()))
				{
					m_idx = i;
					break;
				}
			}
			if (TextUtil.equalsIgnoreCase(m_info.columnName, infos[i].getAlias()))
			{
				m_idx = i;
				break;
			}
		}
	}	
	
	private void updateMax(Object obj)
		throws EvalException
	{
		if (obj == null)
			return;
		
		// Dates become DateValue and timestamps become CalendarDate, so the comparisons below can
		// use compareTo.
		if (m_type == Types.DATE)
		{
			obj = DateValue.fromDate((Date)obj);
		}
		else if (obj instanceof Timestamp)
		{ 
			obj = new CalendarDate((Timestamp)obj); 
		}
		
		// The first non-null value is kept without comparison, and nulls never change the maximum.
		if (m_max == null)
		{
			m_max = obj;
			return;
		}
			
		if (m_type == Types.TIMESTAMP)
		{
			if (((CalendarDate)obj).compareTo((CalendarDate)m_max) > 0)
			{
				m_max = obj;
			}
		}
		else if (m_type == Types.DATE)
		{
			if (((DateValue)obj).compareTo((DateValue)m_max) > 0)
			{
				m_max = obj;
			}
		}
		else if (m_type == Types.BIGINT)
		{
			if (((Long)obj) > ((Long)m_max))
			{
				m_max = obj;
			}
		}
		else if (m_type == Types.INTEGER)
		{
			if (((Integer)obj) > ((Integer)m_max))
			{
				m_max = obj;
			}
		}
		else if (m_type == Types.VARCHAR)
		{
			String maxTmp = (String)obj;
			String maxStored = (String)m_max;
			
			// hex strings of equal length compare lexically
			if (maxTmp.startsWith("0x") && maxStored.startsWith("0x"))
			{
				if (maxTmp.length() == maxStored.length())
				{
					// Only equal-length hex strings are compared: "0x0A" beats "0x09" because 'A'
					// sorts after '9'.
					if (maxTmp.compareTo(maxStored) > 0)
					{
						m_max = obj;
					}
				}
			}
			else if (TextUtil.isNumeric(maxTmp) && TextUtil.isNumeric(maxStored))
			{
				// Numeric strings compare as longs, so "10" beats "9" even though it sorts before
				// it as text.
				if (TextUtil.longOrDefault(maxTmp, Long.MIN_VALUE) > TextUtil.longOrDefault(maxStored, Long.MIN_VALUE))
				{
					m_max = obj;
				}
			}
		}
	}
}
