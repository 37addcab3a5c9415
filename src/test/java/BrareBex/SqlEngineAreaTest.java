package BrareBex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SqlEngineAreaTest {

	// a builder that sends the filters it accepts in the table's path and query string
	static class PathQuery extends QueryBuilder {
		@Override
		public String createSql() throws OAuthException {
			return buildQueryString(filters, new String[] { "hr/v2/workers", "hr/v2/workers/{AssociateOID}" }, true, true);
		}
	}

	private static PathQuery builderFor(BaseStatement where) {
		SchemaContext schema = new SchemaContext();
		ColumnDefinition key = new ColumnDefinition("AssociateOID", "AssociateOID");
		key.setOption("other:filterable", "true");
		ColumnDefinition status = new ColumnDefinition("Status", "Status");
		status.setOption("other:filterable", "true");
		status.setOption("other:supportedoperators", "=,>=");
		status.setOption("other:internalname", "workerStatus");
		schema.addColumn(key);
		schema.addColumn(status);
		schema.addColumn(new ColumnDefinition("Name", "Name"));
		PathQuery qb = new PathQuery();
		qb.setContext(schema);
		qb.setStatementType(StatementKind.SELECT);
		qb.setQuery(new SelectStatement(new ExprList<SqlIdentifier>(), where, null, null, null));
		return qb;
	}

	private static BaseStatement eq(String column, String value) {
		return new ComparisonPredicate(new ColumnRef(column), Operator.EQUAL, new FunctionArgs(ValueType.STRING, value));
	}

	@Test
	void andTreeBecomesFiltersAndTheRestIsLeftToTheClient() {
		BaseStatement where = new LogicalExpression(eq("AssociateOID", "G3 X"),
				LogicalOperator.And, new LogicalExpression(eq("Status", "Active"), LogicalOperator.And, eq("Name", "Ann")));
		PathQuery qb = builderFor(where);
		qb.execute();

		assertEquals("hr/v2/workers/G3%20X?workerStatus=Active", qb.getSql());
		assertEquals(1, qb.getConditions().size());
		assertSame(((LogicalExpression) ((LogicalExpression) where).getRight()).getRight(),
				qb.getConditions().get(0).getCondition());
	}

	@Test
	void orAndUnsupportedOperatorsAreNotSentToTheServer() {
		BaseStatement less = new ComparisonPredicate(new ColumnRef("Status"), Operator.SMALLER,
				new FunctionArgs(ValueType.STRING, "B"));
		PathQuery qb = builderFor(new LogicalExpression(eq("AssociateOID", "G1"), LogicalOperator.Or, less));
		qb.execute();

		assertEquals("hr/v2/workers", qb.getSql());
		assertTrue(qb.getFilters().isEmpty());
		assertEquals(2, qb.getConditions().size());
	}

	@Test
	void unknownColumnIsAnError() {
		assertThrows(OAuthException.class, () -> builderFor(eq("Nope", "1")).execute());
	}
}
