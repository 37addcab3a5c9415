package BrareBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TlsAreaTest {

    @Test
    void sequenceEncodesToDerAndDecodesBack() {
        Asn1Sequence seq = new Asn1Sequence();
        seq.first.value = 5;
        seq.second = new IntegerAttribute();
        seq.second.value = -1;
        DerOutput out = new DerOutput();
        seq.encodeTo(out);
        byte[] der = out.toByteArray();
        assertArrayEquals(new byte[] { 0x30, 0x06, 0x02, 0x01, 0x05, (byte) 0x80, 0x01, (byte) 0xFF }, der);

        Asn1Sequence read = new Asn1Sequence();
        assertEquals(der.length, read.decode(der, 0));
        assertEquals(5, read.first.value);
        assertEquals(-1, read.second.value);
        assertNull(read.third);
    }

    @Test
    void cutShortDerIsRefused() {
        byte[] der = { 0x30, 0x06, 0x02, 0x01, 0x05 };
        assertThrows(DriverException.class, () -> new Asn1Sequence().decode(der, 0));
    }

    @Test
    void clientCertificateComesFromPkcs12StoreWithItsKey(@TempDir Path dir) throws Exception {
        File store = dir.resolve("client.pfx").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "client", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=test client, O=Acme",
            "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret1")
            .redirectErrorStream(true).start();
        assertEquals(0, keytool.waitFor());

        ProtocolCommand cert = new ProtocolCommand(2, store.getPath(), "secret1", "CN=test client");
        assertTrue(cert.hasPrivateKey());
        assertEquals("CN=test client, O=Acme", cert.getSubject());
        assertEquals(1, cert.getCertificateChain().length);

        DriverException notFound = assertThrows(DriverException.class, () -> new ProtocolCommand(2, store.getPath(), "secret1", "CN=someone else"));
        assertEquals(272, notFound.getCode());
        DriverException badPassword = assertThrows(DriverException.class, () -> new ProtocolCommand(2, store.getPath(), "wrong", "*"));
        assertEquals(271, badPassword.getCode());
    }

    @Test
    void onlyRequestedAndSupportedTlsVersionsAreEnabled() {
        String[] supported = { "TLSv1.2", "TLSv1.3" };
        assertArrayEquals(new String[] { "TLSv1.2" }, TlsSocketFactory.selectProtocols(0xC00 | 0xC0, supported));
        assertThrows(DriverException.class, () -> TlsSocketFactory.selectProtocols(0x30, supported));
    }
}
