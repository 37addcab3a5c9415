/*
 * Keeps a stack of NestedText entries. Reads and pop act on the top entry, while the bulk edits
 * apply to every open entry. Each pushed entry takes the stack's three formatting flags.
 */
package BrareBex;

import java.util.Vector;

public class NestedTextStack
{
	private Vector<NestedText> items;
	/**
	 * Always items.size() - 1, so -1 means empty; after two pushes it is 1 and size() returns 2.
	 */
	private int top = -1;

	private boolean quoted = true;
	private boolean trimmed = true;
	private boolean escaped = false;

	public NestedTextStack()
	{
		this.items = new Vector<NestedText>();
		top = -1;
	}

	public boolean isEmpty()
	{
		return (top < 0);
	}

	public int size()
	{
		return top + 1;
	}

	public void push(String sValue)
	{
		items.add(new NestedText(sValue, quoted, trimmed, escaped));
		top++;
	}

	/**
	 * On an empty stack, items.get(-1) throws ArrayIndexOutOfBoundsException before anything
	 * changes.
	 */
	public void pop() throws OAuthException
	{
		// The entry is disposed before it is removed.
		items.get(top).dispose();
		items.remove(top);
		top--;
	}

	public boolean topFlag()
	{
		return items.get(top).getFlag();
	}

	public String topText()
	{
		return items.get(top).getText();
	}

	public String topString()
	{
		return items.get(top).toString();
	}

	public void appendToAll(String sValue) throws OAuthException
	{
		// Bulk operations run from the bottom entry up to top.
		for (int j = 0; j <= top; j++)
			items.get(j).append(sValue);
	}

	public void closeAll() throws OAuthException
	{
		for (int j = 0; j <= top; j++)
			items.get(j).close();
	}

	public void appendAllEscaped(String sValue) throws OAuthException
	{
		for (int j = 0; j <= top; j++)
			items.get(j).appendEscaped(sValue, escaped);
	}

	public void endAll() throws OAuthException
	{
		for (int j = 0; j <= top; j++)
			items.get(j).finish();
	}

	public void replaceAll(String oldText, String newText) throws OAuthException
	{
		for (int j = 0; j <= top; j++)
			items.get(j).replace(oldText, newText);
	}
}
