package BrareBex;

import java.util.List;

/**
 * CombineCriteriaSearch is a rule based optimizer that combines criteria arguments.
 */
final class CombineCriteriaSearch extends RuleBase {

  /**
   * Creates a new CombineCriteriaSearch.
   * 
   * @param parc The parser.
   */
  public CombineCriteriaSearch(RuleContext parc, List<Exception> errs) {
    super(RuleKind.CombineCriteria, parc, errs);
  }

  /**{@inheritDoc}*/
  @Override
  public void apply(QueryNode m, RuleContext loc) {
    new CriteriaCombiner(null, context, m).combine(m, errors, loc);
  }

  /**{@inheritDoc}*/
  @Override
  protected boolean accepts(QueryNode m) {
    return matches(m);
  }

}
