/*
 * Rewrites a VAR_POP function call, matched by name without regard to case, into a VARP call with
 * the same alias and arguments.
 */
package BrareBex;

final class VarPopFunction implements FunctionConverter {
    @Override
	public BaseStatement convert(SqlIdentifier original) throws Exception {
        // convert assumes matches succeeded, since the cast fails for anything but a
        // ConditionalExpression; the arguments are copied into a new list in their original order.
        ConditionalExpression equation = (ConditionalExpression)original;
        ExprList arguments = new ExprList();
        java.util.Iterator elements = equation.getArguments().iterator();

        while( elements.hasNext( ) )
        {
            BaseStatement argument = (BaseStatement)elements.next( );
            arguments.add( argument );
        }

        return new ConditionalExpression( "VARP", equation.getAlias( ), arguments );
    }

    @Override
	public boolean matches(SqlIdentifier original)
    {
        return original instanceof ConditionalExpression
            && TextUtil.equalsIgnoreCase( "VAR_POP", original.getName( ) );
    }
}
