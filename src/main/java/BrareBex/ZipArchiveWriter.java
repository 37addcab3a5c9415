/*
 * Owns an embedded Archiver set up for zip output and relays each archiver event to an optional
 * ArchiverListener. The archiver is created with this object as its event sink, so every on*
 * callback it raises arrives here. Each event is passed on unchanged, or dropped when no listener
 * is set. lookup reads values from the same archiver.
 */
package BrareBex;

/**
 * ZipArchiveWriter forwards the events of an embedded archiver to a listener.
 *
 */
public class ZipArchiveWriter implements ArchiverEvents
{
    /**
     * Created once in the constructor; both lookup and the event flow depend on it.
     */
    private Archiver archive = null;
    private ArchiverListener listener = null;

    public ZipArchiveWriter()
    {
        this(null);
    }

    public ZipArchiveWriter(ArchiverListener listener)
    {
        this(listener, null);
    }

    public ZipArchiveWriter(ArchiverListener listener, Object source)
    {
        this.listener = listener;

        // A null source is replaced by this writer itself.
        try
        {
            // Create a new embedded archiver instance.
            archive = new Archiver(this, (source == null) ? this : source);
            // Defaults are set while initializing is true: disabled, non-recursive, compression
            // level 0, no overwrite, zip type, encryption off with AES128 preselected, empty
            // password and key, signing off and SHA256 hashing. The flag is cleared after the try
            // block even if a DriverException stopped setup part way.
            archive.initializing = true;
            archive.setEnabled(false);
            archive.setRecursive(false);
            archive.setCompressionLevel(0);
            archive.setOverwrite(false);
            archive.setArchiveType("zip");
            archive.setEncrypt(false);
            archive.setEncryptionAlgorithm("AES128");
            archive.setPassword("");
            archive.setPasswordBytes(new byte[0]);
            archive.setKeyName("");
            archive.setKeyBytes(new byte[0]);
            archive.setSign(false);
            archive.setHashAlgorithm("SHA256");
        }
        catch(DriverException ee)
        {
            // Ignore
        }

        archive.initializing = false;
    }

    /**
     * Wraps a DriverException from the archiver in a ProtocolRuntimeException, so lookup declares
     * no throws clause.
     */
    public String lookup(String name)
     {
         try
         {
             return(archive.lookup(name));
         }
         catch(DriverException ee)
         {
             throw(new ProtocolRuntimeException(ee));
         }
     }

     // -------------------------------------------------------
     // ArchiverEvents
     // -------------------------------------------------------

    @Override
    public void onMessage(int pv, String msg)
    {
       if (listener != null)
       {
            listener.onMessage(pv, msg);
       }
    }

    @Override
    public void onEntryErrors(String userNamee, String mask, String status, String[] errors)
    {
        if (listener != null)
        {
            listener.onEntryErrors(userNamee, mask, status, errors);
        }
    }

    @Override
    public void onProgress(long hrn, int k, int v, boolean[] flags)
    {
        if (listener != null)
        {
            listener.onProgress(hrn, k, v, flags);
        }
    }

    @Override
    public void onFile(String name, String iSource, String extentionList)
    {
        if (listener != null)
        {
            listener.onFile(name, iSource, extentionList);
        }
    }

    @Override
    public void onRename(String source, String destination, String name, String newName)
    {
        if (listener != null)
        {
            listener.onRename(source, destination, name, newName);
        }
    }

    @Override
    public void onLog(String msg)
    {
        if (listener != null)
        {
            listener.onLog(msg);
        }
    }

    @Override
    public void onError(String userNamee, String msg, int errorCode)
    {
        if (listener != null)
        {
            listener.onError(userNamee, msg, errorCode);
        }
    }

}
