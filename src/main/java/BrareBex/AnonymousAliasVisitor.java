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
    public void visit(QueryNode node, QueryScope scope, SyntaxTree tree) throws Exception {
        if (!(node instanceof RequestDescriptor))
            return;
        else if (node instanceof SetQuery) {
            visit(((SetQuery) node).getLeft(), scope, tree);
            visit(((SetQuery) node).getRight(), scope, tree);
            return;
        }
        
        new NodeVisitor(this, errors, scope, tree).visitNode(node);
        Container container = (Container)node;
        
        if (container.getFrom() == null)
            return;
            
        Token tables = wrapUnnamedTable(container.getFrom());
        Token tableVal;
        
        // Each join is reached from the table joined before it
        for (Join join = tables.getJoin(); join != null; join = tableVal.getJoin()) {
            Token table = join.getTable();
            tableVal = wrapUnnamedTable(table);
            
            if (table != tableVal) {
                Join qualifier = new Join(join.getKind(), tableVal, join.getCondition(), join.getColumns(), join.getOptions());
                tables = TableRewriter.replaceJoin(tables, join, qualifier);
            }
        }
        
        container.setFrom(tables);
    }
    
    private Token wrapUnnamedTable(Token table) {
        if (table.isSubquery() && !TextUtil.isEmpty(table.getAlias()))
            table = Token.builder(null, null, table.getName()).
                alias("ANONYMOUSALIAS__" + table.getAlias()).
                join(table.getJoin()).
                nestedTable((Token)null).
                subquery(table.getSubquery()).
                modifier((TableModifier)null).
                condition((TableCondition)null).
                extension((TableExtension)null).
                build();
                
        if (table.isNestedTable() && !TextUtil.isEmpty(table.getAlias()))
            table = Token.builder(null, null, table.getName()).
                alias("ANONYMOUSALIAS__" + table.getAlias()).
                join(table.getJoin()).
                nestedTable(table.getNestedTable()).
                subquery((RequestDescriptor)null).
                modifier((TableModifier)null).
                condition((TableCondition)null).
                extension((TableExtension)null).
                build();
                
        return table;
    }
    
}
