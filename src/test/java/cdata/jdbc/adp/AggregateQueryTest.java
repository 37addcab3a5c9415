package cdata.jdbc.adp;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Grouped, DISTINCT, UNION and JOIN queries run in memory through DriverManager against the ADP stand-in with stubs/workers.json
// (Ann and Bob Active, Cy Inactive; work assignments A1 of Ann, A2 and A3 of Bob, A4 of Cy).
class AggregateQueryTest {
    static ConnectTest.StandIn adp;
    static Connection conn;

    @BeforeAll
    static void connect() throws Exception {
        adp = ConnectTest.StandIn.start(Files.readString(Path.of("stubs/workers.json")), "3600");
        conn = DriverManager.getConnection(adp.jdbcUrl("adp-secret", "IncludeCustomFields=false"));
    }

    @AfterAll
    static void stop() throws Exception {
        conn.close();
        adp.process.destroy();
    }

    static List<String> rows(String sql) throws SQLException {
        return SelectWorkersTest.rows(conn, sql);
    }

    static List<String> requests(String sql, List<String> rows) throws Exception {
        return SelectWorkersTest.requests(adp, conn, sql, rows);
    }

    @Test
    void groupByHavingAggregatesAndDistinctRunOnTheRows() throws Exception {
        assertEquals(List.of("Active|2|Ann|Bob", "Inactive|1|Cy|Cy"), rows("SELECT WorkerStatusStatusCodeCodeValue AS status, COUNT(*) AS n,"
            + " MIN(PersonLegalNameGivenName), MAX(PersonLegalNameGivenName) FROM Workers GROUP BY WorkerStatusStatusCodeCodeValue ORDER BY n DESC"));
        assertEquals(List.of("G3R4W5CD|2"), rows("SELECT AssociateOID, COUNT(ItemID) AS n FROM WorkersWorkAssignments"
            + " GROUP BY AssociateOID HAVING COUNT(*) > 1 AND n < 3"));
        assertEquals(List.of("4|3|4"), rows("SELECT COUNT(*), COUNT(DISTINCT AssociateOID), COUNT(DISTINCT PositionID) FROM WorkersWorkAssignments"));
        assertEquals(List.of("Active|6|3.0", "Inactive|2|2.0"), rows("SELECT WorkerStatusStatusCodeCodeValue, SUM(LEN(PersonLegalNameGivenName)),"
            + " AVG(LEN(PersonLegalNameGivenName)) FROM Workers GROUP BY WorkerStatusStatusCodeCodeValue ORDER BY 1"));
        assertEquals(List.of("0|null"), rows("SELECT COUNT(*), MAX(WorkerID) FROM Workers WHERE PersonLegalNameGivenName = 'Nobody'"));

        // the provider gives all columns for a select list with expressions (its $select names the table's columns only)
        assertEquals(List.of("Ann|3", "Bob|3"), rows("SELECT PersonLegalNameGivenName, LEN(PersonLegalNameGivenName) AS l FROM Workers LIMIT 2"));

        // LIMIT counts groups and distinct rows: the server is asked for whole pages (100), not for LIMIT rows
        List<String> rows = new ArrayList<>();
        List<String> sent = requests("SELECT DISTINCT WorkerStatusStatusCodeCodeValue FROM Workers ORDER BY 1 LIMIT 2", rows);
        assertEquals(List.of("Active", "Inactive"), rows);
        assertTrue(sent.get(0).contains("$top=100"), sent.toString());
        rows.clear();
        sent = requests("SELECT WorkerStatusStatusCodeCodeValue, COUNT(*) FROM Workers GROUP BY WorkerStatusStatusCodeCodeValue LIMIT 1", rows);
        assertEquals(List.of("Active|2"), rows);
        assertTrue(sent.get(0).contains("$top=100"), sent.toString());
    }

    @Test
    void unionGivesTheRowsOfBothQueriesAndWithoutAllDropsRepeatedOnes() throws Exception {
        assertEquals(List.of("G3R4W5AB", "G3R4W5CD", "G3R4W5EF"),
            rows("SELECT AssociateOID FROM Workers UNION SELECT AssociateOID FROM WorkersWorkAssignments ORDER BY AssociateOID"));
        assertEquals(7, rows("SELECT AssociateOID FROM Workers UNION ALL SELECT AssociateOID FROM WorkersWorkAssignments").size());
        assertEquals(List.of("Inactive", "Extra"),
            rows("SELECT WorkerStatusStatusCodeCodeValue FROM Workers UNION ALL SELECT 'Extra' ORDER BY 1 DESC LIMIT 2"));
        SQLException e = assertThrows(SQLException.class, () -> rows("SELECT AssociateOID, WorkerID FROM Workers UNION SELECT ItemID FROM WorkersWorkAssignments"));
        assertTrue(e.getMessage().contains("The queries of a UNION must have the same number of columns."), e.getMessage());
    }

