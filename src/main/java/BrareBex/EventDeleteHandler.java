package BrareBex;

public class EventDeleteHandler extends PayrollJsonWriter implements EventNotificationHandler {

    @Override
    public void deleteEvent(DatabaseSession session) throws EvalException {

        validateSession(session);
        String eventId = session.getValue("EventId");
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
            request.close();
        }
    }

    @Override
    public String getRootPath() {
        return "";
    }

}
