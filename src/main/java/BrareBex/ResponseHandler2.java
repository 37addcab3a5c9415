package BrareBex;

import java.util.List;
import java.util.Map;

/**
 * Keeps the status and the headers of the response an HttpExchange received.
 */
public class ResponseHandler2 {
    private int status;
    private Map<String, List<String>> headers;

    public void setResponse(int status, Map<String, List<String>> headers) {
        this.status = status;
        this.headers = headers;
    }

    public int getStatus() {
        return status;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
