package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Names a column after the levels of its path ('/' or '.' between them), as ColumnFlattener does: the last
 * levels of the path (all of them when levels is 0 or more than it has), joined by ':' when colon is set, else
 * by '.'; while the name is already given under the root (names holds root path + "[" + normalized name + "]"),
 * the level before it is added, and when no level is left, a number from 2 up.
 */
class ColumnNameResolver
{
	static String generateName(Hashtable names, PathBuilder root, String name, int levels, boolean colon)
	{
		List<String> parts = new ArrayList<String>();
		for (String part : (name == null ? "" : name).split("[/.]"))
		{
			if (part.length() > 0)
				parts.add(part);
		}
		if (parts.isEmpty())
			parts.add(name == null ? "" : name);

		String separator = colon ? ":" : ".";
		int count = parts.size();
		int used = (levels > 0 && levels < count) ? levels : count;
		String result = String.join(separator, parts.subList(count - used, count));
		while (isTaken(names, root, result) && used < count)
		{
			used++;
			result = String.join(separator, parts.subList(count - used, count));
		}

		if (isTaken(names, root, result))
		{
			int idx = 2;
			while (isTaken(names, root, result + idx))
				idx++;
			result = result + idx;
		}
		return result;
	}

	private static boolean isTaken(Hashtable names, PathBuilder root, String name)
	{
		return names.containsKey(root.toString() + "[" + TextUtil.normalize(name) + "]");
	}
}
