package BrareBex;

/**
 * Told of the events of a Parser: messages, columns, flags, queries, cursors, sections, records, the statement
 * type and parameters.
 */
public interface ListenerDelegate
{
    void onMessage(String msg, int severity, String category);

    void onColumn(String _schema, String _table, boolean unmasked, long baseSchemaId, String columnName);

    void onFlags(int _flags);

    void onQuery(int _flag, String _queryName);

    void onCursor(int _bPositioned, String _cursor);

    void onSection(byte[] _sectionID, String _owner, String _pname, String _cname, boolean[] _flags);

    void onRecord(String blrecName);

    void onStatementType(int _type);

    void onParameter(int parmNum, long count, int flags, byte[] indArray);
}
