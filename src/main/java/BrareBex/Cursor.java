/*
 * Mutable position into a shared StringBuilder. Copies share the same buffer, so a writeChar
 * through one cursor is visible to all of them, while each cursor moves independently.
 */
package BrareBex;

class Cursor {

	public StringBuilder	buffer;
	public int	position;

	public Cursor ( StringBuilder buffer, int position ) {
		this.buffer = buffer;
		this.position = position;
	}

	public int getPosition() {
		return this.position;
	}

	public void setPosition ( int position ) {
		this.position = position;
	}

	public void advance ( int numberOfChars ) {
		this.position += numberOfChars;
	}

	public char readChar() {
		// There is no bounds check; a position outside 0 to length-1 makes StringBuilder throw an
		// index exception.
		return this.buffer.charAt ( this.position );
	}

	public void writeChar ( char c ) {
		this.buffer.setCharAt ( this.position, c );
	}

	public Cursor copy() {
		return new Cursor ( this.buffer, this.position );
	}

	public static Cursor toTextPosition( final Cursor c ) {
		return new Cursor( c.buffer, c.position );
	}

	/**
	 * The only one of the three static copy helpers that accepts null; the other two throw on a
	 * null cursor.
	 */
	public static Cursor toTextPointer( final Cursor c ) {
		if (c == null) return null;
		return new Cursor( c.buffer, c.position );
	}

	public static Cursor toTextMarker( final Cursor c ) {
		return new Cursor( c.buffer, c.position );
	}

}
