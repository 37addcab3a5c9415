package BrareBex;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * A set of names (rule names, ...) in their order.
 */
public class StringSet extends LinkedHashSet<String> {

	public static StringSet of(String[] names) {
		StringSet set = new StringSet();
		set.addAll(Arrays.asList(names));
		return set;
	}
}
