package BrareBex;

class Cursor {

	public TextBuffer	buffer;
	public int	position;

	public Cursor ( TextBuffer buffer, int position ) {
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
		return this.buffer.charAt ( this.position );
	}

	public void writeChar ( char c ) {
		this.buffer.setCharAt ( this.position, c );
	}

	public Cursor copy() {
		return new Cursor ( this.buffer, this.position );
	}

	public static TextPosition toTextPosition( final Cursor c ) {
		return new TextPosition( c.buffer, c.position );
	}

	public static TextPointer toTextPointer( final Cursor c ) {
		if (c == null) return null;
		return new TextPointer( c.buffer, c.position );
	}

	public static TextMarker toTextMarker( final Cursor c ) {
		return new TextMarker( c.buffer, c.position );
	}

}
