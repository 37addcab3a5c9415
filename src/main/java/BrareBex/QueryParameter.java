package BrareBex;

/**
 * A name/value pair that goes into a request URL, either into a {name} of the path or into the query string.
 */
public class QueryParameter {

	public String name;
	public String value;
	public String columnName;
	public String prefix;

	public QueryParameter(String name, String value, String columnName, String prefix) {
		this.name = name;
		this.value = value;
		this.columnName = columnName;
		this.prefix = prefix;
	}
}
