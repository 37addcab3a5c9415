package cdata.jdbc.adp;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// SELECT through DriverManager against the ADP stand-in: paging, a WHERE the server takes ($filter, key in the path),
// a WHERE evaluated on the rows, LIMIT, the work assignments, an unknown table and DatabaseMetaData's tables and columns.
class SelectWorkersTest {
    static ConnectTest.StandIn adp;
    static Connection conn;

    @BeforeAll
    static void connect() throws Exception {
        StringBuilder json = new StringBuilder("{\"workers\":[");
        for (int i = 1; i <= 130; i++) {
            json.append(i > 1 ? "," : "").append("{\"associateOID\":\"G").append(i).append("\",\"workerID\":{\"idValue\":\"W")
                .append(i).append("\"},\"person\":{\"legalName\":{\"givenName\":\"N").append(i).append("\"}},")
                .append("\"workerStatus\":{\"statusCode\":{\"codeValue\":\"").append(i % 2 == 0 ? "Inactive" : "Active")
                .append("\"}},\"workAssignments\":[{\"itemID\":\"A").append(i).append("\",\"positionID\":\"P").append(i).append("\"}")
                .append(i == 1 ? ",{\"itemID\":\"B1\",\"positionID\":\"Q1\"}" : "").append("]}");
        }
        adp = ConnectTest.StandIn.start(json.append("]}").toString(), "3600");
        conn = DriverManager.getConnection(adp.jdbcUrl("adp-secret", "PageSize=50;IncludeCustomFields=false"));
    }

    @AfterAll
    static void stop() throws Exception {
        conn.close();
        adp.process.destroy();
    }

    static List<String> rows(String sql) throws SQLException {
        return rows(conn, sql);
    }

    static List<String> rows(Connection conn, String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= n; i++) {
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** The workers requests the stand-in got while the query ran. */
    static List<String> requests(String sql, List<String> rows) throws Exception {
        return requests(adp, conn, sql, rows);
    }

    static List<String> requests(ConnectTest.StandIn adp, Connection conn, String sql, List<String> rows) throws Exception {
        int before = adp.requests.size();
        rows.addAll(rows(conn, sql));
        Thread.sleep(200);
        synchronized (adp.requests) {
            return new ArrayList<>(adp.requests.subList(before, adp.requests.size())).stream()
                .filter(r -> r.startsWith("GET /hr/v2/workers")).toList();
        }
    }

    @Test
    void allWorkersComeOverThreePagesWithTheirValues() throws Exception {
        List<String> rows = new ArrayList<>();
        List<String> sent = requests("SELECT AssociateOID, WorkerID, PersonLegalNameGivenName FROM Workers", rows);
        assertEquals(130, rows.size());
        assertEquals("G1|W1|N1", rows.get(0));
        assertEquals("G130|W130|N130", rows.get(129));
        assertEquals(3, sent.size(), sent.toString());
        assertTrue(sent.get(2).contains("$skip=100"), sent.toString());
    }

    @Test
    void aWhereOnFilterableColumnsGoesToTheServerAndTheRestIsEvaluatedOnTheRows() throws Exception {
        List<String> rows = new ArrayList<>();
        List<String> sent = requests("SELECT AssociateOID, PersonLegalNameGivenName FROM Workers WHERE PersonLegalNameGivenName = 'N7'", rows);
        assertEquals(List.of("G7|N7"), rows);
        assertEquals(1, sent.size(), sent.toString());
        assertTrue(sent.get(0).contains("$filter="), sent.toString());

        rows.clear();
        sent = requests("SELECT AssociateOID FROM Workers WHERE AssociateOID = 'G5'", rows);
        assertEquals(List.of("G5"), rows);
        assertTrue(sent.get(0).startsWith("GET /hr/v2/workers/G5"), sent.toString());

        // not filterable: all pages are read and the WHERE picks the rows; the LIMIT is not the server's page size
        rows.clear();
        sent = requests("SELECT AssociateOID FROM Workers WHERE WorkerStatusStatusCodeCodeValue = 'Inactive' LIMIT 3", rows);
        assertEquals(List.of("G2", "G4", "G6"), rows);
        assertFalse(sent.get(0).contains("$filter"), sent.toString());
        assertFalse(sent.get(0).contains("$top=3"), sent.toString());

        // a NOT is not sent as the condition it negates
        rows.clear();
        sent = requests("SELECT AssociateOID FROM Workers WHERE NOT PersonLegalNameGivenName = 'N1' LIMIT 2", rows);
        assertEquals(List.of("G2", "G3"), rows);
        assertFalse(sent.get(0).contains("$filter"), sent.toString());
    }

    @Test
    void aLimitIsTheServersPageSizeWhenItTakesTheWholeWhere() throws Exception {
        List<String> rows = new ArrayList<>();
        List<String> sent = requests("SELECT AssociateOID FROM Workers LIMIT 5", rows);
        assertEquals(List.of("G1", "G2", "G3", "G4", "G5"), rows);
        assertEquals(1, sent.size(), sent.toString());
        assertTrue(sent.get(0).contains("$top=5"), sent.toString());
    }

    @Test
    void workAssignmentsAreRowsOfTheirOwn() throws Exception {
        List<String> rows = rows("SELECT AssociateOID, ItemID, PositionID FROM WorkersWorkAssignments");
        assertEquals(131, rows.size());
        assertTrue(rows.containsAll(List.of("G1|A1|P1", "G1|B1|Q1", "G130|A130|P130")), rows.subList(0, 3).toString());
    }

    @Test
    void databaseMetaDataListsTheTablesAndATablesColumns() throws Exception {
        List<String> tables = new ArrayList<>();
        try (ResultSet rs = conn.getMetaData().getTables(null, null, "Workers%", null)) {
            while (rs.next()) {
                tables.add(rs.getString("TableName") + "|" + rs.getString("TableType"));
            }
        }
        assertTrue(tables.containsAll(List.of("Workers|TABLE", "WorkersWorkAssignments|TABLE", "WorkersLeaves|VIEW")), tables.toString());
        List<String> columns = new ArrayList<>();
        try (ResultSet rs = conn.getMetaData().getColumns(null, null, "Workers", null)) {
            while (rs.next()) {
                columns.add(rs.getString("TableName") + "." + rs.getString("ColumnName"));
            }
        }
        assertTrue(columns.contains("Workers.AssociateOID"), columns.toString());
        assertTrue(columns.stream().allMatch(c -> c.startsWith("Workers.")), columns.toString());
    }

    @Test
    void anUnknownTableAndAStatementTheProviderHasNoOperationForFailWithTheDriversMessage() {
        SQLException e = assertThrows(SQLException.class, () -> rows("SELECT * FROM Nope"));
        assertTrue(e.getMessage().contains("The table Nope does not exist."), e.getMessage());
        e = assertThrows(SQLException.class, () -> conn.createStatement().executeUpdate("DELETE FROM Workers WHERE AssociateOID = 'G1'"));
        assertTrue(e.getMessage().contains("The statement is not supported by the ADP provider"), e.getMessage());
    }
}
