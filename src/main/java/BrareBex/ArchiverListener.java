package BrareBex;

/**
 * What a user of ZipArchiveWriter implements to receive the archiver's events.
 */
public interface ArchiverListener extends ArchiverEvents
{
}
