package BrareBex;

/**
 * Receives the events that an embedded GISB component fires.
 */
public interface ComponentEventSink {
    void fireMessage(int statusCode, String description);

    void fireError(int errorCode, String description);

    void fireTrace(int eventID, String message);

    void fireHeader(String field, String fieldValue);

    void fireData(String text, byte[] data);

    void fireFile(byte[] filedata, String type, String subtype, String receiveraddress, boolean[] accept);

    void fireComplete(String datatype);

    void fireBlock(int direction, long processed, int total, byte[] currentline);
}
