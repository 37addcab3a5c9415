package BrareBex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;


/**
 * JAVA KEY STORE
 * 
 * This class works with standard Java KeyStore class.
 *
 */    
public class KeyStoreCertStore extends CertStoreBase implements CertificateStore {
    
    //------------------------------------------------------------------------
    // MEMBERS
    //------------------------------------------------------------------------
    
    // working members
    private KeyStore keyStore = null;
    private X509Certificate certificate = null;
    
    protected String storeTag = ""; 
    private String keyPassword = "";
   
    private byte[] storeData = NULLBytes;
    private Vector certListeners = new Vector(); 

    
    @Override
    public void dispose(boolean destroy) {
        if (destroy) {
            close();
        }
        super.dispose(destroy);
    }


    public String getStorePath(){
        String filepath = "";
        if (storePassword != null) {
            filepath = storePassword;
        }
        return filepath;
    }   
  
    public void setKeyPassword(String keyPassword) { 
        this.keyPassword = keyPassword; 
    }

    
    /**
     * Override of certificate returner to prevent uninitialized values.
     * @see CertificateStore#getCertificate
     */
    @Override
    public X509Certificate getCertificate() {
        if (certificate == null) {
            if (certBytes != null && certBytes.length > 0) {
                certificate = CertUtil.parseCertificate(certBytes);
            }
        }
        return certificate;
    }
    
    /**
     * @see   CertificateStore#setCertificate
     */
    @Override
    public void setCertificate(X509Certificate cert) {
        certificate = cert;
    }

    /**
     * Return store status.
     * @see   CertificateStore#getStoreStatus
     */
    @Override
    public int getStoreStatus() {
        if (storeType >= 6) {
            return super.getStoreStatus();
        }
        else if (certificate != null) {
            return -1;
        }
        else {
            return 0;
        }
    }

    
    //------------------------------------------------------------------------
    // INTERFACE METHODS
    //------------------------------------------------------------------------
     
    /**
     * Retrieve commands mapped by the given alias 
     * @see  CertificateStore#getCommands
     */
    @Override
    public ProtocolCommand[] getCommands(String vid) {
        // return for command type
        if (this.storeType >= 6) {
            return super.getCommands(vid);
        }
        
        Vector vec = new Vector();
        Certificate[] certs = getCertificateChain(vid);
        
        for (int i = 0; i < certs.length; i++) {

            if (certs[i] instanceof X509Certificate) {
                try {
                    vec.add(new ProtocolCommand(
                        storeType, 
                        storeData, 
                        storePassword,
                        ((X509Certificate) certs[i]).getSubjectDN().getName()));
                }
                catch (DriverException e) {

                    if (e.getCode() != 272) {
                        throw e;
                    }

                    try {
                        vec.add(
                            new ProtocolCommand(
                                ((X509Certificate) certs[i]).getEncoded()));
                    }
                    catch (Exception e1) {
                        throw new DriverException(e1);
                    }
                }    
                
            }
        }
        
        return (ProtocolCommand[]) vec.toArray(new ProtocolCommand[0]);
    }    


