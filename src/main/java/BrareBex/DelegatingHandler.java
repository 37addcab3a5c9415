/*
 * Acts as a SchemaReportSink that forwards its report callbacks to an optional wrapped sink. It
 * also owns a SqlTranslator, configured once at construction with this object as its sink, so any
 * callbacks the translator makes reach the wrapped sink through these forwarders. translate is the
 * entry point for SQL text. Each callback does nothing when no wrapped sink was supplied.
 */
package BrareBex;

public class DelegatingHandler implements SchemaReportSink
{

  /**
   * Created once in the constructor and reused for every translate call.
   */
  private SqlTranslator engine = null;
  /**
   * The wrapped sink; null is allowed and turns every callback into a no-op.
   */
  private SchemaReportSink writer = null;

  /**
   * Builds a handler with no wrapped sink, so translation still runs but all reported output is
   * discarded.
   */
  public DelegatingHandler()
  {
    this(null);
  }

  /**
   * Chains to the full constructor with no connection, so the translator gets this handler in its
   * place.
   */
  public DelegatingHandler(SchemaReportSink out)
  {
    this(out, null);
  }

  public DelegatingHandler(SchemaReportSink out, Object connection)
  {
	writer = out;
    
	try{
		// When connection is null the handler itself is passed as the translator's second
		// argument, so that argument is never null.
		engine = 
			new SqlTranslator(this, connection == null  ? this : connection);

		// genericProperties is true only while the setters below run; it is cleared again once
		// configuration finishes, so later translate calls see it false.
		engine.genericProperties = true;
		engine.setKeywordSuppression(false);
		engine.setSpaceMode(0);
		engine.setLineSeparator(21);
		engine.setReturnSuppression(false);
		engine.setPunctuationMode(3);
	}
	catch (DriverException de){ }

	engine.genericProperties = false; // reset
  }

  /**
   * Delegates to the shared translator and rethrows a DriverException wrapped in
   * ProtocolRuntimeException, so callers need not declare a checked exception.
   */
  public String translate(String sql)
  {
	  try {
		  return engine.translate(sql);
	  }
	  catch (DriverException e){
		  throw new ProtocolRuntimeException(e);
	  }
  }

  /**
   * Passes the arguments through unchanged; the null check makes it a no-op without a sink, the
   * same pattern the later callbacks follow.
   */
  @Override
  public void writeColumns(String catalog, String schema, String table, String[] columns) {
    
	if(writer != null)
	  writer.writeColumns(catalog, schema, table, columns);
  }

  @Override
  public void writeSchema(String schema) {
	    
  	if(writer != null)
    	writer.writeSchema(schema);
    
  }
  
  @Override
  public void writeFlags(String table, int crc, boolean[] flags) {
    
	if(writer != null)
	  writer.writeFlags(table, crc, flags);
    
  }

  @Override
  public void writeColumnsWithFlags(String catalog, String schema, String table, boolean flag, int[] crcs, String[] columns) {
    
	if(writer != null)
	  writer.writeColumnsWithFlags(catalog, schema, table, flag, crcs, columns);
	
  }
  
  @Override
  public void writeIndex(String catalog, String schema, boolean unique, int[] crcs, String[] columns) {
    
	if(writer != null)
	  writer.writeIndex(catalog, schema, unique, crcs, columns);
    
  }

  @Override
  public void writeConstraint(String catalog, String schema, String table, boolean unique, String[] references, String[] columns, int[] crcs, String[] words) {
    
	if(writer != null)
	  writer.writeConstraint(catalog, schema, table, unique, references, columns, crcs, words);
    
  }

  @Override
  public void writeUniqueIndex(String catalog, String schema, boolean unique, int[] crcs, String[] columns) {
   
	if(writer != null)
	  writer.writeUniqueIndex(catalog, schema, unique, crcs, columns);
   
  }

  /**
   * Forwarded like the write callbacks, so a handler without a sink never drops anything.
   */
  @Override
  public void dropSchema(String schema) {
    
	if(writer != null)
	  writer.dropSchema(schema);
   
  }
  
