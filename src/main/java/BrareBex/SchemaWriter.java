/*
 * Declares the output calls a schema report writer implements on top of SchemaReportSink. These
 * cover server entries at three levels of detail, and per-table entries for columns, keys,
 * constraints, indexes, partitions and references. They also cover users, roles, permissions,
 * warnings, findings and violations. Every table-level call takes the database name and table name
 * as its first two arguments, so an implementation can file each entry under its table.
 */
package BrareBex;

public interface SchemaWriter extends SchemaReportSink {
	/**
	 * Takes the same name, port and size as writeServer and writeServerSummary, plus a detail
	 * string.
	 */
	public void writeServerDetail(String strName, int iPort, String strSize, String strDetail);
	
	public void writeServer(String strName, int iPort, String strSize);
	public void writeServerSummary(String strName, int iPort, String strSize);
	
	public void writeTable(String strDBName, String strTableName, String strDefault, String[] strColumns);
	public void writeTableAlias(String strDBName, String strTableName, String strAlias, boolean bLocal, int[] iPredicate, String[] strText);
	public void writeForeignKey(String strDBName, String strTableName, boolean bForeign, int[] iProperties, String[] strText);
	public void writeColumn(String strDBName, String strTableName, String strColumnName, boolean bAllowNulls, String[] strProperties, String[] strDefaultConstraintName, int[] iPredicate, String[] strConstraint);
	public void writeCheckConstraint(String strDBName, String strTableName, boolean bCheck, int[] iPredicate, String[] strText);
	public void writeUniqueConstraint(String strDBName, String strTableName, boolean bUnique, int[] iProperties, String[] strColumnNames);
	public void writePartitions(String strDBName, String strTableName, long lNumPartitions, boolean bPartioned, String[] strColumnDescriptors, int[] iRangeValues, String[] strPartitionValues);
	public void writePartitionColumns(String strDBName, String strTableName, boolean b64BitPartition, String[] strPartitionColumns, int[] iProperties, String[] strText);
	public void writeKeyColumns(String strDBName, String strTableName, boolean bPrimary, String[] strIndexColumns, int[] iProperties, String[] strText);
	
	public void writeIndex(String strDBName, String strTableName, String strIndexName, boolean bUnique, int[] iProperties, String[] strIndexColumns);
	/**
	 * Takes the same arguments as writePartitions, with local and global flags inserted before the
	 * column descriptors.
	 */
	public void writeIndexPartitions(String strDBName, String strTableName, long lNumPartitions, boolean bPartioned, boolean bLocal, boolean bGlobal, String[] strColumnDescriptors, int[] iRangeValues, String[] strPartitionValues);
	
	public void writeReference(String strDBName, String strTableName, int iColumnIndex, String strRefOwner, String strRefTable,  String[] strRefColumns, String[]strColumns, boolean[] bProcessNulls);
	public void writeUser(String strUserName);
	/**
	 * Takes a single name string, exactly like writeUser.
	 */
	public void writeRole(String strUserName);
	
	public void writePermissions(String strPrincipalName, int iDBConstant, boolean[] bPermissions);
	public void writeWarning(String strDBName, String strTableName, int iWarningIndex);
	
	/**
	 * The column count is a long, while the findings count is an int; the raw bytes are passed as
	 * is.
	 */
	public void writeFindings(String strDBName, String strTableName, int iFindings, long lColumnCount, byte[] bBlob);
	public void writeViolation(String strDBName, String strTableName, int iViolations, int iColumnIndex, String strRowId);
}
