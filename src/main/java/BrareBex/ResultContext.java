package BrareBex;

/**
 * Decides the columns a result shows (ColumnMappedResult): sets the mapping's customColumns, or leaves them null
 * to keep the result's own.
 */
public interface ResultContext
{
	void applyMapping(ColumnMapping mapping) throws Exception;
}
