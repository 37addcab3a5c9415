/*
 * Parses a CREATE SCHEMA statement from the tokenizer: the leading token, SCHEMA, an optional IF
 * NOT EXISTS, and the schema name. The parsed values are kept and copied by clone.
 */
package BrareBex;

public class CreateSchemaStatement extends SqlStatement
{
 private boolean ifNotExists = false;  
 private String schemaName = "";
  
 public CreateSchemaStatement( QueryNode ctx ) { super( ctx ); }
  
 public CreateSchemaStatement( SqlTokenizer tz, QueryNode ctx ) throws Exception
 {  super( ctx );
  // Skips the leading token without checking it, then requires SCHEMA.
  tz.next();
  tz.expect( "SCHEMA" );
  SqlToken word = tz.peek();
  if( word.is( "IF" ))
  {  tz.next();
     tz.expect("NOT");
     tz.expect("EXISTS");
     ifNotExists = true;
     word = tz.peek();
  }LOG:{
  // A statement that ends after SCHEMA or after IF NOT EXISTS fails here; any other token, keyword
  // or not, is taken as the name.
  if( word.isEnd() )
      throw CryptoException.create( ErrorCategory.STMT, "Expected schema name but statement ended prematurely." );
  
  schemaName = word.text;
  tz.next();
}}
    
    
  public String getSchemaName()
  { return schemaName;
  }
    
  public boolean isIfNotExists()
  { return ifNotExists;
  }

  @Override
  public void visit(TreeVisitor sv) throws Exception
  {
      // NO Identifiers here
  }
  
  @Override
  public Object clone()
  {
      // Built with a null context; copyFrom then fills in the base fields and the schema fields.
      CreateSchemaStatement cstm = new CreateSchemaStatement( null );
      cstm.copyFrom( this );
      return cstm;
  }
  
  @Override
  protected void copyFrom( SqlStatement s )
  {
      super.copyFrom(s);
      CreateSchemaStatement csq = (CreateSchemaStatement)s;
      ifNotExists = csq.ifNotExists;
      schemaName = csq.schemaName;
  }
}
