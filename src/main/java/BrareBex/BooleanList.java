package BrareBex;

class BooleanList extends ValueList {


	/**
	 * Gets the boolean value at the given position.
	 * 
	 * @param index
	 *            Position in this list
	 * @return Boolean value
	 */
	public boolean getBoolean(int index) {
		return ((Boolean) values.get(index)).booleanValue();
	}
}
