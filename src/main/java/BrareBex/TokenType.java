package BrareBex;

/**
 * Where a table reference stands in a query: a plain table, a nested query or a nested join.
 */
enum TokenType {
	SimpleTable,
	NestedQuery,
	NestedJoin
}
