package BrareBex;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The store types from 6 up, read without a Java key store: 6/7 PEM key file/blob (certificates and a private key),
 * 8/9 public key file/blob, 11/12 PKCS#7 (P7B) file/blob.
 */
abstract class CertStoreBase implements CertificateStore {
    static final byte[] NULLBytes = new byte[0];
    static final char[] NULLChars = new char[0];
    private static final Pattern PEM_KEY = Pattern.compile("-----BEGIN ((?:ENCRYPTED |RSA )?PRIVATE KEY)-----(.*?)-----END \\1-----", Pattern.DOTALL);
    private static final Pattern PEM_CERT = Pattern.compile("-----BEGIN (CERTIFICATE|PKCS7)-----.*?-----END \\1-----", Pattern.DOTALL);
    private static final Pattern PEM_PUBLIC_KEY = Pattern.compile("-----BEGIN PUBLIC KEY-----(.*?)-----END PUBLIC KEY-----", Pattern.DOTALL);

    protected int storeType = 0;
    protected String storePassword = null;
    protected String provider = null;
    protected String certSubject = "";
    protected byte[] certBytes = NULLBytes;

    private final List<X509Certificate> certs = new ArrayList<X509Certificate>();
    private PrivateKey key = null;
    private PublicKey publicKey = null;

    public void dispose(boolean destroy) {
        certs.clear();
        key = null;
        publicKey = null;
    }

    @Override
    public int getStoreStatus() {
        return certs.isEmpty() && publicKey == null ? 0 : -1;
    }

    @Override
    public void open(int certstoreType, byte[] certstoreData, String pin) {
        dispose(false);
        byte[] data = certstoreData;
        try {
            switch (certstoreType) {
                case 6 :
                case 8 :
                case 11 :
                    data = Files.readAllBytes(Paths.get(ByteUtil.toFileName(certstoreData)));
                    break;
                case 7 :
                case 9 :
                case 12 :
                    break;
                default :
                    throw new DriverException(702, "Functionality not available: cannot open certificate store type \"" + certstoreType + "\" in Java.");
            }
            String text = ByteUtil.toText(data);
            if (CertUtil.isEncoded(text) && !text.contains("-----BEGIN")) {
                data = ByteUtil.decode(data);
                text = "";
            }
            if (!text.contains("-----BEGIN")) {
                readCertificates(data);
            }
            Matcher certMatch = PEM_CERT.matcher(text);
            while (certMatch.find()) {
                readCertificates(certMatch.group().getBytes("US-ASCII"));
            }
            Matcher keyMatch = PEM_KEY.matcher(text);
            if (keyMatch.find()) {
                key = readPrivateKey(keyMatch.group(1), ByteUtil.decode(keyMatch.group(2).getBytes("US-ASCII")), pin);
            }
            Matcher publicMatch = PEM_PUBLIC_KEY.matcher(text);
            if (publicMatch.find()) {
                publicKey = readPublicKey(ByteUtil.decode(publicMatch.group(1).getBytes("US-ASCII")));
            }
        }
        catch (DriverException e) {
            throw e;
        }
        catch (Exception e) {
            throw new DriverException(271, "Cannot open certificate store: " + DriverException.describe(e));
        }
        this.storeType = certstoreType;
        this.storePassword = pin;
    }

