package BrareBex;

/**
 * Opens the named cursor over the given rows; a LazyResolver calls it when the cursor is first needed.
 */
interface CursorResolver
{
	CursorSource resolve( String name, ResultSet2 rows ) throws Exception;
}
