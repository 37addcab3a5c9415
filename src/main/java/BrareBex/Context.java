package BrareBex;

/**
 * The context that a function is evaluated in and that ContextHolder keeps for each thread.
 */
public interface Context {

    /** The connection the function is evaluated for (its log), or null. */
    ConverterHost getSession();

    /** The type the function's value is to have, or null to keep the value as it is. */
    ResolvedType getResultType();

    /** The physical path of an application-relative path ("~/WEB-INF/RSSBus.xml"); by default the application is the working directory. */
    default String mapPath(String path) {
        return path.startsWith("~/") ? path.substring(2) : path;
    }
}
