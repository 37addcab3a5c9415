package BrareBex;

/**
 * An output of a query that is not a row: its name, its value and the path of the element that gave it
 * (ResultSetInfo's last result).
 */
public class ResultToken
{
	private final String name;
	private final String value;
	private final String path;

	public ResultToken(String name, String value, String path)
	{
		this.name = name;
		this.value = value;
		this.path = path;
	}

	public String getName() { return name; }
	public String getValue() { return value; }
	public String getPath() { return path; }
}
