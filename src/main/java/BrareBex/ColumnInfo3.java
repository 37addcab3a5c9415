/*
 * Plain holder of one column's name, type code, sizes and nullability.
 */
package BrareBex;

public final class ColumnInfo3
{
	public String name;
	public int type;
	public int length;
	public int flags;
	public int precision;
	public int scale;
	public boolean nullable;
}
