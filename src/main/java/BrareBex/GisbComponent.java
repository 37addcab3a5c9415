// Stand-in for the vendor's GISB (EDI) sender component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

import java.util.Base64;

/**
 * The settings of an embedded GISB sender (host, user, password, version, sender, receiver, document type,
 * receipt protocol, signing, certificate and key data, timeout, user agent) and the certificate it is given;
 * its owner reads them back by name with getSettingValue. Nothing is sent to a partner from here.
 */
class GisbComponent extends ComponentSettings {
    boolean initializing;

    GisbComponent(ComponentEventSink sink, Object owner) {
    }

    public void setDebug(boolean value) { set("Debug", value); }

    public void setHost(String value) { set("Host", value); }

    public void setUser(String value) { set("User", value); }

    public void setAsync(boolean value) { set("Async", value); }

    public void setVersion(String value) { set("Version", value); }

    public void setPassword(String value) { set("Password", value); }

    public void setCertificate(byte[] value) { set("Certificate", Base64.getEncoder().encodeToString(value)); }

    public void setSignedReceiptProtocol(String value) { set("SignedReceiptProtocol", value); }

    public void setSender(String value) { set("Sender", value); }

    public void setDocumentType(String value) { set("DocumentType", value); }

    public void setKeyData(byte[] value) { set("KeyData", Base64.getEncoder().encodeToString(value)); }

    public void setSigned(boolean value) { set("Signed", value); }

    public void setMode(int value) { set("Mode", value); }

    public void setFilter(String value) { set("Filter", value); }

    public void setTimeout(int value) { set("Timeout", value); }

    public void setReceiver(String value) { set("Receiver", value); }

    public void setUserAgent(String value) { set("UserAgent", value); }

    public void execute(ProtocolCommand certificate) { setCertificate(certificate); }

    public String getSettingValue(String name) { return resolve(name); }
}
