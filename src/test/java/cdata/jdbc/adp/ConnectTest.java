package cdata.jdbc.adp;

import static org.junit.jupiter.api.Assertions.*;

import BrareBex.ConnectionContext;
import BrareBex.ConverterHost;
import BrareBex.CoreRequestHandler;
import BrareBex.OAuthException;
import BrareBex.ProviderRequestHandler;
import BrareBex.RetryingDelegate;
import BrareBex.TestConnectionOperation;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Connect and authenticate against the ADP stand-in (stubs/AdpApiStub.java, HTTPS with a client certificate):
// the request chain of a connection tests the connection (TESTCONNECTION) with a client-credentials token.
class ConnectTest {
    static Path dir;
    static Process stub;
    static String url;

    static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
    }

    @BeforeAll
    static void startStandIn() throws Exception {
        dir = Files.createTempDirectory("adp-connect");
        String bin = Path.of(System.getProperty("java.home"), "bin").toString();
        String keytool = Path.of(bin, "keytool").toString();
        for (String name : new String[] {"server", "client"}) {
            run(keytool, "-genkeypair", "-keystore", dir.resolve(name + ".p12").toString(), "-storetype", "PKCS12",
                "-storepass", "changeit", "-alias", name, "-keyalg", "RSA", "-dname", "CN=" + name, "-ext", "SAN=ip:127.0.0.1");
        }
        run(keytool, "-exportcert", "-keystore", dir.resolve("client.p12").toString(), "-storepass", "changeit", "-alias",
            "client", "-file", dir.resolve("client.cer").toString());
        run(keytool, "-importcert", "-noprompt", "-keystore", dir.resolve("clients.p12").toString(), "-storetype", "PKCS12",
            "-storepass", "changeit", "-alias", "client", "-file", dir.resolve("client.cer").toString());
        Files.writeString(dir.resolve("workers.json"), "{\"workers\":[{\"associateOID\":\"G1\",\"workerID\":{\"idValue\":\"W1\"}}]}");
        stub = new ProcessBuilder(Path.of(bin, "java").toString(), "stubs/AdpApiStub.java", "--data", dir.resolve("workers.json").toString(),
            "--keystore", dir.resolve("server.p12").toString(), "--truststore", dir.resolve("clients.p12").toString(),
            "--storepass", "changeit", "--port", "0", "--token-ttl", "2").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        assertTrue(line != null && line.startsWith("listening on "), String.valueOf(line));
        url = "https://127.0.0.1:" + line.substring("listening on ".length()).trim() + "/";
    }

    @AfterAll
    static void stopStandIn() {
        if (stub != null) {
            stub.destroy();
        }
    }

    static ConverterHost host(String secret) {
        Map<String, String> props = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        props.put("OAuthClientId", "adp-client");
        props.put("OAuthClientSecret", secret);
        props.put("SSLClientCert", dir.resolve("client.p12").toString());
        props.put("SSLClientCertPassword", "changeit");
        props.put("SSLServerCert", "*");
        props.put("ServerURL", url);
        return new ConverterHost(props);
    }

    static RetryingDelegate chain(ConverterHost host) {
        Hashtable<String, Class> ops = new Hashtable<>();
        ops.put("RSSBUS.ADPADOOPS.TESTCONNECTION", TestConnectionOperation.class);
        ConnectionContext context = new ConnectionContext(host, ops);
        return new RetryingDelegate(context, new ProviderRequestHandler(context, new CoreRequestHandler(context, null)));
    }

    @Test
    void aGoodConnectionAuthenticatesAndAWrongSecretFailsWithTheStandInsMessage() throws Exception {
        ConverterHost good = host("adp-secret");
        chain(good).open(true);
        assertNotNull(good.getProperty("OAuthAccessToken"));

        OAuthException e = assertThrows(OAuthException.class, () -> chain(host("wrong")).open(true));
        assertTrue(e.getMessage().contains("Invalid client credentials."), e.getMessage());
    }

    @Test
    void anExpiredTokenIsRenewedOnce() throws Exception {
        ConverterHost host = host("adp-secret");
        RetryingDelegate provider = chain(host);
        assertTrue(provider.testConnection());
        String first = host.getProperty("OAuthAccessToken");
        Thread.sleep(2200);
        assertTrue(provider.testConnection());
        assertNotEquals(first, host.getProperty("OAuthAccessToken"));

        // the renewal itself is refused: the call fails instead of trying again
        Thread.sleep(2200);
        host.setProperty("OAuthClientSecret", "wrong");
        OAuthException e = assertThrows(OAuthException.class, provider::testConnection);
        assertTrue(e.getMessage().contains("Invalid client credentials."), e.getMessage());
    }
}
