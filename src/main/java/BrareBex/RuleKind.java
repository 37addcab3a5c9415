package BrareBex;

/**
 * What a rewrite rule rewrites.
 */
enum RuleKind {
	ComparisonQuantifier,
	ConcatFlatten,
	DummyTable,
	CombineCriteria,
	Count_Distinct
}
