package BrareBex;

/**
 * A table or view of a schema, by name.
 */
class Table {

	private final String name;

	public Table(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
