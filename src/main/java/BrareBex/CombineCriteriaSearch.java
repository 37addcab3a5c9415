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
  public CombineCriteriaSearch(QueryParser parc, List<Exception> errs) {
    super(RuleType.CombineCriteria, parc, errs);
  }

  /**{@inheritDoc}*/
  @Override
  public void apply(QueryNode m, SourceLocation loc) {
    new CriteriaCombiner(null, parser, m).combine(m, errors, loc);
  }

  /**{@inheritDoc}*/
  @Override
  protected boolean matches(QueryNode m) {
    return isCombinable(m);
  }

}
