package BrareBex;

class LongRange  {
	public long start = -1;
	public long end = -1;
	public LongRange previous = null;
	public LongRange next = null;

	public LongRange ( long location ) {
		this.start = location;
		this.end = location;
	}

	public LongRange ( long start, long end ) {
		this.start = start;
		this.end = end;
	}

	public long length() {
		// Both ends are inclusive: the range 5 to 7 has length 3, and a single-location range has
		// length 1.
		return this.end - this.start + 1L;
	}

}
