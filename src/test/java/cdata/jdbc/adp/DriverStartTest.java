package cdata.jdbc.adp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DriverStartTest {

    @Test
    void connectsThroughDriverManagerAndCreatesStatement() throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:adp:OAuthClientId=id;OAuthClientSecret='a;b';Timeout=30");
        assertInstanceOf(ADPConnection.class, conn);
        assertFalse(conn.isClosed());
        assertEquals(30000, conn.getNetworkTimeout());
        Statement stmt = conn.createStatement();
        assertInstanceOf(ADPStatement.class, stmt);
        assertEquals("a;b", ((ADPConnection) conn).getSession().getProperty("oauthclientsecret"));
        conn.close();
        assertTrue(conn.isClosed());
        assertThrows(SQLException.class, () -> stmt.executeQuery("SELECT * FROM Workers"));
    }

    @Test
    void emptyConnectionStringFailsWithDriversMessage() {
        SQLException ex = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:adp:"));
        assertEquals("[cdata.jdbc.adp.ADPDriver]: The connection string cannot be empty", ex.getMessage());
    }

    @Test
    void refusesOtherDriversUrl() throws Exception {
        assertNull(new ADPDriver().connect("jdbc:mysql://localhost/db", new Properties()));
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:other:User=x"));
    }

    @Test
    void propertiesAreReadIntoSettings() throws Exception {
        Properties info = new Properties();
        info.setProperty("Timeout", "5");
        Connection conn = DriverManager.getConnection("jdbc:adp:", info);
        assertEquals(5000, conn.getNetworkTimeout());
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:adp:Timeout='5"));
    }
}
