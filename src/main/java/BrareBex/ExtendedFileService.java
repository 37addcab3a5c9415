package BrareBex;

import java.io.IOException;

/**
 * A FileService that also lists, finds and names files.
 */
interface ExtendedFileService extends FileService {
	/** The files of the folder whose names match the mask ('*' for any run of characters). */
	FileEntry[] listFiles(String sourceURI, String sourceAUTH, String fileMask) throws IOException, EvalException;

	boolean exists(String pathURI, String pathAUTH) throws IOException, EvalException;

	String resolvePath(String sourceURI, String sourceAUTH) throws IOException, EvalException;

	String getName(String sourceURI) throws IOException, EvalException;
}
