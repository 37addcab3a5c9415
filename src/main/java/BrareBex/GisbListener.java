package BrareBex;

/**
 * Told of the events of a GISB sender: messages, errors, trace lines, headers, data, files, completion and
 * transferred blocks.
 */
public interface GisbListener {
    void onMessage(int statusCode, String description);

    void onError(int errorCode, String description);

    void onTrace(int eventID, String message);

    void onHeader(String field, String fieldValue);

    void onData(String text, byte[] data);

    void onFile(byte[] filedata, String type, String subtype, String receiveraddress, boolean[] accept);

    void onComplete(String datatype);

    void onBlock(int direction, long processed, int total, byte[] currentline);
}
