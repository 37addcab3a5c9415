/*
 * Holds the metadata of one file entry in public fields, with a helper that converts file times to
 * Java milliseconds and a clone that copies every field into a new instance of the runtime class.
 */
package BrareBex;

import java.io.InputStream;
import java.util.Date;

public class FileEntryInfo
{
    public String name = "";
    public boolean encrypted = false;
    public int compressionMethod = 0;
    public boolean directory = false;
    public long length = 0;
    public int diskNumber = 0;
    public boolean hasDataDescriptor = false;
    public boolean hasExtraField = false;
    public InputStream stream = null;
    public long offset = 0;
    public int flags = 0;
    public long createdTime;
    public long accessedTime;
    public long modifiedTime;
    public long changedTime;
    
    public boolean hasData( )
    {
        return !directory && 0 < length;
    }

    public static long fromFileTime( long fileTimeMS )
    {
        //There are 134774 days (or 11644473600000 milliseconds) between
        //January 1, 1601 and January 1, 1970
        //
        //filetime intervals are in 100-ns resolution, so divide by 10000 milliseconds
        
        long epochOffset = computeEpochOffset( );
        // Example: 116444736000000000 ticks divide to 11644473600000 ms, and subtracting the
        // offset gives 0.
        return ( fileTimeMS / 10000 ) - epochOffset;
    }

    private static long computeEpochOffset( )
    {
        // Zero marks the offset as not yet computed; once computed, the value is cached in the
        // static field for later calls.
        if( 0 == epochOffset )
        {
            //compute the offset between JAN-01-1970 and JAN-01-1601
            Date unixEpoch = new Date( 1970, 0, 1 );
            // The deprecated Date constructor counts years from 1900, so these dates fall in 3870
            // and 3501. That span holds one more leap day than 1601 to 1970, and the one-day
            // subtraction below removes it.
            Date win32Epoch = new Date( 1601, 0, 1 );
            
            epochOffset = unixEpoch.getTime( ) - win32Epoch.getTime( );
            epochOffset -= 24 * 60 * 60 * 1000;
        }
        
        return epochOffset;
    }
    
    
    private static long epochOffset = 0;
    
    @Override
	public Object clone( )
    {
        try
        {
            // newInstance keeps the runtime class, so a subclass clone has the subclass type. The
            // stream reference is shared rather than a new stream, and any instantiation failure
            // becomes a DriverException.
            FileEntryInfo clone = (FileEntryInfo)getClass( ).newInstance( );
            
            clone.directory         = directory;
            clone.name              = name;
            clone.flags             = flags;
            clone.compressionMethod = compressionMethod;
            clone.encrypted         = encrypted;
            clone.diskNumber        = diskNumber;
            clone.hasDataDescriptor = hasDataDescriptor;
            clone.length            = length;
            clone.stream            = stream;
            clone.changedTime       = changedTime;
            clone.createdTime       = createdTime;
            clone.modifiedTime      = modifiedTime;
            clone.accessedTime      = accessedTime;
            clone.hasExtraField     = hasExtraField;
            clone.offset            = offset;
            
            return clone;
        }
        catch( Exception badClone )
        {
            throw new DriverException( badClone );
        }
    }
}
