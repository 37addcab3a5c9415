/*
 * Declares queries over a driver SQL error: check sources and codes, find properties, format its
 * records, accept visitors, and unwrap it to SqlErrorDetails.
 */
package cdata.jdbc.adp;

import core.SqlErrorDetails;

public interface IDriverSQLException {
    boolean containsErrorSource(String source);
    int getErrorCodeFromSource(String source);
    boolean containsErrorCode(int errorCode);
    
    String findErrorProperty(String propertyName);    
    String formatErrorRecords();
    
    void visit(Object visitors) throws Exception;
    SqlErrorDetails unwrap();
}
