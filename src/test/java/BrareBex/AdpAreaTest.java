package BrareBex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AdpAreaTest {

    private static PageQueue queue(int pages) throws Exception {
        PageQueue q = new PageQueue(pages, null);
        q.initialize(6, new String[] { "AssociateOID", "WorkerID" });
        return q;
    }

    @Test
    void pagesComeOutInReleaseOrderAndAnEmptyQueueDoesNotWait() throws Exception {
        PageQueue q = queue(10);
        assertNull(q.fetchRow(0));
        WritableRow first = q.acquireRow();
        first.setValue(0, "associateoid", "G3");
        WritableRow second = q.acquireRow();
        second.setValue(2, "WorkerID", "W9");
        q.releaseRow(first);
        q.releaseRow(second);
        assertTrue(q.hasRows());

        ReadableRow a = q.fetchRow(100);
        ReadableRow b = q.fetchRow(100);
        assertEquals("G3", a.getValue(0, "AssociateOID"));
        assertEquals(1, a.getRowCount());
        assertEquals(3, b.getRowCount());
        assertEquals("W9", b.getValue(2, "workerid"));
        assertNull(b.getValue(3, "WorkerID"));
        assertFalse(q.hasRows());
    }

    @Test
    void aClosedQueueEndsAnUnboundedWaitAndAPooledPageIsReused() throws Exception {
        PageQueue q = queue(10);
        WritableRow page = q.acquireRow();
        page.setValue(0, "WorkerID", "W1");
        ((ReadableRow) page).release();
        WritableRow again = q.acquireRow();
        assertSame(page, again);
        assertEquals(0, ((ReadableRow) again).getRowCount());
        assertNull(((ReadableRow) again).getValue(0, "WorkerID"));

        q.close();
        assertNull(q.fetchRow(-1));
    }

    @Test
    void aPageRefusesUnknownColumnsAndRowsPastItsSize() throws Exception {
        WritableRow page = queue(10).acquireRow();
        assertThrows(IllegalArgumentException.class, () -> page.setValue(0, "Missing", "x"));
        assertThrows(IllegalArgumentException.class, () -> page.setValue(3, "WorkerID", "x"));
    }

    /** The Workers schema (WorkersInternal.rsd) read by MetadataParser, as the request builder sees it. */
    private static String workersUrl(String sql) throws Exception {
        MetadataParser parser = new MetadataParser(null, null);
        org.w3c.dom.Element info = parser.parse("WorkersInternal.rsd");
        SchemaContext columns = new SchemaContext();
        for (ConfigSource c : parser.getColumns(info)) {
            ColumnDefinition column = new ColumnDefinition(c.get("info:name"), null);
            for (String name : c.names()) {
                column.setOption(name, c.get(name));
            }
            columns.addColumn(column);
        }
        TableInfo table = new TableInfo("Workers");
        for (String name : new String[] { "other:paths", "other:supportspagination" }) {
            table.setOption(name, info.getAttribute(name));
        }
        ODataQuery query = new ODataQuery();
        query.setQuery(SqlQuery.parse(sql).getSelect());
        query.setContext(columns);
        query.setResultSet(table);
        query.setTableName("Workers");
        query.setStatementType(StatementKind.SELECT);
        query.setLimit(5);
        query.setFilterText("10");
        query.execute();
        return java.net.URLDecoder.decode(query.getSql(), "UTF-8") + " unhandled=" + query.getConditions().size();
    }

    @Test
    void filterableColumnsGoToFilterAndKeysToThePathTheRestIsLeftToTheClient() throws Exception {
        assertEquals("hr/v2/workers?$skip=10&$top=5 unhandled=0", workersUrl("SELECT * FROM Workers"));
        assertEquals("hr/v2/workers/G1?$skip=10&$top=5 unhandled=0", workersUrl("SELECT * FROM Workers WHERE AssociateOID = 'G1'"));
        assertEquals("hr/v2/workers?$skip=10&$select=workers/associateOID,workers/person/legalName"
            + "&$filter=workers/person/legalName/givenName eq 'O''Neil'&$top=5 unhandled=1",
            workersUrl("SELECT AssociateOID, PersonLegalNameGivenName FROM Workers WHERE PersonLegalNameGivenName = 'O''Neil'"
                + " AND WorkerStatusStatusCodeCodeValue = 'Active'"));
        assertEquals("hr/v2/workers?$skip=10&$top=5 unhandled=2",
            workersUrl("SELECT * FROM Workers WHERE PersonLegalNameGivenName = 'A' OR PersonLegalNameFamilyName1 = 'B'"));
        OAuthException e = assertThrows(OAuthException.class, () -> new MetadataParser(null, null).parse("Nope.rsd"));
        assertEquals("The schema file Nope.rsd does not exist.", e.getMessage());
    }

    /** Runs the operation as the request chain does: on a session of its own with the connection and the statement. */
    private static java.util.Vector<RowCursor> runOp(ConverterHost host, Class op, String sql, RowCursor input) throws Exception {
        java.util.Hashtable<String, Object> properties = new java.util.Hashtable<String, Object>();
        properties.put("connection", host);
        if (sql != null) {
            properties.put("query", SqlQuery.parse(sql));
        }
        java.util.Hashtable<String, Class> ops = new java.util.Hashtable<String, Class>();
        ops.put("OP", op);
        java.util.Vector<RowCursor> rows = new java.util.Vector<RowCursor>();
        new ScriptContext("OP", ops, properties, new RowCursor(), new RowCursor(), null)
            .callByName("OP", input, new RowSetWriter(row -> rows.add(((ResultRow2) row).getCursor())), null, null);
        return rows;
    }

    @Test
    void aWorkerEventNamesTheWorkerInItsContextAndTheChangedColumnInItsTransform() throws Exception {
        WorkerEventUpdater updater = new WorkerEventUpdater();
        updater.plan = ConfigParser.createPlan(null, "Workers");
        java.util.Hashtable<String, FilterEntry> columns = new java.util.Hashtable<String, FilterEntry>();
        for (String[] c : new String[][] { { "AssociateOID", "G1" }, { "PersonLegalNameGivenName", "Zed" } }) {
            columns.put(c[0].toLowerCase(), new FilterEntry(c[0], c[1], Operator.EQUAL, updater.plan.get(c[0])));
        }
        String body = updater.buildEvent("other:update", columns).replaceAll("\\s", "");
        assertTrue(body.startsWith("{\"events\":[{\"data\":{") && body.endsWith("}}]}"), body);
        assertTrue(body.contains("\"eventContext\":{\"worker\":{\"associateOID\":\"G1\"}}"), body);
        assertTrue(body.contains("\"transform\":{\"worker\":{\"person\":{\"legalName\":{\"givenName\":\"Zed\"}}}}"), body);
    }

    @Test
    void tempInsertsAddRowsToTheTempTableOfTheConnection() throws Exception {
        ConverterHost host = new ConverterHost(new java.util.TreeMap<String, String>());
        runOp(host, TempTableWriter.class, "INSERT INTO Input_AdditionalRemunerations#TEMP (TypeCode, Amount) VALUES ('BON', '100')", null);
        java.util.Vector<RowCursor> rows = runOp(host, TempTableWriter.class,
            "INSERT INTO Input_AdditionalRemunerations#TEMP (TypeCode, Amount) VALUES ('COM', '5')", null);
        assertEquals("1", rows.get(0).getAttr("@affectedrows"));
        ConfigSource[] temp = RowSource2.fetchRows(host.getHost(), "Input_AdditionalRemunerations#TEMP", "", "", false, true);
        assertEquals(2, temp.length);
        assertEquals("COM", temp[1].get("TypeCode"));
        assertEquals("5", temp[1].get("Amount"));
    }

    @Test
    void anEventDeleteNeedsAnEventId() throws Exception {
        java.util.TreeMap<String, String> props = new java.util.TreeMap<String, String>();
        props.put("OAuthAccessToken", "t");
        OAuthException e = assertThrows(OAuthException.class,
            () -> runOp(new ConverterHost(props), EventDeleteHandler.class, null, new RowCursor()));
        assertEquals("Column EventId is required", e.getMessage());
    }
}
