/*
 * Builds and configures a Parser that reports its events back to this object, and forwards every
 * listener callback to an optional delegate. When there is no delegate, the callback is dropped.
 * Commands reach the parser through setInput and setOptionValue, each wrapped in a
 * ProtocolCommand, and getOption reads values back. Checked DriverException failures from these
 * calls are rethrown as unchecked ProtocolRuntimeException.
 */
package BrareBex;

/**
 * Wraps a parser and forwards its listener events to an optional delegate.
 */
public class ParserAdapter2 implements ListenerDelegate
{
    /**
     * Created once in the constructor and used by every command method afterwards.
     */
    private Parser parser = null;

    /**
     * May be null; each callback checks for null before forwarding.
     */
    private ListenerDelegate listener = null;

    /*********************************************************************/
    public ParserAdapter2()
    {
        this(null);
    }
    public ParserAdapter2(ListenerDelegate listener)
    {
        this(listener,null);
    }
    public ParserAdapter2(ListenerDelegate listener, Object connection)
    {
        this.listener = listener;
        try
        {
            // This adapter serves as the parser's event sink and, when no connection is given,
            // also as its connection argument.
            parser = new Parser(this, connection==null ? this : connection);
            // The configuring flag is raised only around the setup calls below. It is lowered
            // after the try, including when a DriverException is caught and swallowed.
            parser.configuring = true;

            // Setup turns tracing off, makes names case-insensitive, allows extensions, sets mode
            // 0, level 3 and timeout 60, and empties the catalog, schema, argument name,
            // delimiter, prefix and qualifier.
            parser.setTracing(false);
            /*******************************************************************/
            parser.setDefaultCatalog("");
            parser.setDefaultSchema("");
            parser.setCaseSensitive(false);
            parser.setAllowExtensions(true);
            /*******************************************************************/
            parser.setArgumentName("");
            parser.setDelimiter("");
            parser.setPrefix("");
            /*******************************************************************/
            parser.setMode(0);
            parser.setLevel(3);
            parser.setTimeout(60);
            parser.setQualifier("");
        }
        catch (DriverException ex)
        {}
        parser.configuring = false;
    }
    /*******************************************************************/

    public void setInput(String in)
    {
        try
        {
            // Each input string becomes one ProtocolCommand that the parser processes immediately,
            // so events may fire on the listener before this returns.
            parser.process(new ProtocolCommand(in));
        }
        catch (DriverException e)
        {
            throw new ProtocolRuntimeException(e);
        }
    }
    /*********************************************************************/

    public void setOptionValue(int option, String sw, String key, String val)
    {
        try
        {
            // An option change is sent as its own ProtocolCommand built from the four values as
            // given.
            parser.process (new ProtocolCommand(option, sw, key, val));
           
        }
        catch (DriverException e)
        {
            throw new ProtocolRuntimeException(e);
        }
    }
    /*********************************************************************/

    public String getOption(String key)
    {
        try
        {
            // Reads the value from the parser; a parser failure surfaces as
            // ProtocolRuntimeException rather than a checked exception.
            return parser.getOption (key);
        } catch (DriverException e)
            {
                throw new ProtocolRuntimeException(e);
            }
    }
    /*********************************************************************/
    // these are delegating methods that extend the listener

    @Override
    public void onMessage(String msg, int severity, String catgory)
    {
        // Every callback below follows this shape: forward the arguments unchanged when a delegate
        // exists, otherwise do nothing.
        if (listener != null)
            listener.onMessage(msg, severity, catgory);
    }

    @Override
    public void onColumn(String _schema, String _table, boolean unmasked,
        long baseSchemaId, String columnName) 
    {
        if (listener != null)
            listener.onColumn(_schema, _table, unmasked, baseSchemaId, columnName);
    }
    @Override
    public void onFlags(int _flags)
    {
        if (listener != null)
            listener.onFlags(_flags);
    }
    @Override
    public void onQuery(int _flag, String _queryName)
    {
        if (listener != null)
            listener.onQuery(_flag, _queryName);
    }
    @Override
    public void onCursor(int _bPositioned, String _cursor)
    {
        if (listener != null)
            listener.onCursor(_bPositioned, _cursor);
    }
    @Override
    public void onSection(byte[] _sectionID, String _owner, String _pname, String _cname,
        boolean[] _flags)
    {
        // The section ID and flag arrays are passed on by reference, so the delegate sees the same
        // array objects the parser supplied.
        if (listener != null)
            listener.onSection(_sectionID, _owner, _pname, _cname, _flags);
    }
    @Override
    public void onRecord(String blrecName)
    {
        if (listener != null)
            listener.onRecord(blrecName);
    }
    @Override
    public void onStatementType(int _type)
    {
        if (listener != null)
            listener.onStatementType(_type);
    }
    @Override
    public void onParameter(int parmNum, long count, int flags, byte[] indArray)
    {
        if (listener != null)
            listener.onParameter(parmNum, count, flags,indArray);
    }

}
