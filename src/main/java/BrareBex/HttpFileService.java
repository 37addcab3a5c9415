package BrareBex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Files served over HTTP(S): reading is a GET, writing a PUT of the bytes written when the stream closes;
 * auth, when given, is sent as the Authorization header.
 */
class HttpFileService implements FileService {

	private HttpURLConnection connect(String uri, String auth, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setRequestMethod(method);
		if (!TextUtil.isEmpty(auth)) {
			conn.setRequestProperty("Authorization", auth);
		}
		return conn;
	}

	private static void check(HttpURLConnection conn, String uri) throws IOException, EvalException {
		int status = conn.getResponseCode();
		if (status < 200 || status >= 300) {
			throw new EvalException("file_service", "HTTP protocol error. " + status + " " + conn.getResponseMessage() + " (" + uri + ")");
		}
	}

	@Override
	public InputStream openInputStream(String fullURI, String auth, boolean clientFileSecurityFlag) throws IOException, EvalException {
		HttpURLConnection conn = connect(fullURI, auth, "GET");
		check(conn, fullURI);
		return conn.getInputStream();
	}

	@Override
	public OutputStream openOutputStream(final String fullURI, final String auth, boolean clientFileSecurityFlag) throws IOException, EvalException {
		return new ByteArrayOutputStream() {
			@Override
			public void close() throws IOException {
				HttpURLConnection conn = connect(fullURI, auth, "PUT");
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					writeTo(out);
				}
				check(conn, fullURI);
			}
		};
	}

	@Override
	public String readText(String fullURI) throws IOException, EvalException {
		try (InputStream in = openInputStream(fullURI, null, false)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Override
	public long getLength(String fullURI) throws IOException, EvalException {
		HttpURLConnection conn = connect(fullURI, null, "HEAD");
		check(conn, fullURI);
		return conn.getContentLengthLong();
	}
}
