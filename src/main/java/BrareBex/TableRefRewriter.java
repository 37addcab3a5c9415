/*
 * Accepts only simple table tokens whose names IdentifierUtil approves and rewrites each one as a
 * fresh token. Nested queries and nested joins are reported as required.
 */
package BrareBex;

final class TableRefRewriter implements RowFilter
{
 @Override
 public Token transform( Token t, TokenType tkn_type )
 {  String s = t.getName();
    // Only catalog, schema and name are passed to the new token.
    return ( Token.of( t.getCatalog(), t.getSchema(), s ).build() );
 }

 @Override
 public boolean isAccepted( Token t, TokenType tkn_type )
 { return( TokenType.SimpleTable == tkn_type && IdentifierUtil.isApplicable( t.getName() ));
 }

 @Override
 public boolean isRequired( Token t, TokenType tkn_type )
 { return( TokenType.NestedQuery == tkn_type || TokenType.NestedJoin == tkn_type );
 }
}
