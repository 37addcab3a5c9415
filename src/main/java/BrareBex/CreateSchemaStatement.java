package BrareBex;

public class CreateSchemaStatement extends SqlStatement
{
 private boolean ifNotExists = false;  
 private String schemaName = "";
  
 public CreateSchemaStatement( ParserContext ctx ) { super( ctx ); }
  
 public CreateSchemaStatement( SqlTokenizer tz, ParserContext ctx ) throws Exception
 {  super( ctx );
  tz.advance();
  tz.expect( "SCHEMA" );
  WordToken word = tz.current();
  if( word.is( "IF" ))
  {  tz.advance();
     tz.expect("NOT");
     tz.expect("EXISTS");
     ifNotExists = true;
     word = tz.current();
  }LOG:{
  if( word.isEnd() )
      throw tz.error( MessageUtil.format( "Expected schema name but statement ended prematurely." ));
  
  schemaName = word.text;
  tz.advance();
}}
    
    
  public String getSchemaName()
  { return schemaName;
  }
    
  public boolean isIfNotExists()
  { return ifNotExists;
  }

  @Override
  public void visit(SqlVisitor sv) throws Exception
  {
      // NO Identifiers here
  }
  
  @Override
  public Object clone()
  {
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
