package BrareBex;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads a NormalizationOptions value: a comma-separated list of the rewrites the SQL engine applies to a query
 * before it is pushed to the server (for example ReplaceOrLogicalOperatorWithInClause).
 */
public class NormalizationOptionParser {

    public static Set<String> parse(String value) {
        Set<String> options = new LinkedHashSet<String>();
        for (String option : TextUtil.split(value == null ? "" : value, ",")) {
            if (!option.trim().isEmpty()) {
                options.add(option.trim());
            }
        }
        return options;
    }
}
