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
    void nullEncodesWithItsZeroLength() {
        DerOutput out = new DerOutput();
        new DerNull().encode(out);
        assertArrayEquals(new byte[] { 0x05, 0x00 }, out.toByteArray());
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
    @Test
    void distinguishedNameComponentRoundTripsThroughDer() {
        RdnSequenceType rdn = new RdnSequenceType();
        RdnComponent cn = new RdnComponent();
        cn.type.value = "2.5.4.3";
        cn.value.setTag(0x0C);
        cn.value.contents = "test client".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        rdn.elements.add(cn);
        byte[] der = rdn.getEncoded();
        assertArrayEquals(new byte[] { 0x31, 0x14, 0x30, 0x12, 0x06, 0x03, 0x55, 0x04, 0x03, 0x0C, 0x0B },
            java.util.Arrays.copyOf(der, 11));

        RdnSequenceType read = new RdnSequenceType();
        assertEquals(der.length, read.decode(der, 0));
        RdnComponent back = (RdnComponent) read.elements.get(0);
        assertEquals("2.5.4.3", back.type.value);
        assertEquals("test client", new String(back.value.contents, java.nio.charset.StandardCharsets.UTF_8));
        assertArrayEquals(der, read.getEncoded());
    }

    @Test
    void certificateExtensionsKeepCriticalFlagAndRefuseOtherItems() {
        ExtensionsSection section = new ExtensionsSection();
        ExtensionItem basic = new ExtensionItem();
        basic.id.value = "2.5.29.19";
        basic.critical = true;
        basic.value = new byte[] { 0x30, 0x00 };
        section.elements.add(basic);
        DerOutput out = new DerOutput();
        section.encode(out);
        byte[] der = out.toByteArray();

        ExtensionsSection read = new ExtensionsSection();
        read.decode(der, 0);
        ExtensionItem back = (ExtensionItem) read.elements.get(0);
        assertEquals("2.5.29.19", back.id.value);
        assertTrue(back.critical);
        assertArrayEquals(new byte[] { 0x30, 0x00 }, back.value);

        section.elements.add(new RdnComponent());
        DriverException wrong = assertThrows(DriverException.class, () -> section.encode(new DerOutput()));
        assertEquals(222, wrong.getCode());
    }

    @Test
    void certificateChoiceIsReadByItsLeadingTag() {
        byte[] cert = new SequenceType().getEncoded();
        ExtendedCertificateOrCertificate choice = new ExtendedCertificateOrCertificate();
        assertEquals(cert.length, choice.decode(cert, 0));
        assertNotNull(choice.sequenceChoice);
        assertArrayEquals(cert, choice.getEncoded());
        assertThrows(DriverException.class, () -> new ExtendedCertificateOrCertificate().decode(new byte[] { 0x02, 0x01, 0x00 }, 0));
    }

    @Test
    void streamEncoderCompressesWhatIsWrittenToXz() throws Exception {
        StreamEncoder encoder = new StreamEncoder();
        encoder.setMode(2);
        byte[] text = "abcabcabcabcabcabcabcabcabcabcabcabcabcabcabcabc".repeat(20).getBytes();
        encoder.writeBytes("data", text);
        encoder.flush();
        byte[] xz = encoder.getOutput();
        assertTrue(xz.length < text.length);
        byte[] back = new org.tukaani.xz.XZInputStream(new java.io.ByteArrayInputStream(xz)).readAllBytes();
        assertArrayEquals(text, back);
        assertThrows(ProtocolRuntimeException.class, () -> encoder.setMode(1));
    }
  private static org.bouncycastle.openpgp.PGPKeyPair pgpKeyPair() throws Exception {
    org.bouncycastle.crypto.generators.RSAKeyPairGenerator gen = new org.bouncycastle.crypto.generators.RSAKeyPairGenerator();
    gen.init(new org.bouncycastle.crypto.params.RSAKeyGenerationParameters(java.math.BigInteger.valueOf(65537), new java.security.SecureRandom(), 1024, 80));
    return new org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair(org.bouncycastle.openpgp.PGPPublicKey.RSA_GENERAL, gen.generateKeyPair(), new java.util.Date());
  }

  private static KeySignature directKeySignature(org.bouncycastle.openpgp.PGPKeyPair signer, org.bouncycastle.openpgp.PGPPublicKey over) throws Exception {
    org.bouncycastle.openpgp.PGPSignatureGenerator gen = new org.bouncycastle.openpgp.PGPSignatureGenerator(
        new org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder(org.bouncycastle.openpgp.PGPPublicKey.RSA_GENERAL, org.bouncycastle.bcpg.HashAlgorithmTags.SHA256));
    gen.init(org.bouncycastle.openpgp.PGPSignature.DIRECT_KEY, signer.getPrivateKey());
    return new KeySignature(gen.generateCertification(over));
  }

  @Test
  void directKeySignatureIsCheckedUntilTheKeyIsTrusted() throws Exception {
    org.bouncycastle.openpgp.PGPKeyPair own = pgpKeyPair();
    org.bouncycastle.openpgp.PGPKeyPair other = pgpKeyPair();
    KeySignature forged = directKeySignature(other, own.getPublicKey());

    TrustedKey untrusted = new TrustedKey(new SigningKey(own.getPublicKey()));
    assertThrows(DriverException.class, () -> untrusted.certify(forged));

    TrustedKey trusted = new TrustedKey(new SigningKey(own.getPublicKey()));
    trusted.certify(directKeySignature(own, own.getPublicKey()));
    trusted.certify(forged);   // trust level 2 now: not checked again
  }
}
