/*
 * Reads a ZIP archive from a file, a byte array or an input stream through a SeekableInput. Each
 * constructor reads the central directory at once. readCentralDirectory finds the end record by
 * scanning back from the end of the stream, switches to the Zip64 record when the 32-bit fields
 * are saturated, and fills entries with one ZipFileHeader per record. getInputStream later checks
 * an entry's local header against that ZipFileHeader. It then stacks a bounded reader, an optional
 * decryption stream and a decompressor. The stream position is shared, so the parsing methods seek
 * to fixed offsets before they read.
 */
package BrareBex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class ZipFileReader
{
  /**
   * Set when the file is longer than 4294967295 bytes or when a size or offset field is saturated.
   * Once it is true, every later entry with extra data has its Zip64 block parsed.
   */
  protected boolean protectedFlag = false;
  private boolean encrypted = false;

  /**
   * Created for the first AES entry that has extra data, then shared by the AesInputStream
   * instances this reader opens.
   */
  EncryptionKeys keys = null;
  SeekableInput stream;
  /**
   * Filled by readCentralDirectory and indexed by entry number. reopen sets it to null before
   * re-reading, and getInputStream reports null as a closed file.
   */
  ZipFileHeader[] entries;
  long centralDirOffset = 0L;
  String fileName = "";
  String comment = "";

  String path = "";
  private boolean overwriteFlag = false;

  /**
   * Empty until setPassword is called; getInputStream refuses encrypted entries while it is empty.
   */
  protected byte[] password = new byte[0];
  /**
   * Stays -1 until the end record or the Zip64 record has been read.
   */
  public int entryCount = -1;
  private ExtractionListener listener;
  /**
   * Scratch buffer: readExtraField with remove set leaves the extra data here, minus the block it
   * took out.
   */
  byte[] extraData = null;
  /**
   * File time recorded by suspend; reopen compares it to decide whether the directory must be
   * re-read.
   */
  private long lastModified = 0L;
  private boolean suspended = false;

  public void setPassword(byte[] aPassword)
  {
    password = aPassword;
  }

  public ZipFileReader(ExtractionListener aListener) {
    listener = aListener;
  }

  public ZipFileReader(String aPath, String aName, ExtractionListener aListener, boolean isEncrypted) throws Exception {
    this(aListener);
    encrypted = isEncrypted;
    fileName = aName;
    path = aPath;
    File file = new File(aPath);

    // A file this long can't be addressed by 32-bit offsets, so Zip64 parsing is forced.
    if (file.length() > 4294967295L) {
      protectedFlag = true;
    }

    stream = new SeekableInput(file, "r");
    try {
      readCentralDirectory();

    }
    catch (Exception e)
    {
      // Closes the file handle before rethrowing, so a failed parse doesn't leave it open.
      stream.close();
      throw e;
    }
  }

  public ZipFileReader(byte[] contents, String aName, ExtractionListener aListener, boolean isEncrypted) throws IOException {
    this(aListener);
    encrypted = isEncrypted;
    fileName = aName;
    path = "";
    stream = new SeekableInput(contents);
    readCentralDirectory();
  }

  public ZipFileReader(InputStream aStream, String aName, ExtractionListener aListener, boolean isEncrypted) throws IOException {
    this(aListener);
    encrypted = isEncrypted;
    fileName = aName;
    path = "";
    stream = new SeekableInput(aStream);
    stream.reset();
    readCentralDirectory();
  }

  public void setOverwrite(boolean value)
  {
    overwriteFlag = value;
  }

  private static long readLe(byte[] arr, int offset, int size)
    throws IOException
  {
    // Rejects reads that would run past the array: with size 8 and a 10-byte array, offset 3
    // throws.
    if ((offset < 0) || (offset > arr.length - size))
    {
      throw new IOException("Internal out of bounds error in ParseLeShort.");
    }
    long val = 0L;

    // Builds the value from the highest-addressed byte down, so the order is little-endian: bytes
    // 0x34 0x12 give 0x1234.
    for (int i = size - 1; i >= 0; i--)
    {
      val <<= 8;
      val |= arr[(offset + i)] & 0xFF;
    }

    return val;
  }

  public static int readShort(byte[] arr, int offset)
    throws IOException
  {
    return (int)readLe(arr, offset, 2);
  }

  public static long readLong(byte[] arr, int offset)
    throws IOException
  {
    return readLe(arr, offset, 8);
  }

  int readUnsignedByte()
    throws IOException
  {
    return stream.readByte() & 0xFF;
  }

  int readUnsignedShort()
    throws IOException
  {
    // Java evaluates the left operand first, so the first byte read becomes the low byte.
    return readUnsignedByte() | readUnsignedByte() << 8;
  }

  int readInt()
    throws IOException
  {
    // The result is negative above 0x7FFFFFFF; callers mask it with 0xFFFFFFFFL to get the
    // unsigned value.
    return readUnsignedShort() | readUnsignedShort() << 16;
  }

  long readLongLe()
    throws IOException
  {
    // The first 4 bytes form the low half, and each half is masked so its sign bit does not spread
    // into the high bits.
    return readInt() & 0xFFFFFFFFL | (readInt() & 0xFFFFFFFFL) << 32;
  }

  String readString(int length, boolean isUnicode)
    throws IOException
  {
    byte[] bytes = new byte[length];
    stream.readFully(bytes, 0, bytes.length);
    if (isUnicode) {
      return ZipStrings.decodeUtf8(bytes);
    }
    // Names without the UTF-8 flag use ZipStrings.decode with the archive name, or decodeDefault
    // when that name is empty.
    return (fileName.equals("")) ? ZipStrings.decodeDefault(bytes) : ZipStrings.decode(bytes, fileName);
  }

  void readZip64EndRecord(long endOfCentralDirOffset)
    throws IOException
  {
    // The +1 cancels the decrement at the top of the loop, so the first probe is exactly 20 bytes
    // before the end record.
    long endCentralDirSigOffset = endOfCentralDirOffset - 20L + 1L;

    // search backwards for the Zip64 end of central directory locator
    do {
      endCentralDirSigOffset -= 1L;
      // The scan gives up once it leaves the stream or moves more than 65557 bytes from the end.
      if ((endCentralDirSigOffset < 0L) || (stream.length() - endCentralDirSigOffset > 65557L)) {
        throw new DriverException(101, "The central directory was not found.");
      }
      stream.seek(endCentralDirSigOffset);
    } while (readInt() != 117853008);

    int numberOfDisk = readInt();

    if (numberOfDisk != 0) {
      throw new DriverException(101, "Archives spanning multiple disks are not supported.");
    }

    long dirOffset = readLongLe();

    // Encrypted archives skip this total-disks check and also the version check below.
    if (!encrypted) {
      int totalNumberOfDisks = readInt();

      if (totalNumberOfDisks != 1) {
        throw new DriverException(101, "Archives spanning multiple disks are not supported.");
      }
    }

    stream.seek(dirOffset);
    int signature = readInt();

    if (signature != 101075792) {
      throw new DriverException(101, "The Zip64 central directory was not found.");
    }

    // Skips the 8-byte record size and the 2-byte field after it; the next 2 bytes are checked
    // against 45.
    readLongLe();
    readUnsignedShort();

    int versionMadeBy = readUnsignedShort();

    if ((!encrypted) && (versionMadeBy > 45)) {
      throw new DriverException(101, "The archive was created using an unsupported version of Zip.");
    }

    // Read as 8 bytes; any non-zero value is treated as a multi-disk archive.
    long thisDiskNumber = readLongLe();

    if (thisDiskNumber != 0L) {
      throw new DriverException(101, "Archives spanning multiple disks are not supported.");
    }

    // Skips one 8-byte count; the next 8 bytes are the total entry count.
    readLongLe();
    long totalEntries = readLongLe();

    // every central directory record takes at least 46 bytes
    if ((totalEntries < 0L) || (totalEntries > stream.length() / 46L)) {
      throw new DriverException(101, "Invalid number of entries in the Zip64 central directory.");
    }

    // Example: a 4600-byte stream accepts at most 100 entries.
    entryCount = ((int)totalEntries);
    // Skips the directory size; the last 8 bytes read are the central directory offset.
    readLongLe();

    centralDirOffset = readLongLe();
  }

  private byte[] readLocalExtra()
    throws IOException
  {
    return readExtraField(extraData, 1, true);
  }

  private byte[] readExtraField(byte[] extra, int pos, boolean remove)
    throws IOException
  {
    // Returns an empty array when there is no extra data or no block with the wanted id. Throws
    // when a block header would run past the end.
    if (extra.length == 0) {
      return new byte[0];
    }

    if (extra.length < 4) {
      throw new DriverException(101, "Invalid format for extra data.");
    }

    // Each block is an id (2 bytes), a size (2 bytes) and that many data bytes, little-endian.
    // Example: searching blocks of 8 and 5 data bytes for the second id moves foundPos from 0 to
    // 12, and bytes 16 to 20 are copied.
    int foundPos = 0;
    int size;
    while (true)
    {
      // Landing exactly on the end means there was no match; overshooting the end is caught by the
      // next check.
      if (foundPos == extra.length) {
        return new byte[0];
      }

      if (extra.length < foundPos + 4) {
        throw new DriverException(101, "Invalid format for extra data.");
      }

      int id = readShort(extra, foundPos);
      size = readShort(extra, foundPos + 2);

      if (id == pos) {
        break;
      }

      foundPos += 4 + size;
    }

    byte[] data = new byte[size];

    if (foundPos + 4 + data.length > extra.length) {
      throw new DriverException(101, "Unexpected end to extra data.");
    }

    System.arraycopy(extra, foundPos + 4, data, 0, data.length);

    if (remove != true) {
      return data;
    }

    // keep the remaining extra data without the extracted block
    extraData = new byte[extra.length - (data.length + 4)];
    // Example, for the 21-byte case above with remove set: extraData gets 21 - 9 = 12 bytes, the
    // first 12 copied unchanged and nothing after them.
    System.arraycopy(extra, 0, extraData, 0, foundPos);
    System.arraycopy(extra, foundPos + 4 + data.length, extraData, foundPos, extraData.length - foundPos);

    return data;
  }

  private void readZip64Extra(ZipFileHeader hdr)
    throws IOException
  {
    // Takes the block with id 1 out of the header's extra data and stores the rest back, so
    // readUnicodePath later sees only the other blocks.
    extraData = hdr.getExtraData();
    byte[] data = readLocalExtra();
    hdr.setExtraData(extraData);
    if (data.length > 0) {
      hdr.setUtf8Flag(true);
    }
    // Zip64 values exist only for fields saturated at 4294967295, in the order uncompressed size,
    // compressed size, local header offset, and pos moves only past values that exist. Example: if
    // only the compressed size is saturated, it is read from bytes 0 to 7.
    int pos = 0;
    if (hdr.getUncompressedSize() == 4294967295L)
    {
      hdr.setUncompressedSize(readLong(data, pos));
      pos += 8;
    }

    if (hdr.getCompressedSize() == 4294967295L)
    {
      hdr.setCompressedSize(readLong(data, pos));
      pos += 8;
    }

    if (hdr.getLocalHeaderOffset() == 4294967295L)
    {
      hdr.setLocalHeaderOffset(readLong(data, pos));
      pos += 8;
    }
  }

  private ZipFileHeader readZip64LocalHeader(byte[] buffer)
    throws IOException
  {
    ZipFileHeader hdr = new ZipFileHeader("dummy");
    extraData = buffer;

    byte[] data = readLocalExtra();
    // The local block must hold exactly two 8-byte values, uncompressed size then compressed size.
    // A longer block is rejected, and a shorter one fails inside readLong.
    int pos = 0;
    hdr.setUncompressedSize(readLong(data, pos));
    pos += 8;
    hdr.setCompressedSize(readLong(data, pos));
    pos += 8;

    if (pos != data.length) {
      throw new DriverException(101, "Invalid Zip64 Local Extra Data Header. [" + pos + "]");
    }

    return hdr;
  }

  long findCentralDirSignature(long fileOffset)
    throws IOException
  {
    stream.position();

    // Steps back one byte at a time from fileOffset down to 0. Returns the first offset that holds
    // the central directory signature, or -1.
    while (fileOffset >= 0L) {
      stream.seek(fileOffset);
      if (readInt() == 33639248) {
        return fileOffset;
      }

      fileOffset -= 1L;
    }

    return -1L;
  }

  long findLocalHeaderOffset(int index)
    throws IOException
  {
    // Scans forward from offset 0 to the current position for local header signatures, counting
    // them from 0. Returns the offset of the index-th one, or -1. Example: index 2 returns the
    // offset of the third signature found.
    long pos = stream.position();
    int foundAt = -1;
    long count = 0L;

    while (count < pos - 4L) {
      stream.seek(count);
      if (readInt() != 67324752) {
        count += 1L;
        continue;
      }

      foundAt++;

      if (foundAt == index) {
        return count;
      }

      // skip the signature and move on to the next byte
      count += 5L;
    }

    return -1L;
  }

  void readCentralDirectory()
    throws IOException
  {
    int flags;
    int method;
    int lastModDateTime;
    int crc;

    // The end-record fields read below span 22 bytes from the signature, so the scan starts 22
    // bytes before the end. It goes back at most 65557 bytes from the end.
    long maxBytesToSearch = stream.length() - 22L;

    // scan backwards for the end of central directory record
    boolean found = false;
    while ((maxBytesToSearch >= 0L) && (stream.length() - maxBytesToSearch <= 65557L)) {
      // Post-decrement: after a match, maxBytesToSearch is one below the signature, and
      // findCentralDirSignature later starts its backward scan from there.
      stream.seek(maxBytesToSearch--);
      if (readInt() == 101010256) {
        found = true;
        break;
      }
    }
    if (!found) {
      throw new DriverException(101, "The central directory was not found.");
    }

    // Subtracting the 4 signature bytes gives the start of the record; every field below is read
    // at a fixed offset from it.
    long endOfCentralDirOffset = stream.position() - 4L;
    int numberOfDisk = readUnsignedShort();

    if (numberOfDisk != 0) {
      throw new DriverException(101, "Archives spanning multiple disks are not supported.");
    }

    stream.seek(endOfCentralDirOffset + 10L);
    entryCount = readUnsignedShort();
    stream.seek(endOfCentralDirOffset + 16L);
    centralDirOffset = (readInt() & 0xFFFFFFFFL);

    // A saturated offset or count means the real values are in the Zip64 record, which overwrites
    // entryCount and centralDirOffset.
    if ((centralDirOffset == 4294967295L) || (entryCount == 65535))
    {
      protectedFlag = true;
      readZip64EndRecord(endOfCentralDirOffset);
    }

    stream.seek(endOfCentralDirOffset + 20L);
    int commentLength = readUnsignedShort();

    if (commentLength > 0) {
      comment = readString(commentLength, false);
    }
    stream.seek(centralDirOffset);
    ZipFileHeader e = null;
    entries = new ZipFileHeader[entryCount];
    // Allows one recovery attempt per archive when the stated directory offset is wrong.
    boolean canSearchForSignature = false;

    for (int i = 0; i < entryCount; i++) {
      long entryStart = stream.position();

      // On the first bad signature, searches back from just below the end record for a central
      // directory signature, restarts there and retries the same index through i--. A second bad
      // signature, or no signature found, throws.
      if (readInt() != 33639248) {
        if (!canSearchForSignature) {
          canSearchForSignature = true;
          long newOffset = findCentralDirSignature(maxBytesToSearch);

          if (newOffset >= 0L) {
            centralDirOffset = newOffset;
            stream.seek(centralDirOffset);
            i--;
            continue;
          }

        }

        throw new DriverException(101, "Wrong central directory signature.");
      }

      // Fixed offsets from entryStart. After the offset at 42 is read, the stream sits at
      // entryStart + 46, where the file name begins.
      stream.seek(entryStart + 6L);
      int versionNeeded = readUnsignedShort();
      stream.seek(entryStart + 8L);
      flags = readUnsignedShort();
      // Bit 0 is stored through setDataDescriptorAvailable and later decides whether
      // getInputStream needs a password; bit 0x800 selects UTF-8 names.
      boolean encrypt = (flags & 0x1) == 1;
      boolean hasUnicode = (flags & 0x800) == 2048;
      method = readUnsignedShort();
      lastModDateTime = readInt();
      crc = readInt();
      long compressedSize = readInt() & 0xFFFFFFFFL;
      long uncompressedSize = readInt() & 0xFFFFFFFFL;
      int fileNameLength = readUnsignedShort();
      int extraFieldLength = readUnsignedShort();
      int fileCommentLength = readUnsignedShort();
      readUnsignedShort();
      readUnsignedShort();
      int externalFileAttributes = readInt();
      stream.seek(entryStart + 42L);
      long offset = readInt() & 0xFFFFFFFFL;

      if ((offset == 4294967295L) || (compressedSize == 4294967295L) || (uncompressedSize == 4294967295L))
      {
        protectedFlag = true;
      }

      // A zero offset is accepted only for the first entry when no recovery has happened.
      // Otherwise the i-th local header signature is searched for, and the position is restored so
      // the name is read from the right place.
      if ((offset == 0L) && ((canSearchForSignature) || (i > 0))) {
        long oldOffset = stream.position();
        long possibleOffset = findLocalHeaderOffset(i);

        if (possibleOffset >= 0L) {
          offset = possibleOffset;
        }

        stream.seek(oldOffset);
      }

      String entryFileName = readString(fileNameLength, hasUnicode);
      e = new ZipFileHeader(entryFileName);

      // Method 99 leaves the compression method unset and marks the entry encrypted, so the block
      // with id 39169 is parsed below.
      if (method != 99)
        e.setCompressionMethod(method);
      else {
        e.setEncrypted(true);
      }

      // The CRC is stored through setFileDataOffset. readLocalDataOffset compares it with the
      // local header, and getInputStream passes it to the checking and ZipCrypto streams.
      e.setFileDataOffset(crc & 0xFFFFFFFFL);
      e.setUncompressedSize(uncompressedSize);
      e.setCompressedSize(compressedSize);
      e.setDosLastModifiedTime(lastModDateTime);
      e.setDataDescriptorAvailable(encrypt);
      e.setDiskNumber(flags);
      e.setVersionNeeded(versionNeeded);
      e.setExternalAttributes(externalFileAttributes);
      e.setInternalAttributes(i);
      e.setLocalHeaderOffset(offset);

      if (extraFieldLength > 0) {
        byte[] extraField = new byte[extraFieldLength];
        // Reading the extra field moves the stream on to the entry's comment.
        stream.readFully(extraField, 0, extraField.length);
        e.setExtraData(extraField);

        if (protectedFlag) {
          readZip64Extra(e);
        }

        // Flag bit 0x40 makes the block with id 23 be parsed as the strong encryption header.
        boolean strongEncrypted = (flags & 0x40) != 0;

        if (strongEncrypted)
        {
          byte[] data = readExtraField(extraField, 23, false);

          if ((data != null) && (data.length > 0)) {
            e.parseStrongEncryptionHeader(data);
          }
        }

        if (e.isEncrypted()) {
          e.parseAesExtraData(readExtraField(extraField, 39169, false));

          if (keys == null)
          {
            keys = new EncryptionKeys();
          }
        }

        // Runs after readZip64Extra, so it parses the extra data that remains on the header.
        readUnicodePath(e);
      }

      if (fileCommentLength > 0) {
        e.setPassword(readString(fileCommentLength, hasUnicode));
      }

      entries[i] = e;
    }
  }

  private void readUnicodePath(ZipFileHeader entry)
  {
    byte[] data = entry.getExtraData();
    int i = 0;
    while (i + 4 <= data.length)
    {
      // Masking with 0xFF and 0xFF00 stops sign extension of the signed bytes; both values are
      // little-endian.
      int id = data[(i++)] & 0xFF | data[(i++)] << 8 & 0xFF00;
      int size = data[(i++)] & 0xFF | data[(i++)] << 8 & 0xFF00;

      // A block that claims more bytes than remain ends the scan and leaves the name unchanged.
      if (size > data.length - i) {
        break;
      }

      switch (id)
      {
      case 28789:
        // skip the version byte and the CRC of the header name
        int versionLength = 1;
        int crcLength = 4;
        if (size >= versionLength + crcLength) {
          entry.setFileName(ZipStrings.decodeUtf8(ZipStrings.copyRange(data, i + versionLength + crcLength, size - versionLength - crcLength)));
        }
      }

      // Moves past this block's data whether or not it matched.
      i += size;
    }
  }

  public ZipFileHeader getEntry(int index)
  {
    return entries[index];
  }

  protected void handleError(boolean ignore, DriverException ex, int entryNo)
    throws IOException
  {
    // The one-element array lets the listener override ignore; if it ends up false, the exception
    // is rethrown.
    boolean[] ignoreError = new boolean[1];
    ignoreError[0] = ignore;
    listener.onEntryError(ex.getMessage(), 0, entryNo, path, ignoreError);

    if (!ignoreError[0])
      throw ex;
  }

  private long readLocalDataOffset(ZipFileHeader entry, int entryNo)
    throws IOException
  {
    long pos = entry.getLocalHeaderOffset();
    stream.seek(pos);

    // Each check compares the local header with the central entry; only a DOS time mismatch is
    // passed as ignorable by default.
    if (readInt() != 67324752)
      handleError(false, new DriverException(101, "Wrong local header signature"), entryNo);
    stream.seek(pos + 6L);
    int flags = readUnsignedShort();
    if (entry.isDataDescriptorAvailable() != ((flags & 0x1) == 1))
      handleError(false, new DriverException(101, "Encryption bit mismatch"), entryNo);
    if (entry.getEffectiveCompressionMethod() != readUnsignedShort()) {
      handleError(false, new DriverException(101, "Compression method mismatch"), entryNo);
    }
    long dosTime = readInt();
    // A zero local time is not compared.
    if ((dosTime != 0L) && 
      (entry.getDosLastModifiedTime() != dosTime)) {
      handleError(true, new DriverException(101, "Dos time mismatch"), entryNo);
    }
    stream.seek(pos + 26L);
    int nameLength = readUnsignedShort();
    int extraLength = readUnsignedShort();
    // Example: a name length of 8 and an extra length of 20 put the data at pos + 58.
    long dataOffset = pos + 30L + nameLength + extraLength;
    long compressedSize = 0L;
    long uncompressedSize = 0L;

    // With flag bit 3 set, the CRC and size checks are skipped and the data offset is returned at
    // once.
    if ((flags & 0x8) == 8) {
      return dataOffset;
    }
    stream.seek(pos + 14L);
    if (entry.getFileDataOffset() != (readInt() & 0xFFFFFFFFL)) {
      handleError(false, new DriverException(101, "CRC mismatch"), entryNo);
    }

    long currentCompressedSize = readInt() & 0xFFFFFFFFL;
    long currentUncompressedSize = readInt() & 0xFFFFFFFFL;

    if (currentCompressedSize != 4294967295L) {
      compressedSize = currentCompressedSize;
    }
    if (currentUncompressedSize != 4294967295L) {
      uncompressedSize = currentUncompressedSize;
    }

    // Saturated sizes are taken from the local Zip64 block instead; the byte loop reads the extra
    // field that follows the name.
    if ((currentCompressedSize == 4294967295L) || (currentUncompressedSize == 4294967295L)) {
      stream.seek(pos + 30L + nameLength);
      byte[] b = new byte[extraLength];

      for (int i = 0; i < extraLength; i++) {
        b[i] = stream.readByte();
      }

      ZipFileHeader hdr = readZip64LocalHeader(b);
      compressedSize = hdr.getCompressedSize();
      uncompressedSize = hdr.getUncompressedSize();
    }

    if (uncompressedSize != entry.getUncompressedSize()) {
      handleError(false, new DriverException(101, "Decompressed size mismatch in local header"), entryNo);
    }

    if (compressedSize != entry.getCompressedSize()) {
      handleError(false, new DriverException(101, "Compressed size mismatch in local header"), entryNo);
    }

    return dataOffset;
  }

  public InputStream getInputStream(int entryNo)
    throws IOException
  {
    if (entries == null) {
      throw new DriverException(199, "Zip file has closed");
    }

    ZipFileHeader entry = getEntry(entryNo);
    long dataOffset = readLocalDataOffset(entry, entryNo);

    int compressionMethod = entry.getCompressionMethod();

    // Limits reading to the compressed size, starting at the data offset.
    InputStream dataStream = new EntryInputStream(stream, dataOffset, entry.getCompressedSize());

    // Decryption choice: AES when isEncrypted is true, otherwise strong encryption, otherwise
    // ZipCrypto keyed with the CRC and the DOS time.
    if (entry.isDataDescriptorAvailable()) {
      if (password.length == 0) {
        throw new DriverException(105, "A password is required, but was not supplied.");
      }
      if (entry.isEncrypted()) {
        dataStream = new AesInputStream(dataStream, password, entry.getAesStrength(), entry.getCompressedSize(), keys);
      }
      else if (entry.isStrongEncrypted()) {
        dataStream = new StrongDecryptStream(dataStream, password, entry.getCompressedSize(), entry.getFileDataOffset(), entry.getUncompressedSize());
      }
      else
      {
        dataStream = new ZipCryptoStream(dataStream, password, entry.getFileDataOffset(), entry.getDosLastModifiedTime());
      }
    }

    // AES version 2 entries skip CRC checking.
    boolean checkCrc = !entry.isAesVersion2Encrypted();
    switch (compressionMethod) {
    case 0:
      // 0xFFFFFFFF is the int -1, which widens to an all-ones long, so the mask keeps the value
      // and the cast takes its low 32 bits.
      return new ChecksumInputStream(dataStream, (int)(entry.getFileDataOffset() & 0xFFFFFFFF), checkCrc);
    case 8:
      // With overwriteFlag set, deflated data goes to java.util.zip's Inflater in nowrap mode,
      // which does no CRC check, instead of DecodeBuffer.
      if (overwriteFlag) {
        return new InflaterInputStream(dataStream, new Inflater(true));
      }
      return new DecompressionInputStream(dataStream, new DecodeBuffer(), 4096, (int)(entry.getFileDataOffset() & 0xFFFFFFFF), checkCrc);
    case 9:
      return new DecompressionInputStream(dataStream, new Deflate64Buffer(), 4096, (int)(entry.getFileDataOffset() & 0xFFFFFFFF), checkCrc);
    case 12:
      return new Bzip2InputStream(dataStream, new BzipBuffer(), 4096, (int)(entry.getFileDataOffset() & 0xFFFFFFFF), checkCrc);
    case 98:
      return new DecompressionInputStream(dataStream, new PpmdBuffer(entry.getCompressedSize()), 4096, (int)(entry.getFileDataOffset() & 0xFFFFFFFF), checkCrc);
    }

    // Methods other than 0, 8, 9, 12 and 98 end here.
    throw new DriverException(199, "Unsupported compression method");
  }

  public void suspend()
    throws IOException
  {
    stream.close();
    suspended = true;

    if (!stream.isOpen()) {
      return;
    }
    lastModified = new File(path).lastModified();
  }

  public void resume() throws IOException
  {
    // A suspended reader only clears the flag; otherwise the stream is closed. In both cases the
    // recorded time is reset.
    if (suspended)
      suspended = false;
    else {
      stream.close();
    }
    lastModified = 0L;
  }

  public void reopen()
    throws IOException
  {
    if (!stream.isOpen()) {
      return;
    }
    // Opens a new handle on path, and re-reads the directory only when the file's modification
    // time differs from the recorded one.
    suspended = false;
    File file = new File(path);
    stream = new SeekableInput(file, "r");

    if (lastModified != new File(path).lastModified()) {
      entries = null;
      try
      {
        readCentralDirectory();
      }
      catch (IOException e)
      {
        // Closes the new handle before rethrowing.
        stream.close();
        throw e;
      }
    }
  }
}
