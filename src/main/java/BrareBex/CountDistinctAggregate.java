/*
 * Count-distinct aggregate rule: apply hands the query node and source expression to a new
 * CountDistinctRewriter, and accepts defers to matches.
 */
package BrareBex;

import java.util.List;

final class CountDistinctAggregate
  extends RuleBase
{

  public CountDistinctAggregate(
    final ExpressionNode sourceValue,
    final List< Exception > errorsOutput )
  {
    super( AggregateKind.Count_Distinct,
      sourceValue, errorsOutput );
  } // constructor

  /**
   * salRes is cast to RequestDescriptor, so any other QueryNode kind fails with
   * ClassCastException.
   */
  @Override
  public void apply( final QueryNode salRes,
    final RewriteContext forApply
    )
  {
    ( new CountDistinctRewriter( null, errors ) ).rewrite(
      (RequestDescriptor)salRes,
      source,
      forApply
      );
  } // apply

  @Override
  protected boolean accepts( final QueryNode item )
  {
    return matches( item );
  } // accepts

} // class CountDistinctAggregate

// ----- End of File -----
