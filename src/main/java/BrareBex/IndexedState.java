/*
 * A BaseState with an integer index, -1 until set, that clones itself by creating a new instance
 * of its runtime class and copying each inherited property and the index through the setters.
 */
package BrareBex;

public class IndexedState extends BaseState
{
	private int index = -1;

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	public Object clone()
			throws CloneNotSupportedException
	{
		IndexedState state;

		try
		{
			// Needs an accessible no-argument constructor on the runtime class; if instantiation
			// fails, a CloneNotSupportedException is thrown instead.
			state = (IndexedState) getClass().newInstance();
		}
		catch (InstantiationException e)
		{
			throw new CloneNotSupportedException();
		}
		catch (IllegalAccessException e)
		{
			throw new CloneNotSupportedException();
		}

		state.setName(getName());
		state.setPosition(getPosition());
		state.setOwner(getOwner());
		state.setSize(getSize());
		state.setScale(getScale());
		state.setStyle(getStyle());
		state.setKind(getKind());
		state.setParent(getParent());
		state.setFlags(getFlags());
		state.setOptions(getOptions());
		state.setValue(getValue());
		state.setFormat(getFormat());
		state.setKey(getKey());
		state.setTag(getTag());
		state.setIndex(getIndex());

		return state;
	}
}
