/*
 * Deletes one event notification message over HTTP for the EventId in a session. deleteEvent first
 * validates the session, which also sets the endpoint base and stores the access token. It then
 * builds the URL, adds JSON and bearer headers and sends a DELETE.
 */
package BrareBex;

import java.util.Hashtable;

public class EventDeleteHandler extends PayrollJsonWriter implements EventNotificationHandler {

    /**
     * Carries the token from validateSession, which writes it, to deleteEvent, which reads it.
     */
    private final Hashtable<String, String> credentials = new Hashtable<String, String>();

    // The session names the EventId and comes from a connection with a token; its request takes the connection's settings.
    private void validateSession(DatabaseSession session) throws EvalException {
        ConverterHost host = (ConverterHost) session.getProperty("connection");
        if (host == null || TextUtil.isEmpty(host.getProperty("OAuthAccessToken"))) {
            throw ErrorFactory.required("The connection has no {0}.", "OAuthAccessToken");
        }
        if (TextUtil.isEmpty(session.getValue("EventId"))) {
            throw ErrorFactory.required("Column {0} is required", "EventId");
        }
        ConfigParser.prepareOutput(session.getStatus(), host);
        endpointPath = PayrollHook.getBaseUrl(host);
        credentials.put("token", host.getProperty("OAuthAccessToken"));
    }

    @Override
    public void deleteEvent(DatabaseSession session) throws EvalException {

        // Must run before the path is built, because it sets endpointPath and the token used
        // below.
        validateSession(session);
        String eventId = session.getValue("EventId");
        // The id is URL-encoded and appended to the base and the fixed resource path.
        String path = this.endpointPath + "core/v1/event-notification-messages/" + TextUtil.urlEncode(eventId);
        String sToken = this.credentials.get("token");
        HttpRequestSettings settings = new HttpRequestSettings(session.getStatus(), ConfigParser.getRequestOptions(session));
        settings.setAccept("application/json");
        settings.setContentType("application/json");
        // 添加 Authorization header
        settings.setAuthorization("Bearer " + sToken);

        settings.setUrl(path);
        HttpExchange request = new HttpExchange(settings, false);
        try {
            request.execute("DELETE");

        } finally {
            // Closing in finally releases the request even when the DELETE throws.
            request.close();
        }
    }

    @Override
    public String getRootPath() {
        return "";
    }

}
