package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class EdiAreaTest {

    @Test
    void rnifMessageHandlesItsOwnPropertyAndPassesOthersOn() {
        RnifMessage message = new RnifMessage(null);
        assertEquals("false", message.config("PrependMessageWithCRLF"));
        message.config("PrependMessageWithCRLF=true");
        assertEquals("true", message.config("PrependMessageWithCRLF"));
        message.config("Charset=iso-8859-1");
        assertEquals("iso-8859-1", message.config("Charset"));
        assertThrows(DriverException.class, () -> message.config("NoSuchSetting"));
    }

    @Test
    void rnifMessageChecksItsValues() {
        RnifMessage message = new RnifMessage(null);
        assertThrows(DriverException.class, () -> message.setEncryptionType(3));
        message.setHeaderText("out/dir");
        assertEquals("out/dir\\", message.getHeaderText());
        message.setHeaderText("out/dir/");
        assertEquals("out/dir/", message.getHeaderText());
        assertEquals("2.16.840.1.101.3.4.2.1", message.getSigningAlias());
        assertThrows(DriverException.class, () -> message.setKeyStorePath("/no/such/keystore.p12"));
    }

    @Test
    void ediAttachmentTakesCharsetAndFileNameApart() {
        EdiAttachment attachment = new EdiAttachment("/tmp/in/order.edi", "application/edi-x12; charset=\"utf-8\"");
        assertEquals("utf-8", attachment.getCharset());
        assertEquals("order.edi", attachment.getFileName());
        attachment.setFileName("\"quoted.edi\"");
        assertEquals("quoted.edi", attachment.getFileName());
        attachment.setContent(null);
        assertEquals(0, attachment.getContent().length);
    }

    @Test
    void transferTaskRejectsSettingsOfOtherStores() {
        TransferTask task = new TransferTask(null, null);
        DriverException e = assertThrows(DriverException.class, () -> task.accessProperty(PropertyRequest.parse("StorageClass=GLACIER")));
        assertEquals("Unknown config property name \"StorageClass\".", e.getMessage());
        CallbackAdapter adapter = new CallbackAdapter(null, null);
        adapter.accessProperty(PropertyRequest.parse("GoogleProjectId=project-1"));
        assertEquals("project-1", adapter.accessProperty(PropertyRequest.parse("GoogleProjectId")));
        assertEquals(false, adapter.isClosed());
    }
}
