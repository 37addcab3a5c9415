package BrareBex;

/**
 * A column of a table to create: name, SQL type name, length, precision, nullability, default and identity.
 */
public class ColumnSpec
{
	public String name;
	public String dataType;
	public boolean nullable;
	public Object defaultVal;
	public boolean identity;
	public String maxLength;
	public String precision;
}