    /**
     * Open a new certstore for the given store type.
     * @see   CertificateStore#open
     */
    @Override
    public void open(int certstoreType, byte[] certstoreData, String pin) {
        
        // parent for command certstores
        if (certstoreType >= 6) {
            super.open(certstoreType, certstoreData, pin);
            return;
        }
        
        // otherwise, close previous keystore
        close();

        // check supported type
        if (certstoreType < 2) {
            throw new DriverException(702,
                "Functionality not available: cannot open certificate store " +
                "type \"" + certstoreType + "\" in Java.");
        }

        // open file / data and open the certstore
        InputStream stream = null;
        switch (certstoreType) {
            case 2 :
            case 4 : 
                try {
                    stream = new FileInputStream(ByteUtil.toFileName(certstoreData));
                }
                catch (Exception e) {
                    throw new DriverException(
                        271,
                        "Cannot open certificate store: "
                            + DriverException.describe(e));
                }
                break;
         
            case 3 :
            case 5 :
                if (CertUtil.isEncoded(ByteUtil.toText(certstoreData))) {
                    certstoreData = ByteUtil.decode(certstoreData);
                }
                stream = new ByteArrayInputStream(certstoreData);
                break;

            default :
                break;
        }

        // check the certstore
        try {
            keyStore = CertUtil.createKeyStore(certstoreType, provider);

            char[] initChars = null;
            if (pin != null && pin.length() > 0) {
                initChars = pin.toCharArray();
            }
            // Check if opening a PFX file without supplying a password
            else if (certstoreType == 2
                    || certstoreType == 3) {
                throw new DriverException(
                    271,
                    "Cannot open PFX files using empty passwords: this "
                        + "functionality is unavailable when using JDK-provided keystores.");
            }
            keyStore.load(stream, initChars);
        }
        catch (Exception e) {
            throw new DriverException(
                271,
                "Cannot open certificate store: "
                    + DriverException.describe(e));
        }
        finally { 
            try {
                if (stream != null) {
                    stream.close();
                }
            }
            catch (IOException e1) {
                // ignore close error
            }
        }
        
        // set values
        this.storeType = certstoreType;
        this.storeData = certstoreData;
        this.storePassword = pin;
        this.provider = provider;

    }


    /**
     * Create a certificate information structure using the specified id.
     *
     * @param   id          search criteria for the certificate
     * @param   who         certificate data to search for
     * @return              non-null
     * @see     CertificateStore#getCertificateInfo
     */
    @Override
    public CertificateInfo getCertificateInfo(String id, byte[] who) {
        X509Certificate cert;

        // save state (java-only)
        this.certSubject = id;
        this.certBytes = ByteUtil.copy(who);

        // return for command type
        if (this.storeType >= 6) {
            return super.getCertificateInfo(id, who);
        }

        // non-command type
        cert = findCertificate("", "", id, who);
        return buildCertInfo(cert);
    }
    
    
    /**
     * Returns a certificate info structure for the given issuer and serial. 
     * @see   CertificateStore#getCertificateInfoByIssuer
     */
    @Override
    public CertificateInfo getCertificateInfoByIssuer(String issuerName, String serial) {
        // return for command type
        if (storeType >= 6) {
            return super.getCertificateInfoByIssuer(issuerName, serial);
        }

        // non-command type
        return buildCertInfo(findCertificate(issuerName, serial, "", null));
    }
 
    
    /**
     * Search through all the certificates to find a certificate that matches 
     * the specified criteria. 
     *
     * @param   issuer .            Issuer Name of the certificate being searched for.
     * @param   serial .            Serial Number of the certificate being searched for.
     * @param   subject .           String representing the subject name, if 
     *                              subject is sent blank it's ignored 
     * @param   searchCertificate.  certificate, if it's length is 0 then it's 
     *                              ignored.
     * @return                      null if not found
     */
    public X509Certificate findCertificate(
            String issuer, 
            String serial, 
            String subject,    
            byte[] searchCertificate) {

        // search one certificate
        if (keyStore == null) {
            if (certificate != null
                 && certificate.getSubjectDN().getName().equals(subject) 
                 && issuer.length() == 0
                 && serial.length() == 0
                 && searchCertificate.length == 0) {
                return certificate;
            }
            else {
                return null;
            }
        }

        // no search criteria
        if (((issuer == null || issuer.length() == 0)
                || (serial == null || serial.length() == 0))
                && (subject == null || subject.length() == 0)
                && (searchCertificate == null || searchCertificate.length == 0)) {
            return null;
        }

        // if searching by subject, lowercase it
        if (subject != null) {
            subject = (CertUtil.normalizeName(subject)).toLowerCase();
        }

        // search through the aliases, looking for a match
        try {
            for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
                X509Certificate x509certificate;
                String alias = (String) e.nextElement();

                // Is it a key or certificate?  Have a cert? Get it.
                if (!keyStore.isKeyEntry(alias)
                     && !keyStore.isCertificateEntry(alias)) {
                    continue;
                }
                
                Certificate cert = keyStore.getCertificate(alias);
                if (cert == null || !(cert instanceof X509Certificate)) {
                    continue;
                }
                x509certificate = (X509Certificate) cert;

                // see if it meets search criteria
                if ((issuer != null && issuer.length() > 0)
                     && (serial != null && serial.length() > 0)) {
                    if (issuer.equals(x509certificate.getIssuerDN().toString())
                         && serial.equals(
                            x509certificate.getSerialNumber().toString(16))) {
                        return x509certificate;
                    }
                }
                else if (subject != null && subject.length() > 0) {
                    if (subject.equals("*")) {
                        return x509certificate;
                    }
                    else if (
                            (CertUtil.normalizeName(
                                x509certificate.getSubjectDN().getName())).toLowerCase().indexOf(
                                    subject) 
                            >= 0) {
                        return x509certificate;
                    }    
                }

                // try the given certificate
                if (ByteUtil.sameBytes(x509certificate.getEncoded(), searchCertificate)) {
                    return x509certificate;
                }

                if (CertCompare.matches(
                    x509certificate.getEncoded(), searchCertificate)) {
                    return x509certificate;
                }    

            }
        }
        catch (Exception e) {
            throw new DriverException(
                272,
                "Cannot find specified certificate: "
                    + DriverException.describe(e));
        }

