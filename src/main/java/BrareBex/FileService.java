package BrareBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the files that a URI names; auth is the credential the service sends, if any.
 */
interface FileService {
	InputStream openInputStream(String fullURI, String auth, boolean clientFileSecurityFlag) throws IOException, EvalException;

	OutputStream openOutputStream(String fullURI, String auth, boolean clientFileSecurityFlag) throws IOException, EvalException;

	String readText(String fullURI) throws IOException, EvalException;

	long getLength(String fullURI) throws IOException, EvalException;
}
