/*
 * Rewrites the FROM table and each join table of a query, rebuilding any subquery or join token
 * that has a non-empty alias so that the alias carries the ANONYMOUSALIAS__ prefix. visit first
 * lets a NodeVisitor walk the node and then rewrites its table tokens. A union is handled by
 * visiting each of its queries in turn.
 */
package BrareBex;

import java.util.List;

//
// Rebuilds derived table references with an ANONYMOUSALIAS__ prefixed alias
//

final class AnonymousAliasVisitor extends QueryVisitor {

    public AnonymousAliasVisitor(QueryVisitor parent, List<Exception> errors) {
        super(parent, errors);
    }
    
    @Override
    public void visit(QueryNode node, RuleContext scope, ConverterHost tree) throws Exception {
        // Nodes that are not RequestDescriptor instances are left untouched, so the UnionQuery
        // branch is reached only for a union that is also a RequestDescriptor.
        if (!(node instanceof RequestDescriptor))
            return;
        else if (node instanceof UnionQuery) {
            for (RequestDescriptor query : ((UnionQuery) node).getQueries())
                visit(query, scope, tree);
            return;
        }
        
        new NodeVisitor(this, errors, scope, tree).visitNode(node);
        RequestDescriptor container = (RequestDescriptor)node;
        
        if (container.getFrom() == null)
            return;
            
        Token tables = wrapUnnamedTable(container.getFrom());
        Token tableVal;
        
        // Each join of the FROM, in its order
        for (int i = 0; i < container.getJoins().size(); i++) {
            JoinClause join = container.getJoins().get(i);
            Token table = join.getTable();
            tableVal = wrapUnnamedTable(table);
            
            // This is a reference comparison: the clause is replaced only when wrapUnnamedTable
            // built a new token, and the new clause keeps the join type and condition.
            if (table != tableVal) {
                JoinClause qualifier = new JoinClause(join.getType(), tableVal, join.getCondition());
                container.getJoins().set(i, qualifier);
            }
        }
        
        container.setTable(tables);
    }
    
    private Token wrapUnnamedTable(Token table) {
        // Example: a subquery aliased t becomes a token aliased ANONYMOUSALIAS__t with the same
        // name, joined tables and subquery. A token with an empty alias is returned as it is.
        if (table.isSubquery() && !TextUtil.isEmpty(table.getAlias()))
            table = Token.builder(null, null, table.getName()).
                alias("ANONYMOUSALIAS__" + table.getAlias()).
                joinedTables(table.getJoinedTables()).
                subquery(table.getSubquery()).
                build();
                
        // A join token is rebuilt the same way but with no subquery. This check runs on the token
        // that the first branch may already have rebuilt.
        if (table.isJoin() && !TextUtil.isEmpty(table.getAlias()))
            table = Token.builder(null, null, table.getName()).
                alias("ANONYMOUSALIAS__" + table.getAlias()).
                joinedTables(table.getJoinedTables()).
                subquery((RequestDescriptor)null).
                build();
                
        return table;
    }
    
}