    @Test
    void innerAndLeftJoinsMatchTheRowsOfBothTablesOnTheirOn() throws Exception {
        String from = " FROM Workers w JOIN WorkersWorkAssignments a ON w.AssociateOID = a.AssociateOID";
        assertEquals(List.of("Ann|A1", "Bob|A2", "Bob|A3", "Cy|A4"), rows("SELECT w.PersonLegalNameGivenName, a.ItemID" + from + " ORDER BY ItemID"));
        from = " FROM Workers AS w LEFT OUTER JOIN WorkersWorkAssignments a ON w.AssociateOID = a.AssociateOID AND a.ItemID <> 'A4'";
        assertEquals(List.of("Ann|A1", "Bob|A2", "Bob|A3", "Cy|null"), rows("SELECT PersonLegalNameGivenName, ItemID" + from + " ORDER BY 1, 2"));
        assertEquals(List.of("Bob|2", "Ann|1", "Cy|0"), rows("SELECT w.PersonLegalNameGivenName, COUNT(a.ItemID) AS n" + from
            + " GROUP BY w.PersonLegalNameGivenName ORDER BY n DESC, 1"));
        assertEquals(List.of("G3R4W5CD|G3R4W5CD"), rows("SELECT w.AssociateOID, a.AssociateOID" + from + " WHERE a.ItemID = 'A3'"));
    }

    @Test
    void subqueriesInWhereAndHavingRunOnceAndAreNotSentToTheServer() throws Exception {
        String active = " (SELECT WorkerID FROM Workers WHERE WorkerStatusStatusCodeCodeValue = 'Active')";
        assertEquals(List.of("Bob", "Cy"), rows("SELECT PersonLegalNameGivenName FROM Workers WHERE AssociateOID IN"
            + " (SELECT AssociateOID FROM WorkersWorkAssignments WHERE ItemID IN ('A2', 'A4')) ORDER BY 1"));
        assertEquals(List.of("Ann"), rows("SELECT PersonLegalNameGivenName FROM Workers WHERE AssociateOID NOT IN"
            + " (SELECT AssociateOID FROM WorkersWorkAssignments WHERE ItemID <> 'A1')"));
        assertEquals(List.of("3|0"), rows("SELECT COUNT(*), (SELECT COUNT(*) FROM Workers WHERE NOT EXISTS (SELECT * FROM WorkersWorkAssignments"
            + " WHERE ItemID = 'A3')) FROM Workers WHERE EXISTS (SELECT ItemID FROM WorkersWorkAssignments WHERE ItemID = 'A3')"));
        assertEquals(List.of("W003|null"), rows("SELECT (SELECT MAX(WorkerID) FROM Workers), (SELECT ItemID FROM WorkersWorkAssignments WHERE ItemID = 'A9')"));
        assertEquals(List.of("Cy", "Ann"), rows("SELECT PersonLegalNameGivenName FROM Workers WHERE WorkerID = (SELECT MAX(WorkerID) FROM Workers)"
            + " OR (SELECT MIN(WorkerID) FROM Workers) = WorkerID ORDER BY WorkerID DESC"));
        assertEquals(List.of("Cy"), rows("SELECT PersonLegalNameGivenName FROM Workers WHERE WorkerID > ALL" + active));
        assertEquals(List.of("Ann"), rows("SELECT PersonLegalNameGivenName FROM Workers WHERE WorkerID < ANY" + active));
        assertEquals(List.of("Ann", "Bob"), rows("SELECT PersonLegalNameGivenName FROM Workers WHERE WorkerID = SOME" + active + " ORDER BY 1"));
        assertEquals(List.of("G3R4W5AB|1", "G3R4W5EF|1"), rows("SELECT AssociateOID, COUNT(*) FROM WorkersWorkAssignments GROUP BY AssociateOID"
            + " HAVING COUNT(*) = (SELECT COUNT(*) FROM Workers WHERE WorkerStatusStatusCodeCodeValue = 'Inactive') ORDER BY 1"));

        // the filterable part of the WHERE goes to the server, the IN (SELECT ...) is evaluated on the rows
        List<String> rows = new ArrayList<>();
        List<String> sent = requests("SELECT PersonLegalNameGivenName FROM Workers WHERE PersonLegalNameGivenName = 'Bob' AND AssociateOID IN"
            + " (SELECT AssociateOID FROM WorkersWorkAssignments)", rows);
        assertEquals(List.of("Bob"), rows);
        assertEquals(2, sent.size(), sent.toString());
        assertTrue(sent.get(1).contains("$filter=workers/person/legalName/givenName+eq+'Bob'&"), sent.toString());

        SQLException e = assertThrows(SQLException.class, () -> rows("SELECT AssociateOID FROM Workers WHERE WorkerID =" + active));
        assertTrue(e.getMessage().contains("The subquery used as a value gave more than one row."), e.getMessage());
        e = assertThrows(SQLException.class, () -> rows("SELECT AssociateOID FROM Workers w WHERE EXISTS"
            + " (SELECT ItemID FROM WorkersWorkAssignments a WHERE a.AssociateOID = w.AssociateOID)"));
        assertTrue(e.getMessage().contains("Correlated subqueries are not supported: w.AssociateOID"), e.getMessage());
    }

    @Test
    void aColumnNeitherGroupedNorAggregatedAndAnAggregateInWhereFail() {
        SQLException e = assertThrows(SQLException.class,
            () -> rows("SELECT PersonLegalNameGivenName, COUNT(*) FROM Workers GROUP BY WorkerStatusStatusCodeCodeValue"));
        assertTrue(e.getMessage().contains("Column PersonLegalNameGivenName is neither in the GROUP BY list nor in an aggregate function."),
            e.getMessage());
        e = assertThrows(SQLException.class, () -> rows("SELECT AssociateOID FROM Workers WHERE COUNT(*) > 1"));
        assertTrue(e.getMessage().contains("The aggregate COUNT is not allowed here."), e.getMessage());
    }
}
