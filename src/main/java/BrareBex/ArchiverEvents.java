package BrareBex;

/**
 * Events an archiver reports while it works.
 */
public interface ArchiverEvents
{
    void onMessage(int pv, String msg);

    void onEntryErrors(String userName, String mask, String status, String[] errors);

    void onProgress(long hrn, int k, int v, boolean[] flags);

    void onFile(String name, String source, String extensionList);

    void onRename(String source, String destination, String name, String newName);

    void onLog(String msg);

    void onError(String userName, String msg, int errorCode);
}
