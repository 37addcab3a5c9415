package BrareBex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Records each HTTP exchange (request line, request body, status and response body) to a
 * test file, set with the __genhttptestfile connection property.
 */
public class TestFileGenerator {
    private final String file;
    private final String streamDir;
    private final String params;

    private TestFileGenerator(String file, String streamDir, String params) {
        this.file = file;
        this.streamDir = streamDir;
        this.params = params;
    }

    public static TestFileGenerator create(String file, String streamDir, String params) {
        return new TestFileGenerator(file, streamDir, params);
    }

    public synchronized void record(String method, String url, String requestBody, int status, String responseBody) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(method + " " + url + (params == null ? "" : " " + params) + "\n");
            if (requestBody != null && requestBody.length() > 0) {
                out.write(requestBody + "\n");
            }
            out.write("HTTP " + status + "\n");
            out.write((responseBody == null ? "" : responseBody) + "\n\n");
        }
    }
}
