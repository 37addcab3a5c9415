/*
 * A Definition configured with fixed values on construction, with variant set to 3.
 */
package BrareBex;

class Primitive extends Definition
{
	public Primitive()
	{
		configure(27, 4, false);
		variant = 3;
	}
}
