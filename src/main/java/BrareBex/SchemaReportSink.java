package BrareBex;

/**
 * Receives the schema report: schemas, tables, columns, indexes, constraints, views, procedures.
 */
public interface SchemaReportSink {
    void writeColumns(String catalog, String schema, String table, String[] columns);
    void writeSchema(String schema);
    void writeFlags(String table, int crc, boolean[] flags);
    void writeColumnsWithFlags(String catalog, String schema, String table, boolean flag, int[] crcs, String[] columns);
    void writeIndex(String catalog, String schema, boolean unique, int[] crcs, String[] columns);
    void writeConstraint(String catalog, String schema, String table, boolean unique, String[] references, String[] columns, int[] crcs, String[] words);
    void writeUniqueIndex(String catalog, String schema, boolean unique, int[] crcs, String[] columns);
    void dropSchema(String schema);
    void writeNamedValue(String catalog, String schema, int seq, int crc, String name);
    void writeTableHeader(String schema, int seq, String table);
    void writePrimaryIndex(String catalog, String schema, boolean unique, int[] crcs, String[] columns);
    void writeSequence(String catalog, String schema, long oid, boolean flagged, String[] columns, int[] crcs, String[] patterns);
    void writeViewOptions(String catalog, String schema, boolean flag1, String[] opts, int[] crcs, String[] passwords);
    void writeView(String catalog, String schema, boolean flag1, String[] schemas, int[] crcs, String[] tables);
    void writeTrigger(String catalog, String schema, String table, boolean flag1, int[] crcs, String[] names);
    void writeProcedure(String catalog, String schema, long oid, boolean deterministic, boolean readsData, boolean hasOutput, String[] sqlDataAccess, int[] crcs, String[] params);
    void writeTableHeaderWithOwner(String catalog, int seq, String table, String builtInOwner);
    void writeTableFooter(String catalog, int seq, String table);
    void writeBinary(String catalog, byte[] in, String out, String type, String parameters, boolean[] options);
    void writeTableColumns(String catalog, String schema, String table, int[] flags, String[] sizes, String[] crcs, String[] columns);
    void writeNameValue(String catalog, String schema);
    void writeCount(String catalog, String schema, int crc);
    void writeBlob(String catalog, String schema, int crc, long oid, byte[] blob);
    void writeFunction(String catalog, String schema, int crc, String definer, String sql, String[] strings, String[] columns, boolean[] flags);
}
