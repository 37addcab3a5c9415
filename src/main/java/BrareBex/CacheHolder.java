/*
 * Holds a cache owner reference and a name-keyed table whose entries can be removed by name.
 */
package BrareBex;

import java.util.Hashtable;

public class CacheHolder
{
	private CacheOwner m_owner;
	private Hashtable m_cache;

	public void setOwner(CacheOwner p)
	{
		m_owner = p;
	}

	public CacheOwner getOwner()
	{
		return m_owner;
	}

	public void removeFromCache(String name)
	{
		// Empty names and a table that was never created are both ignored.
		if (!TextUtil.isEmpty(name) && m_cache != null)
			m_cache.remove(name);
	}
}
