/*
 * Declares the output calls of a result report on top of ResultReportSink. These cover a header,
 * rows, flags and a footer, plus note, detail and summary entries keyed by an alert type, and a
 * blob entry keyed by an error code. The formatting is left to implementations.
 */
package BrareBex;

public interface ResultWriter extends ResultReportSink {

	public void writeResultHeader(int iDatabaseConstant, String strPrimaryInput);
	public void writeResultRow(String strName, int iLimit, String strHash);
	public void writeResultFlags(String strTableName, String strQualifier, boolean bValidateEnvironment, long lResultSetQualifier, String strFullyQualifiedName, boolean bCloseTarget); 
	public void writeResultFooter(int iProgress, String strResultPrefix);
	
	public void  writeResultNote(int iAlertType, String strName, String strDescription);
	/**
	 * Takes the same alert type, name and description as writeResultNote and writeResultSummary,
	 * plus an extra parameter string.
	 */
	public void writeResultDetail(int iAlertType, String strName, String strDescription, String strAdditionalParameters);
	public void writeResultSummary(int iAlertType, String strName, String strDescription);
	public void writeResultBlob(int iErrorCode, String strDescription, String strAdditionalParameters, long lMaxLength, int iAvailableStorageCount, byte[] bBlob, boolean[] bInformationLog);
}