    private void readCertificates(byte[] data) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for (Certificate cert : factory.generateCertificates(new ByteArrayInputStream(data))) {
            certs.add((X509Certificate) cert);
        }
    }

    private static PrivateKey readPrivateKey(String label, byte[] der, String pin) throws Exception {
        if (label.startsWith("ENCRYPTED")) {
            if (pin == null || pin.length() == 0) {
                throw new DriverException(289, "Error decoding key: a password is needed for the encrypted private key.");
            }
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der);
            String algorithm = info.getAlgParameters() != null ? info.getAlgParameters().toString() : info.getAlgName();
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(pin.toCharArray())), info.getAlgParameters());
            der = info.getKeySpec(cipher).getEncoded();
        }
        else if (label.startsWith("RSA")) {
            // PKCS#1 RSAPrivateKey inside a PKCS#8 PrivateKeyInfo: SEQUENCE { 0, { rsaEncryption, NULL }, OCTET STRING }
            byte[] algorithm = { 0x02, 0x01, 0x00, 0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00 };
            der = derWrap(0x30, concat(algorithm, derWrap(0x04, der)));
        }
        for (String algorithm : new String[] { "RSA", "EC", "DSA", "Ed25519", "Ed448" }) {
            try {
                return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(der));
            }
            catch (Exception e) {
                // try the next key algorithm
            }
        }
        throw new DriverException(289, "Error decoding key: unsupported private key.");
    }

    private static PublicKey readPublicKey(byte[] der) throws Exception {
        for (String algorithm : new String[] { "RSA", "EC", "DSA", "Ed25519", "Ed448" }) {
            try {
                return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(der));
            }
            catch (Exception e) {
                // try the next key algorithm
            }
        }
        throw new DriverException(289, "Error decoding key: unsupported public key.");
    }

    private static byte[] derWrap(int tag, byte[] content) {
        int n = content.length;
        byte[] length = n < 0x80 ? new byte[] { (byte) n }
            : n < 0x100 ? new byte[] { (byte) 0x81, (byte) n }
            : n < 0x10000 ? new byte[] { (byte) 0x82, (byte) (n >> 8), (byte) n }
            : new byte[] { (byte) 0x83, (byte) (n >> 16), (byte) (n >> 8), (byte) n };
        return concat(concat(new byte[] { (byte) tag }, length), content);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** The store's certificate whose subject contains the id ("*" or "" for the first one), or whose encoding is who. */
    private X509Certificate find(String id, byte[] who) {
        String subject = CertUtil.normalizeName(id).toLowerCase();
        for (X509Certificate cert : certs) {
            try {
                if (CertCompare.matches(cert.getEncoded(), who) || ByteUtil.sameBytes(cert.getEncoded(), who)) {
                    return cert;
                }
            }
            catch (Exception e) {
                continue;
            }
            if (subject.length() == 0 || subject.equals("*")
                    || CertUtil.normalizeName(cert.getSubjectX500Principal().getName("RFC1779")).toLowerCase().indexOf(subject) >= 0) {
                return cert;
            }
        }
        if (!certs.isEmpty() || publicKey == null) {
            throw new DriverException(272, "Cannot find specified certificate.");
        }
        return null;
    }

    private CertificateInfo info(X509Certificate cert) {
        CertificateInfo info = new CertificateInfo();
        if (cert == null) {
            if (publicKey != null) {
                info.setEncoded(publicKey.getEncoded());
                info.setPublicKeyAlgorithm(publicKey.getAlgorithm());
            }
            return info;
        }
        try {
            info.setEncoded(cert.getEncoded());
        }
        catch (Exception e) {
            throw new DriverException(e);
        }
        info.setSha1Thumbprint(CertUtil.hash("SHA1", info.encoded));
        info.setSha256Thumbprint(CertUtil.hash("SHA256", info.encoded));
        info.setSubject(cert.getSubjectX500Principal().getName("RFC1779"));
        info.setSubjectRfc2253(cert.getSubjectX500Principal().getName("RFC2253"));
        info.setIssuer(cert.getIssuerX500Principal().getName("RFC1779"));
        info.setIssuerRfc2253(cert.getIssuerX500Principal().getName("RFC2253"));
        info.setSerialNumber(cert.getSerialNumber().toString(16));
        info.setEffectiveDate(DateUtil.format(cert.getNotBefore(), "dd-MMM-yyyy HH:mm:ss"));
        info.setExpirationDate(DateUtil.format(cert.getNotAfter(), "dd-MMM-yyyy HH:mm:ss"));
        info.setPublicKeyAlgorithm(cert.getPublicKey().getAlgorithm());
        info.setSignatureAlgorithm(cert.getSigAlgName());
        info.setAlias(info.subject);
        info.setVersion(Integer.toString(cert.getVersion()));
        return info;
    }

    @Override
    public ProtocolCommand[] getCommands(String vid) {
        List<ProtocolCommand> commands = new ArrayList<ProtocolCommand>();
        for (Certificate cert : getCertificateChain(vid)) {
            try {
                commands.add(new ProtocolCommand(cert.getEncoded()));
            }
            catch (Exception e) {
                throw new DriverException(e);
            }
        }
        return commands.toArray(new ProtocolCommand[0]);
    }

    @Override
    public CertificateInfo getCertificateInfo(String id, byte[] who) {
        return info(find(id, who));
    }

    @Override
    public CertificateInfo getCertificateInfoByIssuer(String issuerName, String serial) {
        for (X509Certificate cert : certs) {
            if (cert.getIssuerX500Principal().getName("RFC1779").equals(issuerName) && cert.getSerialNumber().toString(16).equalsIgnoreCase(serial)) {
                return info(cert);
            }
        }
        throw new DriverException(272, "Cannot find specified certificate.");
    }

    @Override
    public String getPublicKeyPem(String id, byte[] who) {
        PublicKey pubkey = getPublicKey(id, who);
        return ByteUtil.asText(ByteUtil.toPem(pubkey == null ? NULLBytes : pubkey.getEncoded(), "PUBLIC KEY"));
    }

    @Override
    public String getAlias(String id) {
        X509Certificate cert = find(id, NULLBytes);
        return cert == null ? null : cert.getSubjectX500Principal().getName("RFC1779");
    }

    @Override
    public boolean hasPrivateKey(String id) {
        return key != null;
    }

    @Override
    public PrivateKey getPrivateKey(String id) {
        return key;
    }

    @Override
    public void listCertificates(CertificateConsumer consumer) throws Exception {
        for (X509Certificate cert : certs) {
            CertificateInfo info = info(cert);
            consumer.accept(info.subject, info.issuer, info.serialNumber, info.sha1Thumbprint, key != null && cert == certs.get(0));
        }
    }

    @Override
    public Certificate[] getCertificateChain(String vid) {
        if (certs.isEmpty()) {
            return new Certificate[0];
        }
        // the matching certificate first, then the rest of the file's chain
        List<Certificate> chain = new ArrayList<Certificate>(certs);
        X509Certificate first = find(vid, NULLBytes);
        chain.remove(first);
        chain.add(0, first);
        return chain.toArray(new Certificate[0]);
    }

    @Override
    public PublicKey getPublicKey(String vid, byte[] mechanism) {
        X509Certificate cert = find(vid, mechanism);
        return cert != null ? cert.getPublicKey() : publicKey;
    }
}
