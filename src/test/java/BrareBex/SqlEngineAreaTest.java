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
	@Test
	void selectIsParsedIntoColumnsTableWhereOrderAndLimit() {
		RequestDescriptor q = SqlQuery.parse("SELECT AssociateOID, [Given Name] AS gn, * FROM ADP.Workers w "
				+ "WHERE w.AssociateOID = 'X' ORDER BY gn DESC LIMIT 5 OFFSET 2").getSelect();
		assertEquals("Workers", q.getTableName());
		assertEquals("ADP", q.getTable().getSchema());
		assertEquals("w", q.getTableAlias());
		assertEquals(3, q.getColumns().size());
		assertEquals("Given Name", q.getColumns().get(1).getName());
		assertEquals("gn", q.getColumns().get(1).getAlias());
		assertEquals("*", q.getColumns().get(2).getName());
		ComparisonPredicate where = (ComparisonPredicate) q.getWhere();
		assertEquals(Operator.EQUAL, where.getComparisonOperator());
		assertEquals("X", ((FunctionArgs) where.getRightExpression()).getLiteral());
		assertEquals(SortOrder.Desc, q.getOrderBy().get(0).getOrder());
		assertEquals(5, q.getLimitValue());
		assertEquals(2, q.getOffset());
	}

	@Test
	void andBindsTighterThanOrAndNotWrapsNegatedForms() {
		BaseStatement w = SqlQuery.parse("SELECT * FROM t WHERE a = 1 OR b IN ('x', 'y') AND c IS NOT NULL").getSelect().getWhere();
		LogicalExpression or = (LogicalExpression) w;
		assertEquals(LogicalOperator.Or, or.getLogicalOperator());
		LogicalExpression and = (LogicalExpression) or.getRight();
		assertEquals(Operator.IN, ((ComparisonPredicate) and.getLeft()).getComparisonOperator());
		assertEquals("x,y", ((FunctionArgs) ((ComparisonPredicate) and.getLeft()).getRightExpression()).getLiteral());
		assertTrue(and.getRight() instanceof NotExpression);
	}

	@Test
	void syntaxErrorsAreKeptByParseAllAndThrownByParse() {
		SqlQuery[] all = SqlQuery.parseAll("SELECT a FROM t; SELECT FROM", (Object[]) null);
		assertEquals(2, all.length);
		assertNull(all[0].getParseError());
		assertNotNull(all[1].getParseError());
		assertThrows(OAuthException.class, () -> SqlQuery.parse("SELECT a FROM t WHERE a ="));
		assertThrows(OAuthException.class, () -> SqlQuery.parse("SELECT 'open FROM t"));
	}

	@Test
	void parametersAndDmlAreBound() {
		SqlQuery q = SqlQuery.parseAll("UPDATE Workers SET Name = ? WHERE AssociateOID = ?", new Object[] { "Ann", 7 })[0];
		assertEquals(StatementKind.UPDATE, q.getKind());
		assertEquals("Ann", ((FunctionArgs) q.getStatement().getSelectList().get(0).getExpression()).getLiteral());
		assertEquals("7", ((FunctionArgs) ((ComparisonPredicate) q.getStatement().getWhere()).getRightExpression()).getLiteral());
		assertNotNull(SqlQuery.parseAll("SELECT * FROM t WHERE a = ?", new Object[0])[0].getParseError());
	}

	@Test
	void limitAndOffsetMarkersAreReadWhenTheQueryIsBound() {
		SqlQuery q = SqlQuery.parseAll("SELECT * FROM t WHERE a = ? LIMIT ? OFFSET ?", (SqlDialect) null)[0];
		assertNull(q.getParseError());
		q.bind(new Object[] { "x", 5, 2 });
		assertEquals(5, q.getSelect().getLimitValue());
		assertEquals(2, q.getSelect().getOffset());
		assertThrows(OAuthException.class, () -> q.bind(new Object[] { "x", "many", 0 }));
	}

	@Test
	void conditionsFollowSqlNullLogic() throws Exception {
		java.util.Map<String, Object> row = new java.util.TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		row.put("n", "10");
		row.put("s", "Smith");
		row.put("z", null);
		BaseStatement w = SqlQuery.parse("SELECT * FROM t WHERE n > 9 AND s LIKE 'Sm_t%' AND NOT z = 'a'").getSelect().getWhere();
		assertNull(ConditionEvaluator.evaluate(w, row, null));
		assertFalse(ConditionEvaluator.accepts(w, row, null));
		assertTrue(ConditionEvaluator.accepts(SqlQuery.parse("SELECT * FROM t WHERE z IS NULL OR Z = 1").getSelect().getWhere(), row, null));
		assertThrows(OAuthException.class, () -> ConditionEvaluator.accepts(SqlQuery.parse("SELECT * FROM t WHERE q = 1").getSelect().getWhere(), row, null));
	}

	// rows of a table as the provider gives them
	static class Rows implements ResultSet2 {
		final Object[][] data;
		int at = -1;
		Rows(Object[][] data) { this.data = data; }
		public boolean next() { return ++at < data.length; }
		public void close() { }
		public ColumnDefinition[] getColumns() {
			return new ColumnDefinition[] { new ColumnDefinition("Id", "Id"), new ColumnDefinition("Name", "Name") };
		}
		public Object getValue(int i) { return data[at][i]; }
	}

	@Test
	void scanFiltersSortsPagesAndProjects() throws Exception {
		Rows rows = new Rows(new Object[][] { { "1", "c" }, { "2", "a" }, { "3", "b" }, { "4", null } });
		ScanResult rs = new ScanResult(rows, SqlQuery.parse(
				"SELECT Name AS n, 'k' FROM t WHERE Id <> 3 ORDER BY n LIMIT 2 OFFSET 1").getSelect(), null);
		assertEquals("n", rs.getColumns()[0].getAlias());
		assertTrue(rs.next());
		assertEquals("a", rs.getValue(0));
		assertEquals("k", rs.getValue(1));
		assertTrue(rs.next());
		assertEquals("c", rs.getValue(0));
		assertFalse(rs.next());
		ScanResult byPosition = new ScanResult(new Rows(new Object[][] { { "9", "x" }, { "10", "y" } }),
				SqlQuery.parse("SELECT Id FROM t ORDER BY 1 DESC").getSelect(), null);
		assertTrue(byPosition.next());
		assertEquals("10", byPosition.getValue(0));
	}
	@Test
	void sessionRefusesBadSqlAndStatementsThatAreNoTableScan() throws Exception {
		ConverterHost host = new ConverterHost(new java.util.HashMap<String, String>());
		host.open();
		OAuthException bad = assertThrows(OAuthException.class, () -> host.execute(1, "SELECT FROM Workers", null, 0));
		assertTrue(bad.getMessage().startsWith("Malformed SQL Statement"), bad.getMessage());
		OAuthException unbound = assertThrows(OAuthException.class, () -> host.execute(1, "SELECT ? AS s", null, 0));
		assertTrue(unbound.getMessage().startsWith("No value was given for the parameter"), unbound.getMessage());
		assertThrows(OAuthException.class, () -> host.execute(1, "SELECT * FROM a; SELECT * FROM b", null, 0));
		ResultSet2 one = host.execute(1, "SELECT 1 AS n, ? AS s", new Object[] { "x" }, 0);
		assertTrue(one.next());
		assertEquals("1", one.getValue(0));
		assertEquals("x", one.getValue(1));
		assertFalse(one.next());
		assertFalse(host.execute(1, "SELECT 1 WHERE 1 = 0", null, 0).next());
	}

	// ----- sqlengine2: expression rewriters on a parsed select item -----
	private static ConditionalExpression parsedFunction(String sql, int item) throws Exception {
		FunctionCall call = (FunctionCall) SqlQuery.parse(sql).getSelect().getColumns().get(item).getExpression();
		return new ConditionalExpression(call.getName(), call.getArguments());
	}

	@Test
	void timestampWithTimeBecomesCastOfConcat() throws Exception {
		TimestampRewriter rw = new TimestampRewriter();
		ConditionalExpression ts = parsedFunction("SELECT TIMESTAMP(HireDate, '08:00') FROM Workers", 0);
		assertTrue(rw.canRewrite(ts));
		ConditionalExpression cast = (ConditionalExpression) rw.rewrite(ts);
		assertEquals("CAST", cast.getName());
		ConditionalExpression concat = (ConditionalExpression) cast.getArguments().get(0);
		assertEquals("CONCAT", concat.getName());
		assertEquals("HireDate", ((ColumnRef) concat.getArguments().get(0)).getName());
		assertEquals(" ", ((FunctionArgs) concat.getArguments().get(1)).getLiteral());
		assertEquals("08:00", ((FunctionArgs) concat.getArguments().get(2)).getLiteral());
		assertEquals("timestamp", ((FunctionArgs) cast.getArguments().get(1)).getLiteral());
		assertFalse(rw.canRewrite(parsedFunction("SELECT TIMESTAMP(a, b, c) FROM Workers", 0)));
	}

	@Test
	void isNullBecomesCaseOfIsNullTest() throws Exception {
		IsNullCaseRewriter rw = new IsNullCaseRewriter();
		ConditionalExpression isNull = parsedFunction("SELECT ISNULL(Name) FROM Workers", 0);
		assertTrue(rw.canRewrite(isNull));
		ConditionalExpression cs = (ConditionalExpression) rw.rewrite(isNull);
		assertEquals("CASE", cs.getName());
		assertNull(cs.getArguments().get(0));
		ComparisonPredicate test = (ComparisonPredicate) cs.getArguments().get(1);
		assertEquals(Operator.IS, test.getComparisonOperator());
		assertEquals("Name", ((ColumnRef) test.getLeftExpression()).getName());
		assertEquals(ValueType.NULL, test.getRightExpression().getType().getValueType());
		assertEquals("1", ((FunctionArgs) cs.getArguments().get(2)).getLiteral());
		assertEquals("0", ((FunctionArgs) cs.getArguments().get(3)).getLiteral());
		assertFalse(rw.canRewrite(parsedFunction("SELECT ISNULL(Name, 'x') FROM Workers", 0)));
		ConditionalExpression ifCase = (ConditionalExpression) new CaseRewriter()
				.rewrite(parsedFunction("SELECT IF(Active, 'y', 'n') FROM Workers", 0));
		assertEquals("CASE", ifCase.getName());
		assertNull(ifCase.getArguments().get(0));
		assertEquals("Active", ((ColumnRef) ifCase.getArguments().get(1)).getName());
		assertEquals("n", ((FunctionArgs) ifCase.getArguments().get(3)).getLiteral());
	}

	// ----- sqlengine2: rewrite rules on a parsed query -----
	@Test
	void orOfEqualitiesOnOneColumnBecomesIn() {
		java.util.List<Exception> errors = new java.util.ArrayList<Exception>();
		RequestDescriptor q = SqlQuery.parse("SELECT * FROM Workers WHERE (Status = 'A' OR Status = 'B' OR Status = 'C') AND Name = 'x'").getSelect();
		CombineCriteriaSearch rule = new CombineCriteriaSearch(null, errors);
		assertTrue(rule.accepts(q));
		rule.apply(q, null);
		ComparisonPredicate in = (ComparisonPredicate) ((LogicalExpression) q.getWhere()).getLeft();
		assertEquals(Operator.IN, in.getComparisonOperator());
		assertEquals("A,B,C", ((FunctionArgs) in.getRightExpression()).getLiteral());
		RequestDescriptor mixed = SqlQuery.parse("SELECT * FROM Workers WHERE Status = 'A' OR Name = 'B'").getSelect();
		BaseStatement before = mixed.getWhere();
		rule.apply(mixed, null);
		assertSame(before, mixed.getWhere());
		assertTrue(errors.isEmpty());
	}

	@Test
	void nestedConcatIsFlattened() {
		RequestDescriptor q = SqlQuery.parse("SELECT CONCAT(a, CONCAT(b, CONCAT(c, d)), e) AS x FROM Workers").getSelect();
		new ConcatFlattenRule(null, new java.util.ArrayList<Exception>()).apply(q, null);
		FunctionCall concat = (FunctionCall) q.getColumns().get(0).getExpression();
		assertEquals(5, concat.getArguments().size());
		assertEquals("d", ((ColumnRef) concat.getArguments().get(3)).getName());
		assertEquals("e", ((ColumnRef) concat.getArguments().get(4)).getName());
	}
	@Test
	void selectWithoutFromRunsThroughTheDriver() throws Exception {
		try (java.sql.Connection conn = java.sql.DriverManager.getConnection("jdbc:adp:OAuthClientId=id;OAuthClientSecret=s");
				java.sql.PreparedStatement ps = conn.prepareStatement("SELECT 1 AS n, ? AS s")) {
			ps.setString(1, "x");
			java.sql.ResultSet rs = ps.executeQuery();
			assertEquals("n", rs.getMetaData().getColumnLabel(1));
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			assertEquals("x", rs.getString("s"));
			assertFalse(rs.next());
		}
	}

	@Test
	void functionsRunInSelectListAndWhere() throws Exception {
		try (java.sql.Connection conn = java.sql.DriverManager.getConnection("jdbc:adp:OAuthClientId=id;OAuthClientSecret=s");
				java.sql.PreparedStatement ps = conn.prepareStatement(
						"SELECT DATEADD('day', 1, '2024-01-31', 'yyyy-MM-dd') AS d, len(?) AS n WHERE LEN(?) = 3")) {
			ps.setString(1, "abcd");
			ps.setString(2, "abc");
			java.sql.ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("2024-02-01", rs.getString("d"));
			assertEquals(4, rs.getInt("n"));
			assertFalse(rs.next());
			ps.setString(2, "ab");
			assertFalse(ps.executeQuery().next());
			// ? markers in an IN list count once they are bound
			java.sql.PreparedStatement in = conn.prepareStatement("SELECT 1 AS n WHERE ? IN (?, 'b')");
			in.setString(1, "a");
			in.setString(2, "a");
			assertTrue(in.executeQuery().next());
			in.setString(2, "c");
			assertFalse(in.executeQuery().next());
			java.sql.SQLException ex = assertThrows(java.sql.SQLException.class,
					() -> conn.createStatement().executeQuery("SELECT NOSUCHFN(1) AS x").next());
			assertTrue(ex.getMessage().contains("NOSUCHFN"), ex.getMessage());
		}
	}

	// ----- front2: StatementBuilder's dispatch of LOCAL VIEW statements -----
	@Test
	void localViewStatementsWriteTheUserDefinedViewsFile(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
		java.util.HashMap<String, String> props = new java.util.HashMap<String, String>();
		ConverterHost none = new ConverterHost(props);
		none.open();
		OAuthException unset = assertThrows(OAuthException.class, () -> none.execute(1, "DROP LOCAL VIEW v", null, 0));
		assertTrue(unset.getMessage().contains("UserDefinedViews"), unset.getMessage());
		java.nio.file.Path file = dir.resolve("views.json");
		props.put("UserDefinedViews", file.toString());
		ConverterHost host = new ConverterHost(props);
		host.open();
		assertFalse(host.execute(1, "CREATE LOCAL VIEW Active AS SELECT AssociateOID FROM Workers WHERE Status = 'A'", null, 0).next());
		assertEquals(java.util.Arrays.asList("Active"), LocalViewCache.getInstance(host, file.toString()).listViews());
		assertTrue(LocalViewCache.getInstance(host, file.toString()).getView("active").contains("Workers"));
		assertThrows(OAuthException.class, () -> host.execute(1, "CREATE LOCAL VIEW Active AS SELECT * FROM Workers", null, 0));
		host.execute(1, "DROP LOCAL VIEW Active", null, 0);
		assertTrue(LocalViewCache.getInstance(host, file.toString()).listViews().isEmpty());
	}

	// CriteriaResolver: a lookup that lists a column's values pushes them into the request as an IN criterion,
	// unless the query already has a criterion on that column
	@Test
	void criteriaResolverPushesTheListOfValuesIntoTheRequest() throws Exception {
		ConverterHost host = new ConverterHost(new java.util.HashMap<String, String>());
		QueryRequest[] sent = new QueryRequest[1];
		RequestContext server = new RequestContext() {
			public RequestContext getNext() {
				return null;
			}

			public ResultSet2 execute(PreparedRequest request, RequestOptions options, int timeoutSeconds) {
				sent[0] = request.getQueryRequest();
				return null;
			}
		};
		CriteriaResolver resolver = new CriteriaResolver(host, server) {
			@Override
			public java.util.ArrayList<ResolveInfo> lookupInfos(String tableName) {
				ResolveInfo info = new ResolveInfo("Region", null, null);
				info.values = new String[] { "EU", "US" };
				java.util.ArrayList<ResolveInfo> infos = new java.util.ArrayList<ResolveInfo>();
				infos.add(info);
				return infos;
			}
		};
		SqlDatabase db = SqlDatabase.createDefault();
		resolver.execute(new QueryRequest(host, new QueryTarget(SqlQuery.parse("SELECT * FROM Workers WHERE Name = 'x'"), 1)),
				new RequestOptions(), 0);
		assertEquals("SELECT * FROM Workers WHERE (Name = 'x' AND Workers.Region IN ('EU', 'US'))",
				db.buildSql((SqlStatement) sent[0].getTarget().getQuery().getSelect()));

		resolver.execute(new QueryRequest(host, new QueryTarget(SqlQuery.parse("SELECT * FROM Workers WHERE Region = 'EU'"), 1)),
				new RequestOptions(), 0);
		assertEquals("SELECT * FROM Workers WHERE Region = 'EU'",
				db.buildSql((SqlStatement) sent[0].getTarget().getQuery().getSelect()));
	}

	// a source in the state with the lists by path
	private static ValueSource source(MergeState state, java.util.Hashtable<ValuePath, java.util.List<Object>> lists) {
		return new ValueSource() {
			public MergeState getState() { return state; }
			public java.util.List<Object> getList() { return null; }
			public java.util.Hashtable<ValuePath, java.util.List<Object>> getListsByKey() { return lists; }
			public java.util.Hashtable<Object, Object> getValueMap() { return new java.util.Hashtable<>(); }
		};
	}

	@Test
	void mergedSourceJoinsTheListsOfAPartialMergeAndKeepsNoneOtherwise() {
		ValuePath path = new ValuePath() { };
		java.util.Hashtable<ValuePath, java.util.List<Object>> first = new java.util.Hashtable<>();
		first.put(path, new java.util.ArrayList<>(java.util.List.of("a")));
		java.util.Hashtable<ValuePath, java.util.List<Object>> second = new java.util.Hashtable<>();
		second.put(path, new java.util.ArrayList<>(java.util.List.of("b", "c")));

		MergedSource merged = new MergedSource(source(MergeState.None, first), source(MergeState.Complete, second), true, false);
		assertEquals(MergeState.Partial, merged.getState());
		assertEquals(java.util.List.of("a", "b", "c"), merged.getListsByKey().get(path));

		merged = new MergedSource(source(MergeState.None, first), source(MergeState.Complete, second), false, false);
		assertEquals(MergeState.None, merged.getState());
		assertTrue(merged.getListsByKey().isEmpty());
		assertEquals(MergeState.None, new MergedSource(source(MergeState.Complete, first), source(MergeState.Complete, second),
				true, true).getState());
	}

	// ----- stmts: statements parsed with a parent -----
	@Test
	void createSchemaReadsIfNotExistsAndNeedsAName() throws Exception {
		CreateSchemaStatement create = new CreateSchemaStatement(new SqlTokenizer("CREATE SCHEMA IF NOT EXISTS hr"), null);
		assertTrue(create.isIfNotExists());
		assertEquals("hr", create.getSchemaName());
		Exception ex = assertThrows(OAuthException.class, () -> new CreateSchemaStatement(new SqlTokenizer("CREATE SCHEMA"), null));
		assertEquals("Expected schema name but statement ended prematurely.", ex.getMessage());
	}

	@Test
	void rollbackAndNativeExecuteRejectWhatDoesNotBelong() throws Exception {
		assertEquals("sp1", new RollbackStatement(new SqlTokenizer("ROLLBACK sp1"), null).getSavepointName());
		Exception ex = assertThrows(OAuthException.class, () -> new RollbackStatement(new SqlTokenizer("ROLLBACK sp1 sp2"), null));
		assertEquals("Unexpected token encountered: [sp2].", ex.getMessage());
		assertEquals("SELECT 'a;b' FROM t", new NativeStatement(new SqlTokenizer("NativeExecute  SELECT 'a;b' FROM t ;"), null).getText());
		assertThrows(OAuthException.class, () -> new NativeStatement(new SqlTokenizer("NativeExecute   "), null));
	}
}
