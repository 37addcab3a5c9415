package BrareBex;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What of a query the provider can send to the server; the SQL engine evaluates the rest on the rows.
 */
public class SqlCapabilities {
    /** ADP's API: comparisons of a column with a constant joined by AND ($filter), and a row count ($top). */
    public static final SqlCapabilities defaults = new SqlCapabilities("=", ">", ">=", "<", "<=", "AND", "LIMIT");

    private final Set<String> supported;

    public SqlCapabilities(String... supported) {
        this.supported = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(supported)));
    }

    public boolean supports(String capability) {
        return supported.contains(capability);
    }
}
