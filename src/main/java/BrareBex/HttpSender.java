package BrareBex;

/**
 * Sends an exchange and keeps the last response body, also when the server answered with an error.
 */
class HttpSender {
    private String lastResponse;

    public String send(HttpExchange exchange, String method) throws OAuthException {
        try {
            lastResponse = exchange.execute(method);
        } finally {
            if (lastResponse == null) {
                lastResponse = exchange.getResponseText();
            }
        }
        return lastResponse;
    }

    public String getLastResponse() {
        return lastResponse;
    }
}
