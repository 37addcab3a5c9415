package cdata.jdbc.adp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Connect through DriverManager to the ADP stand-in (stubs/AdpApiStub.java, HTTPS with a client certificate):
// ConnectOnOpen tests the connection with a client-credentials token; an expired token is renewed once.
class ConnectTest {
    static StandIn adp;

    /** The stand-in on a workers file, with keystores made by keytool; the request lines it prints go to requests. */
    static class StandIn {
        Path dir;
        Process process;
        String url;
        final List<String> requests = Collections.synchronizedList(new ArrayList<>());

        static void run(String... command) throws Exception {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            assertEquals(0, p.waitFor(), out);
        }

        static StandIn start(String workersJson, String tokenTtl) throws Exception {
            StandIn s = new StandIn();
            s.dir = Files.createTempDirectory("adp-standin");
            String bin = Path.of(System.getProperty("java.home"), "bin").toString();
            String keytool = Path.of(bin, "keytool").toString();
            for (String name : new String[] {"server", "client"}) {
                run(keytool, "-genkeypair", "-keystore", s.dir.resolve(name + ".p12").toString(), "-storetype", "PKCS12",
                    "-storepass", "changeit", "-alias", name, "-keyalg", "RSA", "-dname", "CN=" + name, "-ext", "SAN=ip:127.0.0.1");
            }
            run(keytool, "-exportcert", "-keystore", s.dir.resolve("client.p12").toString(), "-storepass", "changeit", "-alias",
                "client", "-file", s.dir.resolve("client.cer").toString());
            run(keytool, "-importcert", "-noprompt", "-keystore", s.dir.resolve("clients.p12").toString(), "-storetype", "PKCS12",
                "-storepass", "changeit", "-alias", "client", "-file", s.dir.resolve("client.cer").toString());
            Files.writeString(s.dir.resolve("workers.json"), workersJson);
            s.process = new ProcessBuilder(Path.of(bin, "java").toString(), "stubs/AdpApiStub.java", "--data",
                s.dir.resolve("workers.json").toString(), "--keystore", s.dir.resolve("server.p12").toString(), "--truststore",
                s.dir.resolve("clients.p12").toString(), "--storepass", "changeit", "--port", "0", "--token-ttl", tokenTtl)
                .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(s.process.getInputStream()));
            String line = out.readLine();
            while (line != null && line.startsWith("Note: ")) {
                line = out.readLine(); // javac's notes on the stand-in's source
            }
            assertTrue(line != null && line.startsWith("listening on "), String.valueOf(line));
            s.url = "https://127.0.0.1:" + line.substring("listening on ".length()).trim() + "/";
            Thread reader = new Thread(() -> out.lines().forEach(s.requests::add));
            reader.setDaemon(true);
            reader.start();
            return s;
        }

        String jdbcUrl(String secret, String more) {
            return "jdbc:adp:OAuthClientId=adp-client;OAuthClientSecret=" + secret + ";SSLClientCert=" + dir.resolve("client.p12")
                + ";SSLClientCertPassword=changeit;SSLServerCert=*;ServerURL=" + url + ";" + more;
        }

        long count(String prefix) {
            synchronized (requests) {
                return requests.stream().filter(r -> r.startsWith(prefix)).count();
            }
        }
    }

    @BeforeAll
    static void startStandIn() throws Exception {
        adp = StandIn.start("{\"workers\":[{\"associateOID\":\"G1\",\"workerID\":{\"idValue\":\"W1\"}}]}", "2");
    }

    @AfterAll
    static void stopStandIn() {
        adp.process.destroy();
    }

    static String token(Connection conn) {
        return ((ADPConnection) conn).getSession().getProperty("OAuthAccessToken");
    }

    @Test
    void aGoodConnectionAuthenticatesAndAWrongSecretFailsWithTheStandInsMessage() throws Exception {
        try (Connection conn = DriverManager.getConnection(adp.jdbcUrl("adp-secret", "ConnectOnOpen=true"))) {
            assertNotNull(token(conn));
        }
        SQLException e = assertThrows(SQLException.class,
            () -> DriverManager.getConnection(adp.jdbcUrl("wrong", "ConnectOnOpen=true")));
        assertTrue(e.getMessage().contains("Invalid client credentials."), e.getMessage());
    }

    @Test
    void anExpiredTokenIsRenewedOnce() throws Exception {
        try (Connection conn = DriverManager.getConnection(adp.jdbcUrl("adp-secret", "ConnectOnOpen=true"))) {
            String first = token(conn);
            Thread.sleep(2200);
            try (ResultSet rs = conn.createStatement().executeQuery("SELECT AssociateOID FROM Workers")) {
                assertTrue(rs.next());
                assertEquals("G1", rs.getString(1));
            }
            assertNotEquals(first, token(conn));

            // the renewal itself is refused: the query fails after one token request instead of trying again
            Thread.sleep(2200);
            ((ADPConnection) conn).getSession().setProperty("OAuthClientSecret", "wrong");
            long tokens = adp.count("POST /auth/oauth/v2/token");
            SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM Workers"));
            assertTrue(e.getMessage().contains("Invalid client credentials."), e.getMessage());
            Thread.sleep(300);
            assertEquals(tokens + 1, adp.count("POST /auth/oauth/v2/token"));
        }
    }

    @Test
    void aPageAfterExecuteRenewsTheExpiredTokenAndItsErrorReachesTheReader() throws Exception {
        // PageSize=1: the one worker fills page 1, so page 2 is asked for once the reader goes on, after execute returned
        try (Connection conn = DriverManager.getConnection(adp.jdbcUrl("adp-secret", "PageSize=1;IncludeCustomFields=false"))) {
            ResultSet rs = conn.createStatement().executeQuery("SELECT AssociateOID FROM Workers");
            String first = token(conn);
            Thread.sleep(2200);
            assertTrue(rs.next());
            assertEquals("G1", rs.getString(1));
            assertFalse(rs.next());
            assertNotEquals(first, token(conn));

            rs = conn.createStatement().executeQuery("SELECT AssociateOID FROM Workers");
            Thread.sleep(2200);
            ((ADPConnection) conn).getSession().setProperty("OAuthClientSecret", "wrong");
            assertTrue(rs.next());
            SQLException e = assertThrows(SQLException.class, rs::next);
            assertTrue(e.getMessage().contains("Invalid client credentials."), e.getMessage());
        }
    }
}