        throw new DriverException(
            272,
            "Cannot find specified certificate.");
    }

    
    private CertificateInfo buildCertInfo(X509Certificate cert) {
        
        certificate = cert;
        
        // build certificate information structure
        CertificateInfo certinfo = new CertificateInfo();
        if (cert == null) {
            return certinfo;
        }

        byte[] certbytes = NULLBytes;
        try {
            certbytes = cert.getEncoded();
        }
        catch (Exception e) {
            // ignore bad encoding
        }        

        certinfo.setEncoded(certbytes);
        certinfo.setMd5Thumbprint(CertUtil.hash("MD5", certbytes));
        certinfo.setSha1Thumbprint(CertUtil.hash("SHA1", certbytes));
        certinfo.setSha256Thumbprint(CertUtil.hash("SHA256", certbytes));
        certinfo.setEffectiveDate(
            DateUtil.format(cert.getNotBefore(), "dd-MMM-yyyy HH:mm:ss"));
        certinfo.setExpirationDate(
            DateUtil.format(cert.getNotAfter(), "dd-MMM-yyyy HH:mm:ss"));

        // extensions
        Vector extns_vec = new Vector();
        Object extension = null;
        Set critical = cert.getCriticalExtensionOIDs();
        if (critical != null) {
            for (Iterator i = critical.iterator();i.hasNext();) {
                String extOID = (String) i.next();
                extns_vec.add(new CertExtension(
                    extOID, 
                    cert.getExtensionValue(extOID), 
                    true));
            }
        }

        Set non_critical = cert.getNonCriticalExtensionOIDs();
        if (non_critical != null) {
            for (Iterator i = non_critical.iterator();i.hasNext();) {
                String extOID = (String) i.next();
                extns_vec.add(new CertExtension(
                    extOID,
                    cert.getExtensionValue(extOID),
                    false));
            }
        }

        // add even if zero length
        certinfo.setExtensions(extns_vec);

        // issuer
        certinfo.setIssuer(cert.getIssuerDN().toString());
        certinfo.setIssuerRfc2253(cert.getIssuerX500Principal().getName(
            "RFC2253"));
        
        // key friendly name
        try {
            if (keyStore != null) {
                certinfo.setAlias(keyStore.getCertificateAlias(cert));
                
                // with the BC provider use the first alias
                if (keyStore.getProvider() != null
                  && "BC".equals(
                       keyStore.getProvider().getName())) {
                    
                    Enumeration places = keyStore.aliases();
                    if (places.hasMoreElements()) {
                        certinfo.setAlias((String) places.nextElement());
                    }
                    
                }
                
            }
        }
        catch (Exception e2) {
            // ignore if not found or not supported
        }    
        
        // public key
        byte[] pubkeyBytes = NULLBytes;
        PublicKey pubkey = cert.getPublicKey();
        if (pubkey != null) {
            pubkeyBytes = cert.getPublicKey().getEncoded();
        }
        
        // get algorithm text
        String algoName = ""; 
            algoName = (pubkey == null ? "" : pubkey.getAlgorithm());
        String friendlyName = algoName;
        
        // use friendlier names for getting algorithms
        if (algoName.equals("EC")) {
            friendlyName = "ECC"; // supported standard name
        }    
        else if (  algoName.equals("1.3.101.112")
                || algoName.equals("1.3.101.113")) {
            friendlyName = "EdDSA"; // supported standard name
        }

        certinfo.setPublicKeyAlgorithm(friendlyName);
        
        // bit length
        int keysize = 0;
        pubkey = cert.getPublicKey();

        if (pubkey instanceof RSAPublicKey){
            RSAPublicKey rsaPublicKey = (RSAPublicKey)pubkey;
            keysize = rsaPublicKey.getModulus().bitLength();
        }
        else if (pubkey instanceof DSAPublicKey){
            DSAPublicKey dsaPublicKey;
            dsaPublicKey = (DSAPublicKey)pubkey;
            keysize = dsaPublicKey.getY().bitLength();
        }
        else if (pubkey instanceof ECPublicKey){
            ECPublicKey ecPublicKey = (ECPublicKey)pubkey;
            keysize = ecPublicKey.getParams().getCurve().getField().getFieldSize();
        }
        else if (algoName.equals("1.3.101.112")) { // Ed25519
            keysize = 256;
        }
        else if (algoName.equals("1.3.101.113")) { // Ed448
            keysize = 456;
        }

        certinfo.setKeyLength(keysize);

        
        // serial number
        if (cert.getSerialNumber().signum() < 0) {
            certinfo.setSerialNumber(
                (new BigInteger(1, cert.getSerialNumber().toByteArray())).toString(16));       
        } else {
            certinfo.setSerialNumber(cert.getSerialNumber().toString(16));
        }
        
        certinfo.setSignatureAlgorithm(cert.getSigAlgName());
        certinfo.setSubject(cert.getSubjectDN().getName());
        certinfo.setSubjectRfc2253(cert.getSubjectX500Principal().getName(
            "RFC2253"));
        certinfo.setVersion(Integer.toString(cert.getVersion()));
        
        return certinfo;
    }

    
    /**
     * Returns the public key for the certificate that matches the id.
     * @see   CertificateStore#getPublicKeyPem
     */
    @Override
    public String getPublicKeyPem(String id, byte[] who) {
    
        // parent for certstore type
        if (storeType >= 6) {
            return super.getPublicKeyPem(id, who);
        }
        
        // non-command type
        X509Certificate cert = findCertificate("", "", id, who);
        byte[] pubdata = NULLBytes;
        PublicKey pubkey = null;
        if (cert != null) {
            pubkey = cert.getPublicKey();
        }
        if (pubkey != null) {
            pubdata = pubkey.getEncoded();
        }
        return ByteUtil.asText(
            ByteUtil.toPem(pubdata, "PUBLIC KEY"));
    }


    /**
     * Get a list of aliases.
     */
    public Enumeration getAliases() throws KeyStoreException {
        
        // delegate to key store
        if (keyStore != null) {
            return keyStore.aliases();
        }
        // vector of one cert
        else {
            Vector v = new Vector();
            if (certificate != null) {
                v.addElement(certificate);
            }
            return v.elements();
        }
    }

    /**
     * Get the certificate by its alias.
     */
    public Certificate getCertificateByAlias(String alias) throws KeyStoreException {
        // delegate to key store
        if (keyStore != null) {
            return keyStore.getCertificate(alias);
        }
        // no match
        else {
            return null;
        }
    }

    /**
     * Find a certificate name in the certstore.   
     *
     * @param   id                 alias of the certificate
     * @return                     alias for the certificate
     * @see     CertificateStore#getAlias
     */
    @Override
    public String getAlias(String id) {
        String alias = id;

        // return for command type
        if (this.storeType >= 6) {
            return super.getAlias(id);
        }
        
        // non-command type
        try {
            if (keyStore == null) {
                return null;
            }
            
            alias = 
                keyStore.getCertificateAlias(keyStore.getCertificate(id));
        }
        catch (Exception e) {
            return null;
        }
        
        return alias;
    }



    /**
     * Does the certstore have a private key for the given alias?  
     *
     * @param   id                 alias of the certificate
     * @return                     true if private key available.
     * @see     CertificateStore#hasPrivateKey
     */
    @Override
    public boolean hasPrivateKey(String id) {
        // return for command type
        if (this.storeType >= 6) {
            return super.hasPrivateKey(id);
        }
        
        // non-command type
        try {
            return keyStore.isKeyEntry(id);
        }
        catch (Exception ex) {
            return false;
        }
    }



    /**
     * Return private key in java format of the given entry. 
     *
     * @param   id                  alias of the entry
     * @return                      private key object
     * @see     CertificateStore#getPrivateKey
     */
    @Override
    public PrivateKey getPrivateKey(String id) {
        // parent for command type
        if (this.storeType >= 6) {
            return super.getPrivateKey(id);
        }
        
        try {
            // general check
            if (id == null || !keyStore.isKeyEntry(id)) {
                return null;
            }

            // retrieve
            char[] password = NULLChars;
            if (keyPassword != null && keyPassword.length() > 0) {
                password = keyPassword.toCharArray();
            }    

            return (PrivateKey) keyStore.getKey(id, password);

        }
        // if invalid password
        catch (UnrecoverableKeyException e) {
            // throw exception only for store types 4 and 5
            if (this.storeType != 4 &&
                this.storeType != 5) {
                return null;
            }

            throw new DriverException(
                289,
                "Error decoding key: The specified password is not " +
                "correct. KeyPassword mismatched." + " " + e.getMessage());
        }
        catch (Exception ex) {
            return null;
        }
    }



    /**
     * Find the private key of the given entry and return it as PEM text. 
     *
     * @param   id                  alias of the entry
     * @return                      private key text
     * @see     CertificateStore#getPrivateKeyPem
     */
    @Override
    public String getPrivateKeyPem(String id) {
        PrivateKey privkey = getPrivateKey(id);
        
        try {
            byte[] keybytes = NULLBytes;
            if (privkey == null) {
                return null;
            }
            return ByteUtil.asText(
                ByteUtil.toPem(
                privkey.getEncoded(), "PRIVATE KEY"));
        }
        catch (Exception e) {
            return null;
        }
    }
 
    
    /**
     * Process all certificates in the certstore.  Pass information to the given
     * consumer.
     * @see   CertificateStore#listCertificates
     */
    @Override
    public void listCertificates(CertificateConsumer consumer) 
            throws Exception {

        // delegate to parent for command type
        if (storeType >= 6) {
            super.listCertificates(consumer);
            return;
        }

        for (Enumeration e = getAliases(); e.hasMoreElements();) {
            String alias = (String) e.nextElement();
            Certificate cert = getCertificateByAlias(alias);
            if (!(cert instanceof X509Certificate)) {
                continue;
            }
            ProtocolCommand certCommand = new ProtocolCommand(
                7,
                cert.getEncoded(),
                "",
                "*");
            
            char[] password = NULLChars;
            if (getStorePath() != null && getStorePath().length() > 0) {
                password = getStorePath().toCharArray();
            }    
            
            consumer.accept(
                certCommand.getSubject(),
                certCommand.getIssuer(),
                certCommand.getSerialNumber(),
                certCommand.getThumbprint(),
                (keyStore.getKey(alias, password) != null));
        }
    }

    

    /**
     * Retrieve certificate chain for the given alias. 
     * @see   CertificateStore#getCertificateChain
     */
    @Override
    public Certificate[] getCertificateChain(String vid) {

        // delegate to parent for command type
        if (this.storeType >= 6) {
            return super.getCertificateChain(vid);
        }
   
        // non-command type
        try {
            return keyStore.getCertificateChain(vid);
        }
        catch (Exception e) {
            return null;
        }
    }



    /**
     * Close the certstore for further use.
     * @see   CertificateStore#close
     */
    @Override
    public void close() {
        keyStore = null;
        certificate = null;
        storeTag = "";
    }



    /**
     * Return public key of the current certificate.
     * @see   CertificateStore#getPublicKey
     */
    @Override
    public PublicKey getPublicKey(String vid, byte[] mechanism) {
        // delegate to parent for command type
        if (this.storeType >= 6) {
            return super.getPublicKey(vid, mechanism);
        }

        // non-command type 
        PublicKey pubkey = null;
        if (certificate != null) {
            pubkey = certificate.getPublicKey();
            return pubkey;
        }
        else {
            return null;
        }
    }
    
    
    //------------------------------------------------------------------------
    // APP-SPECIFIC METHODS
    //------------------------------------------------------------------------

    /**
     * Export the current certificate to PFX format along with its private key
     * and return the PFX data as a byte array.
     * 
     * @param exportPassword 	password for the exported data
     * @return 					the PFX data
     */
    public byte[] exportPfx(String exportPassword) {
        char[] password = exportPassword.toCharArray();
        ByteArrayOutputStream bos = null;        
        KeyStore pfxStore = null;

        try {
        	pfxStore = CertUtil.createKeyStore(2, provider);            
            pfxStore.load(null,null); // load
            
            // find certificate matching archived
            X509Certificate savedCert = findCertificate(
                "", "", certSubject, certBytes);
            String alias = findAlias(savedCert);
            PrivateKey pkey;

            // private key
            pkey = getPrivateKey(alias);
            Certificate[] certChain = getCertificateChain(alias);
                 
            // create entry for keystore
            pfxStore.setKeyEntry(
                savedCert.getSubjectDN().getName(), 
                pkey,
                password,
                certChain);

            // store
            bos = new ByteArrayOutputStream();
            pfxStore.store(bos, password);

            // return
            return bos.toByteArray();
        }
        catch (Exception e) {
            throw new DriverException(
                288,
                "Cannot export PFX certificate: " 
                    + DriverException.describe(e));
        }
        finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            }
            catch (IOException e) {
                // ignore close error
            }
        }
    }

    
    /**
     * Return the current certificate as PEM text. 
     * @return                       PEM text of the certificate  
     */
    public String exportCertificate() {
        
        X509Certificate savedCert = findCertificate(
            "", "", certSubject, NULLBytes );
        if (savedCert == null) {
            throw new DriverException(
                288,
                "Cannot export certificate.");
        }
        
        try { 
            byte[] certBytes = savedCert.getEncoded();
            return  ByteUtil.toText(
            		ByteUtil.toPem(certBytes, "CERTIFICATE"));
        }
        catch (Exception e) {
            throw new DriverException(
                288,
                "Cannot export certificate: "
                    + DriverException.describe(e));
        }

    }


    /**
     * Return the private key of the current certificate as PEM text.
     * 
     * @return                        the private key text if found
     */
    public String exportPrivateKey() {
        X509Certificate savedCert = findCertificate(
            "", "", certSubject, NULLBytes);
        if (savedCert == null) {
            throw new DriverException(
                288,
                "Cannot export key.");
        }
          
        try {
            String authKey = getPrivateKeyPem(findAlias(savedCert));
            if (!ByteUtil.isEmpty(authKey)) {
                return authKey;
            }
        }
        catch (Exception e) {
            // ignore if no key
        }
        
        throw new DriverException(
            288,
            "Cannot export key.");
    }

    
    /**
     * Find the Alias for a certificate
     * 
     * @param savedCert                The certificate whose alias to find
     * @return                         The Alias if it's found otherwise the empty String
     */
    private String findAlias(X509Certificate savedCert) {
        String alias = "";  
        
        try {
            if (keyStore != null) {
                alias = keyStore.getCertificateAlias(savedCert);
                
                // with the BC provider use the first alias
                if (keyStore.getProvider() != null
                  && "BC".equals(
                       keyStore.getProvider().getName())) {
                    
                    Enumeration places = keyStore.aliases();
                    if (places.hasMoreElements()) {
                        alias = (String) places.nextElement();
                    }
                    
                }
                
            }
        }
        catch (Exception e2) {
            // ignore if not found or not supported
        }    
        
        return alias;
        
    }
    
}
