/*
 * Keeps a name and property until a cursor source is needed, asks the resolver for that source on
 * the first resolve, then reads the property's command from the source.
 */
package BrareBex;

/**
 * Resolves a cursor lazily.
 * 
 **/
class LazyResolver
{
	private CursorResolver		resolver;
	private CursorSource					cursor;
	private String							name;
	private String							property;

	LazyResolver(CursorResolver resolver, String name, String property, CursorSource idt)
	{
		this.resolver = resolver;
		this.name = name;
		this.cursor = idt;
		this.property = property;
	}

	public boolean isResolved()
	{
		// A PendingCursor counts as unresolved, so resolve looks the name up again.
		return this.cursor != null && !(cursor instanceof PendingCursor);
	}

	public BindableCommand resolve( ResultSet2 rows )
			throws Exception
	{
		if( isResolved() )
		{
			return getResolved();
		}

		// A null result is kept, and getResolved then returns null.
		this.cursor = this.resolver.resolve( this.name, rows );
		return getResolved();
	}

	public BindableCommand getResolved()
			throws Exception
	{
		return (this.cursor == null) ? null : this.cursor.getCursor( this.property );
	}
}
