package BrareBex;

/**
 * Fetches the body of a URL with an exchange (GET unless told otherwise).
 */
class ResponseFetcher {

    public String fetch(HttpExchange exchange) throws OAuthException {
        return fetch(exchange, "GET");
    }

    public String fetch(HttpExchange exchange, String method) throws OAuthException {
        return exchange.execute(method);
    }
}
