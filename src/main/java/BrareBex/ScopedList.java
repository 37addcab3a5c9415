/*
 * A Container that carries a list of entries, a strict flag, a mode and an optional set of
 * lowercase names, taking all of these from its parent when the parent is itself a ScopedList.
 * copyFrom clones the source's entry list and copies its name set into a new HashSet. clone builds
 * a new instance with this list as its parent, which goes through the same copying.
 */
package BrareBex;

import java.util.HashSet;
import java.util.Iterator;

class ScopedList extends Container
{
	enum Mode
	{
		None, Full, Immediate
	}

	private ExprList<SqlIdentifier> entries = new ExprList<SqlIdentifier>();

	private boolean strict;
	private Mode mode = Mode.None;

	private HashSet<String> names;

	/**
	 * A parent that is not a ScopedList gives strict true and mode None.
	 */
	public ScopedList(Container parent)
	{
		this(parent, parent instanceof ScopedList ? ((ScopedList) parent).strict : true,
				parent instanceof ScopedList ? ((ScopedList) parent).mode : Mode.None);
	}

	public ScopedList(Container parent, boolean strict, Mode mode)
	{
		// The parent's select list goes to the superclass before copyFrom runs.
		super(parent.getSelectList());

		this.strict = strict;
		this.mode = mode;

		copyFrom(parent);
	}

	public ExprList<SqlIdentifier> getEntries()
	{
		return entries;
	}

	public Object clone()
	{
		return new ScopedList(this);
	}

	@Override
	protected void copyFrom(SqlStatement source)
	{
		super.copyFrom(source);

		if (source instanceof ScopedList)
		{
			entries = (ExprList<SqlIdentifier>) ((ScopedList) source).entries.clone();

			// A source with no name set leaves this one null, so containsName returns false until
			// addName is called.
			if (((ScopedList) source).names != null)
			{
				names = new HashSet<String>();
				Iterator iterator = ((ScopedList) source).names.iterator();

				while (iterator.hasNext())
				{
					((HashSet) names).add(iterator.next());
				}
			}
		}
		else
		{
			// Any other kind of source starts with an empty entry list.
			entries = new ExprList<SqlIdentifier>();
		}
	}

	public boolean getStrict()
	{
		return strict;
	}

	public boolean isModeNone()
	{
		return mode == Mode.None;
	}

	public boolean isModeFull()
	{
		return mode == Mode.Full;
	}

	/**
	 * Names are stored lowercase and null names are skipped, so a lookup ignores case: adding
	 * "Total" and then checking "TOTAL" matches.
	 */
	public void addName(Token field)
	{
		if (names == null)
		{
			names = new HashSet<String>();
		}

		String value = field.getName();

		if (value != null)
		{
			names.add(value.toLowerCase());
		}
	}

	public boolean containsName(Token field)
	{
		return names != null && field.getName() != null && names.contains(field.getName().toLowerCase());
	}
}
