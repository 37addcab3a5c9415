package BrareBex;

/**
 * SELECT SCOPE_IDENTITY(): the connection keeps no identity of inserted rows, so not supported.
 */
public class ScopeIdentityStatement extends UnsupportedStatement {
}
