package BrareBex;

import java.sql.SQLException;

/**
 * <p>
 * An exception that has an {@linkplain ErrorRecords} attached to it.
 * </p>
 * 
 */
public abstract class ErrorRecordSqlException extends SQLException  {
  private final ErrorRecords records;

  protected ErrorRecordSqlException(ErrorRecords records) {
    super(records.toString());
    this.records = records;
  }

  /**
   * <p>
   * Finds a value by using the error "source" and returning the 
   * corresponding enum value.
   * </p>
   * @param error the error source in string form
   * 
   * @return the parsed enum value
   */
  private ErrorCategory findSource(String error) {
    return ErrorCategory.valueOf(error);
  }

  /**
   * <p>
   * Gets the {@link ErrorRecords} object contained in this exception.
   * </p>
   * @return the {@linkplain ErrorRecords} object contained in this exception.
   */
  public ErrorRecords unwrap() {
    return records;
  }

  /**
   * <p>
   * Gets the existence of the given error code by a source of the error
   * dictated by {@code errorSource}.
   * </p>
   * 
   * @param errorSource the source of the error; see {@linkplain ErrorCategory}
   * 
   * @return true if there is an error record for the source given
   */
  public boolean containsErrorSource(String errorSource) {
    ErrorCategory source = findSource(errorSource);
    for (ErrorInfo er : records.getRecords())
      if (er.getCategory() == source)
        return true;
    return false;
  }

  /**
   * <p>
   * Retrieves the associated error code for the given error source.
   * </p>
   * 
   * @param errorSource the source of the error; see {@linkplain ErrorCategory}
   * 
   * @return the error code if the source error is present, otherwise -1.
   */
  public int getErrorCodeFromSource(String errorSource) {
    ErrorCategory source = findSource(errorSource);
    for (ErrorInfo er : records.getRecords())
      if (er.getCategory() == source)
        return er.getCode();
    return -1;
  }

  /**
   * <p>
   * Gets the presence of any of the error codes, searching through all
   * error records regardless of the error source.
   * </p>
   * 
   * @param code the error code
   * 
   * @return true if the given code is present, else false
   */
  public boolean containsErrorCode(int code) {
   for (ErrorInfo er : records.getRecords())
     if (er.getCode() == code)
       return true;
   return false;
  }
  
  /**
   * <p>
   * Return property info from error attributes
   * </p>
   * @param infoName
   * @return error value
   */
  public String findErrorProperty(String infoName) {
    return records.getProperty(infoName);  
  }

  /**
   * <p>
   * Renders the given {@link ErrorRecords} into a multi-line
   * string.
   * </p>
   */
  public String formatErrorRecords() {
    return records.format(false);
  }

  public void visit(Object v)
      throws Exception {
    ErrorVisitor visitor = new ErrorVisitor(v);

    records.accept(visitor);
  }

}
