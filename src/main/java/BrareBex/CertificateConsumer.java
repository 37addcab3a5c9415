package BrareBex;

/**
 * Receives each certificate that CertificateStore.listCertificates finds.
 */
interface CertificateConsumer {
    void accept(String subject, String issuer, String serialNumber, String thumbprint, boolean hasPrivateKey) throws Exception;
}
