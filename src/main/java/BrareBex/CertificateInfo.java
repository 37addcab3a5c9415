package BrareBex;

/**
 * What a certificate store reports about one certificate.
 */
class CertificateInfo {
    byte[] encoded;
    String md5Thumbprint;
    String sha1Thumbprint;
    String sha256Thumbprint;
    String effectiveDate;
    String expirationDate;
    java.util.Vector extensions;
    String issuer;
    String issuerRfc2253;
    String alias;
    String publicKeyAlgorithm;
    int keyLength;
    String serialNumber;
    String signatureAlgorithm;
    String subject;
    String subjectRfc2253;
    String version;

    void setEncoded(byte[] encoded) {
        this.encoded = encoded;
    }

    void setMd5Thumbprint(String md5Thumbprint) {
        this.md5Thumbprint = md5Thumbprint;
    }

    void setSha1Thumbprint(String sha1Thumbprint) {
        this.sha1Thumbprint = sha1Thumbprint;
    }

    void setSha256Thumbprint(String sha256Thumbprint) {
        this.sha256Thumbprint = sha256Thumbprint;
    }

    void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    void setExtensions(java.util.Vector extensions) {
        this.extensions = extensions;
    }

    void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    void setIssuerRfc2253(String issuerRfc2253) {
        this.issuerRfc2253 = issuerRfc2253;
    }

    void setAlias(String alias) {
        this.alias = alias;
    }

    void setPublicKeyAlgorithm(String publicKeyAlgorithm) {
        this.publicKeyAlgorithm = publicKeyAlgorithm;
    }

    void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    void setSubject(String subject) {
        this.subject = subject;
    }

    void setSubjectRfc2253(String subjectRfc2253) {
        this.subjectRfc2253 = subjectRfc2253;
    }

    void setVersion(String version) {
        this.version = version;
    }
}
