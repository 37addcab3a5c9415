/*
 * Rule of kind ComparisonQuantifier. For a node whose kind matches, it wraps the node in a new
 * QueryContext and hands it to a fresh OperatorHandler.
 */
package BrareBex;

import java.util.List;

final class ComparisonQuantifierRule extends RuleBase
{
    public ComparisonQuantifierRule(RuleContext context, List<Exception> conditionList)
    {
        super(RuleKind.ComparisonQuantifier, context, conditionList);
    }

    @Override
    public void apply(SyntaxNode syntaxNode, SyntaxParser parser)
    {
        try
        {
            OperatorHandler operatorHandler = new OperatorHandler();
            QueryContext newContext = new QueryContext(syntaxNode);
            operatorHandler.handle(newContext);
        }
        catch (Exception ex)
        {
            // Failures are collected in errors rather than thrown, so exceptions from handling do
            // not leave apply.
            errors.add(ex);
        }
    }

    @Override
    protected boolean canApply(SyntaxNode syntaxNode)
    {
        return matchesKind(syntaxNode);
    }
}
