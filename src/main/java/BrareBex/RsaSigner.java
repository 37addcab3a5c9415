package BrareBex;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Enumeration;

/**
 * Signs data with an RSA private key (RSA with SHA-1, or SHA-256/384/512 as the hash type says). The key
 * comes from a Java key store (file, password, alias, key password) or from a certificate store
 * (loadKey: store type, file or data, password, subject).
 */
public class RsaSigner {
    private byte[] data = new byte[0];
    private int dataFormat = 0;
    private int hashType = 1;
    private String keystoreFile;
    private String keystorePassword;
    private String keyAlias;
    private String keyPassword;
    private PrivateKey key;
    private byte[] signature;

    public RsaSigner() {
    }

    /** The event handler and source that components take; the signer raises no events. */
    public RsaSigner(Object handler, Object source) {
        this();
    }

    /** Forgets the key, its key store and the last signature; the data stays. */
    public void initialize() {
        keystoreFile = null;
        keystorePassword = null;
        keyAlias = null;
        keyPassword = null;
        key = null;
        signature = null;
    }

    /** The data to sign: text (format 0) or base64 (format 1). */
    public void setData(String data) {
        this.data = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
    }

    public void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    public void setSigningInput(String signingInput) {
        setDataFormat(0);
        setData(signingInput);
    }

    /** 1 SHA-1, 2 SHA-256, 3 SHA-384, 4 SHA-512. */
    public void setHashType(int hashType) {
        this.hashType = hashType;
    }

    public void setKeystoreFile(String keystoreFile) {
        this.keystoreFile = keystoreFile;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    /** The password of the key; "*" means the key store's password. */
    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }

    /** Takes the private key of the certificate of the subject in a certificate store. */
    public void loadKey(int storeType, String store, String password, String subject) {
        ProtocolCommand cert = new ProtocolCommand(storeType, store, password, subject);
        if (!cert.hasPrivateKey()) {
            throw new DriverException(272, "The certificate has no private key.");
        }
        key = cert.getPrivateKey();
    }

    /** As loadKey; the settings (for example "UseInternalSecurityAPI=true") need nothing more: the JDK's API is used. */
    public void loadKey(int storeType, String store, String password, String subject, String settings) {
        loadKey(storeType, store, password, subject);
    }

    public void sign() {
        try {
            if (key == null) {
                key = keyFromKeystore();
            }
            String hash = hashType == 2 ? "SHA256" : hashType == 3 ? "SHA384" : hashType == 4 ? "SHA512" : "SHA1";
            Signature signer = Signature.getInstance(hash + "withRSA");
            signer.initSign(key);
            signer.update(dataFormat == 1 ? Base64.getMimeDecoder().decode(data) : data);
            signature = signer.sign();
        } catch (DriverException e) {
            throw e;
        } catch (Exception e) {
            throw new DriverException(e, 270, "Could not sign: " + DriverException.describe(e));
        }
    }

    public byte[] getSignature() {
        return signature;
    }

    private PrivateKey keyFromKeystore() throws Exception {
        if (TextUtil.isNullOrEmpty(keystoreFile)) {
            throw new DriverException(270, "No signing key: a key store file or a certificate must be given.");
        }
        char[] storePassword = keystorePassword == null ? new char[0] : keystorePassword.toCharArray();
        KeyStore store = KeyStore.getInstance(new File(keystoreFile), storePassword);
        String alias = keyAlias;
        for (Enumeration<String> aliases = store.aliases(); TextUtil.isNullOrEmpty(alias) && aliases.hasMoreElements(); ) {
            String candidate = aliases.nextElement();
            if (store.isKeyEntry(candidate)) {
                alias = candidate;
            }
        }
        char[] password = keyPassword == null || "*".equals(keyPassword) ? storePassword : keyPassword.toCharArray();
        Object found = alias == null ? null : store.getKey(alias, password);
        if (!(found instanceof PrivateKey)) {
            throw new DriverException(270, "No private key " + (alias == null ? "" : "'" + alias + "' ") + "in " + keystoreFile + ".");
        }
        return (PrivateKey) found;
    }

    /** The value of the named setting (DataFormat, HashType, KeystoreFile, KeyAlias); another name is an error. */
    public String getValue(String name) {
        if ("DataFormat".equalsIgnoreCase(name)) {
            return String.valueOf(dataFormat);
        }
        if ("HashType".equalsIgnoreCase(name)) {
            return String.valueOf(hashType);
        }
        if ("KeystoreFile".equalsIgnoreCase(name)) {
            return keystoreFile == null ? "" : keystoreFile;
        }
        if ("KeyAlias".equalsIgnoreCase(name)) {
            return keyAlias == null ? "" : keyAlias;
        }
        throw new ParseException(304, "Unknown setting: " + name + ".");
    }
}