  @Override
  public void writeNamedValue(String catalog, String schema, int seq, int crc, String name) {
   
	if(writer != null)
	  writer.writeNamedValue(catalog, schema, seq, crc, name);
    
  }

  @Override
  public void writeTableHeader(String schema, int seq, String table) {
   
	if(writer != null)
	  writer.writeTableHeader(schema, seq, table);

  }

  @Override
  public void writePrimaryIndex(String catalog, String schema, boolean unique, int[] crcs, String[] columns) {
   
	if(writer != null)
	  writer.writePrimaryIndex(catalog, schema, unique, crcs, columns);
    
  }

  /**
   * The oid and the arrays are handed on as they are; nothing here validates or copies them.
   */
  @Override
  public void writeSequence(String catalog, String schema, long oid, boolean flagged, String[] columns, int[] crcs, String[] patterns) {
   
	if(writer != null)
	  writer.writeSequence(catalog, schema, oid, flagged, columns, crcs, patterns);

  }
  
  @Override
  public void writeViewOptions(String catalog, String schema, boolean flag1, String[] opts, int[] crcs, String[] passwords) {
  
	if(writer != null)
	  writer.writeView(catalog, schema, flag1, opts, crcs, passwords);
    
  }
  
  @Override
  public void writeView(String catalog, String schema, boolean flag1, String[] schemas, int[] crcs, String[] tables) {
   
	if(writer != null)
	  writer.writeViewOptions(catalog, schema, flag1, schemas, crcs, tables);
    
  }
  
  @Override
  public void writeTrigger(String catalog, String schema, String table, boolean flag1, int[] crcs, String[] names) {
  
	if(writer != null)
	  writer.writeTrigger(catalog, schema, table, flag1, crcs, names);
    
  }
  
  @Override
  public void writeProcedure(String catalog, String schema, long oid, boolean deterministic, boolean readsData, boolean hasOutput, String[] sqlDataAccess, int[] crcs, String[] params) {
   
	if(writer != null)
	  writer.writeProcedure(catalog, schema, oid, deterministic, readsData, hasOutput, sqlDataAccess, crcs, params);

  }

  @Override
  public void writeTableHeaderWithOwner(String catalog, int seq, String table, String builtInOwner) {
   
	if(writer != null)
	  writer.writeTableHeaderWithOwner(catalog, seq, table, builtInOwner);
    
  }

  @Override
  public void writeTableFooter(String catalog, int seq, String table) {
   
	if(writer != null)
	  writer.writeTableFooter(catalog, seq, table);
    
  }

  /**
   * The byte array is passed by reference, so the receiving sink sees the caller's array itself.
   */
  @Override
public void writeBinary(String catalog, byte[] in, String out, String type, String parameters, boolean[] options) {
    
  if(writer != null)
	writer.writeBinary(catalog, in, out, type, parameters, options);

  }

  @Override
  public void writeTableColumns(String catalog, String schema, String table, int[] flags, String[] sizes, String[] crcs, String[] columns) {

	if(writer != null)
	  writer.writeTableColumns(catalog, schema, table, flags, sizes, crcs, columns);

  }

  @Override
public void writeNameValue(String catalog, String schema) {
    
  if(writer != null)
	writer.writeNameValue(catalog, schema);

  }
  
  @Override
public void writeCount(String catalog, String schema, int crc) {
    
  if(writer != null)
	writer.writeCount(catalog, schema, crc);

  }

  /**
   * The blob is neither copied nor inspected here; any size or content rules belong to the wrapped
   * sink.
   */
  @Override
public void writeBlob(String catalog, String schema, int crc, long oid, byte[] blob) {
    
  if(writer != null)
	writer.writeBlob(catalog, schema, crc, oid, blob);

  }

	/**
	 * Like every other callback, this returns without effect when writer is null.
	 */
	@Override
	public void writeFunction(String catalog, String schema, int crc, String definer, String sql, String[] strings, String[] columns, boolean[] flags) {
    
	  if(writer != null)
		writer.writeFunction(catalog, schema, crc, definer, sql, strings, columns, flags);

	  }


}
