package BrareBex;

/**
 * SELECT SCOPE_IDENTITY(): the identity of the row that the connection's last INSERT made. The ADP API's tables take
 * no INSERT (InsertOperation refuses it as read-only), so no statement makes an identity, and the query fails as not
 * supported when it is prepared.
 */
public class ScopeIdentityStatement extends UnsupportedStatement {
}
