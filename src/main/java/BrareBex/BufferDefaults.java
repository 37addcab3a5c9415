package BrareBex;

/**
 * A Value preset to a size of 10.
 */
class BufferDefaults extends Value {

	public BufferDefaults() {
		setSize(10);
	}
}
