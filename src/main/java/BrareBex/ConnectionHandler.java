package BrareBex;

/**
 * The connection handler a query context runs through (QueryContext2.getHandler).
 */
public interface ConnectionHandler {
}
