/*
 * Holds the metadata for one ZIP archive entry: name, sizes, offsets, compression and encryption
 * settings, attributes, password and modification time. Most members are plain accessors. Two
 * parsers fill the encryption state from raw extra-field bytes, and the encryption predicates and
 * getEffectiveCompressionMethod then read that state. Modification time is kept either as a packed
 * DOS value or as milliseconds, and a nonzero DOS value takes precedence. clone copies every field
 * into a new instance of the runtime class.
 */
package BrareBex;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ZipFileHeader
{
    private String fileComment = "";

    private String fileName;

    private String charset = "";

    /**
     * Stays 0 until parseAesExtraData or parseStrongEncryptionHeader sets it; isStrongEncrypted
     * accepts only 1, 2 or 3.
     */
    private int aesStrength = 0;

    private int externalAttributes = 0;

    /**
     * In the code shown, only 0, 1 or 2 are stored here: setEncrypted writes 0 or 2, and
     * parseStrongEncryptionHeader writes 1. The predicates compare against exactly these values.
     */
    private int encryptionMethod = 0;

    private int compressionMethod = 8;

    private int versionMadeBy = 4;

    private int diskNumberStart = 0;

    /**
     * These three fields keep -1 until a setter runs, which keeps an unset value apart from a
     * genuine zero offset or size.
     */
    private long fileDataOffset = -1L;

    private long uncompressedSize = -1L;

    private long compressedSize = -1L;

    private boolean zip64Required = false;

    private boolean dataDescriptorAvailable = false;

    private boolean unicodeFileName = false;

    private boolean directory = false;

    private long lastModifiedMillis = 0L;

    /**
     * Zero means not set: both time getters fall back to lastModifiedMillis when this is 0.
     */
    private int dosLastModifiedTime = 0;

    private int diskNumber = -1;

    private int versionNeeded = 20;

    private boolean utf8Flag = false;

    /**
     * Starts as an empty array rather than null, so getExtraData returns an array until
     * setExtraData is given null.
     */
    private byte[] extraData = new byte[0];

    private byte[] extraDataCache = null;

    private String password = "";

    public long localHeaderOffset = -1L;

    private int internalAttributes = -1;

    private int aesVersion = 0;

    private byte[] defaultBuffer = SharedBuffers.DEFAULT;

    public ZipFileHeader()
    {}

    public ZipFileHeader(final String fileName)
    {
        this.fileName = fileName;
    }

    public void setUtf8Flag(boolean utf8Flag)
    {
        this.utf8Flag = utf8Flag;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    public void setFileName(final String fileName)
    {
        this.fileName = fileName;
    }

    public int getCompressionMethod()
    {
        return this.compressionMethod;
    }

    public void setCompressionMethod(final int compressionMethod)
    {
        this.compressionMethod = compressionMethod;
    }

    // encrypted entries report method 99 instead of their real compression method
    public int getEffectiveCompressionMethod()
    {
        return (!(isEncrypted())) ? this.compressionMethod : 99;
    }

    public long getFileDataOffset()
    {
        return this.fileDataOffset;
    }

    public void setFileDataOffset(final long fileDataOffset)
    {
        this.fileDataOffset = fileDataOffset;
    }

    public long getUncompressedSize()
    {
        return this.uncompressedSize;
    }

    public void setUncompressedSize(final long uncompressedSize)
    {
        this.uncompressedSize = uncompressedSize;
    }

    public long getCompressedSize()
    {
        return this.compressedSize;
    }

    public void setCompressedSize(final long compressedSize)
    {
        this.compressedSize = compressedSize;
    }

    public boolean isDataDescriptorAvailable()
    {
        return this.dataDescriptorAvailable;
    }

    public void setDataDescriptorAvailable(final boolean dataDescriptorAvailable)
    {
        this.dataDescriptorAvailable = dataDescriptorAvailable;
    }

    public boolean isEncrypted()
    {
        // True only for method 2, which setEncrypted(true) stores; method 1 is reported by
        // isStrongEncrypted instead.
        return (this.encryptionMethod == 2);
    }

    public boolean isAesVersion2Encrypted()
    {
        // aesVersion comes only from parseAesExtraData, so this stays false until both
        // setEncrypted(true) and a parse with version 2 have run, in either order.
        return ((this.encryptionMethod == 2) && (this.aesVersion == 2));
    }

    public void setEncrypted(boolean encrypted)
    {
        this.encryptionMethod = ((encrypted) ? 2 : 0);
    }

    public boolean isAnyEncrypted()
    {
        return (isEncrypted() || (isStrongEncrypted()));
    }

    public boolean isStrongEncrypted()
    {
        // Needs method 1, which only parseStrongEncryptionHeader sets, plus a strength of 1 to 3.
        // A format-2 header with an unrecognized algorithm id leaves the strength at its prior
        // value, which is 0 by default, so the result is false.
        return ((this.encryptionMethod == 1) && ((this.aesStrength == 1) || (this.aesStrength == 2) || (this.aesStrength == 3)));
    }

    public int getAesStrength()
    {
        return this.aesStrength;
    }

    public void setDiskNumber(final int diskNumber)
    {
        this.diskNumber = diskNumber;
    }

    public byte[] getExtraData()
    {
        return this.extraData;
    }

    public void setExtraData(final byte[] extraData)
    {
        this.extraData = extraData;
    }

    public void setInternalAttributes(final int internalAttributes)
    {
        this.internalAttributes = internalAttributes;
    }

    public long getLocalHeaderOffset()
    {
        return this.localHeaderOffset;
    }

    public void setLocalHeaderOffset(final long localHeaderOffset)
    {
        this.localHeaderOffset = localHeaderOffset;

        if (this.localHeaderOffset > 4294967294L)
        {
            setUtf8Flag(true);
        }
    }

    public int getExternalAttributes()
    {
        return this.externalAttributes;
    }

    public void setExternalAttributes(final int externalAttributes)
    {
        this.externalAttributes = externalAttributes;
    }

    public String getPassword()
    {
        return this.password;
    }

    public void setPassword(final String password)
    {
        this.password = password;
    }

    public void setVersionNeeded(final int versionNeeded)
    {
        this.versionNeeded = versionNeeded;
    }

    public void parseAesExtraData(final byte[] data)
            throws IOException
    {
        // The layout is fixed: version at offset 0, two bytes at 2, strength at 4 and compression
        // method at 5. Any other length is rejected before anything is read, so the header stays
        // unchanged.
        if (data.length != 7)
        {
            throw new IOException("AES: Unrecognized format for extra data.");
        }

        this.aesVersion = ByteUtil.readShort(data, 0);

        if ((this.aesVersion != 1) && (this.aesVersion != 2))
            throw new IOException("AES: Unknown specification. [" + this.aesVersion + "]");

        final int vendorId = ByteUtil.readShort(data, 2);
        // data[4] is a signed Java byte, and it is stored as read.
        this.aesStrength = data[4];

        // Overwrites compressionMethod with the method recorded in the extra data, so
        // getCompressionMethod returns it afterwards; encryptionMethod is not touched here.
        setCompressionMethod(ByteUtil.readShort(data, 5));
    }

    public void parseStrongEncryptionHeader(final byte[] data)
            throws IOException
    {
        // Reads four two-byte fields at offsets 0, 2, 4 and 6; only the first two affect state.
        final int format = ByteUtil.readShort(data, 0);
        final int encryptionAlg = ByteUtil.readShort(data, 2);
        final int bitLen = ByteUtil.readShort(data, 4);
        final int flags = ByteUtil.readShort(data, 6);

        // Only format 2 changes the header; any other format leaves the method and strength as
        // they were.
        if (format == 2)
        {
            this.encryptionMethod = 1;

            if (encryptionAlg == 26126)
                this.aesStrength = 1;
            else if (encryptionAlg == 26127)
                this.aesStrength = 2;
            else if (encryptionAlg == 26128)
                this.aesStrength = 3;
        }
    }

    public int getDosLastModifiedTime()
    {
        // A stored nonzero value is returned unchanged; otherwise the value is recomputed from
        // lastModifiedMillis on each call and not cached.
        if (this.dosLastModifiedTime != 0) return this.dosLastModifiedTime;

        final Date modifiedDate = new Date(this.lastModifiedMillis);

        // The no-argument GregorianCalendar uses the JVM default time zone, so the packed fields
        // hold local clock time.
        final Calendar cld = new GregorianCalendar();
        cld.setTime(modifiedDate);

        // The DOS year field counts from 1980, so earlier years cannot be encoded. The method
        // returns 0, the same value that means unset.
        if (cld.get(1) < 1980) {
            return 0;
        }

        // Year minus 1980 goes in bits 25 to 31, month in 21 to 24 (+1 because Calendar months
        // start at 0), day in 16 to 20, hour in 11 to 15, minute in 5 to 10, and halved seconds in
        // 0 to 4. For example, 45 seconds is stored as 22, so odd seconds lose one.
        int dateSection = (cld.get(1) - 1980 & 0x7F) << 25 |
                cld.get(2) + 1 << 21 |
                cld.get(5) << 16 |
                cld.get(11) << 11 |
                cld.get(12) << 5 |
                cld.get(13) >> 1;

        return dateSection;
    }

    public void setDosLastModifiedTime(int dosLastModifiedTime)
    {
        this.dosLastModifiedTime = dosLastModifiedTime;
    }

    public long getLastModifiedTime()
    {
        // After setDosLastModifiedTime with a nonzero value, lastModifiedMillis is ignored here.
        if (this.dosLastModifiedTime != 0)
            return dosTimeToMillis(this.dosLastModifiedTime);
        return this.lastModifiedMillis;
    }

    public long dosTimeToMillis(int dosTime)
    {
        // Reverses the halving: a stored 22 gives 44 seconds, so a lost odd second cannot be
        // recovered.
        int second = dosTime & 0x1F;
        second *= 2;

        int minute = dosTime >>> 5 & 0x3F;
        int hour = dosTime >>> 11 & 0x1F;
        int day = dosTime >>> 16 & 0x1F;
        int month = dosTime >>> 21 & 0xF;

        // The unsigned shift fills with zeros, so only the seven year bits remain, and adding 1980
        // yields the full year.
        dosTime >>>= 25;

        // Converts the stored month 1 to 12 into Calendar's range of 0 to 11.
        month--;

        // Built in the default time zone, matching getDosLastModifiedTime, so a round trip within
        // one zone returns the time rounded down to an even second.
        GregorianCalendar cal = new GregorianCalendar(dosTime + 1980, month, day, hour, minute, second);

        long millis = cal.getTime().getTime();

        return millis;
    }

    @Override
    public Object clone()
    {
        try
        {
            // newInstance creates the runtime class, so a subclass clones to its own type. It
            // needs an accessible no-argument constructor; any failure, including one thrown by
            // that constructor, is wrapped in DriverException.
            ZipFileHeader copy = (ZipFileHeader) getClass().newInstance();

            copy.fileComment = this.fileComment;
            copy.fileName = this.fileName;
            copy.charset = this.charset;
            copy.encryptionMethod = this.encryptionMethod;
            copy.externalAttributes = this.externalAttributes;
            copy.compressionMethod = this.compressionMethod;
            copy.versionMadeBy = this.versionMadeBy;
            copy.aesStrength = this.aesStrength;
            copy.diskNumberStart = this.diskNumberStart;
            copy.fileDataOffset = this.fileDataOffset;
            copy.uncompressedSize = this.uncompressedSize;
            copy.compressedSize = this.compressedSize;
            copy.zip64Required = this.zip64Required;
            copy.dataDescriptorAvailable = this.dataDescriptorAvailable;
            copy.unicodeFileName = this.unicodeFileName;
            copy.directory = this.directory;
            copy.lastModifiedMillis = this.lastModifiedMillis;
            copy.dosLastModifiedTime = this.dosLastModifiedTime;
            copy.diskNumber = this.diskNumber;
            copy.versionNeeded = this.versionNeeded;
            copy.utf8Flag = this.utf8Flag;
            // Arrays are assigned by reference, so the copy shares extraData, extraDataCache and
            // defaultBuffer with the original, and changing bytes in one shows in the other.
            copy.extraData = this.extraData;
            copy.extraDataCache = this.extraDataCache;
            copy.password = this.password;
            copy.localHeaderOffset = this.localHeaderOffset;
            copy.internalAttributes = this.internalAttributes;
            copy.aesVersion = this.aesVersion;
            copy.defaultBuffer = this.defaultBuffer;

            return copy;
        }
        catch (Exception e)
        {
            throw new DriverException(e);
        }
    }
}
