/*
 * Holds four separate Hashtables as public fields that callers fill and read directly.
 */
package BrareBex;

import java.util.Hashtable;

class ParamSet
{
	public Hashtable first = new Hashtable();
	public Hashtable second = new Hashtable();
	public Hashtable third = new Hashtable();
	public Hashtable fourth = new Hashtable();
}
