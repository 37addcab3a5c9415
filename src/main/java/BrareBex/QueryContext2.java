/*
 * Declares the context a query runs in. It exposes the execution state, request options, row limit
 * and type mapper; the cursor, table name and result set; lookup of functions and session
 * variables by name; primary and secondary buffers picked by a persistence flag; streaming, status
 * and closed flags; a property table; callback registration; and timeout and reset controls. The
 * lookups by name may throw.
 */
package BrareBex;

import java.util.Hashtable;

public interface QueryContext2
{
	public ExecutionState getState();	
	public ConverterHost getAppContext();
	public RequestOptions getOptions();
	public int getMaxRows();
	public TypeMapper getTypeMapper();
	public Cursor getCursor();
	public Function getFunction(String name) throws Exception;
	public Token getTableName();
	public ResultSetBuffer getResultSet();
	public ConnectionHandler getHandler(); 

	/**
	 * The flag picks the persistent or non-persistent form of each buffer.
	 */
	public DefaultPolicy getPrimaryBuffer(boolean persistent);
	public StreamBuffer getSecondaryBuffer(boolean persistent);

	public boolean hasMore();
	public StatusCode getStatus();
	public boolean isClosed();
	public boolean isStreaming();
	public void setStreaming(boolean status);
	public Hashtable<String, Object> getProperties();
	
	public void register(String name, Callback callback, Registration config);
	public boolean hasVariable(String name) throws Exception;
	public void removeVariable(String name) throws Exception;
	
	public boolean supportsOption(String string);
	public int getIntParam(int pos) throws Exception;
	public void reset();
	public void setTimeout(int timeout);
	
	public boolean sameAs(ContextInfo context, ContextInfo base);

	// ----- added for AbstractResultColumn (metadata) -----
	/** The variable of the session with that name (its value, text and SQL type). */
	public ResolvedColumn getVariable(String name) throws Exception;
}
