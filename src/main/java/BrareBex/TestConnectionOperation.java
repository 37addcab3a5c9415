package BrareBex;

/**
 * TESTCONNECTION: asks the API for one item of the TestConnectionEndpoint resource (hr/v2/workers unless set) with
 * the connection's token and client certificate; the API's refusal fails the connection.
 */
public class TestConnectionOperation implements SessionCommand {

    public String getName() {
        return "TESTCONNECTION";
    }

    public void execute(DatabaseSession session) throws OAuthException {
        ConverterHost host = (ConverterHost) session.getProperty("connection");
        String endpoint = host.getProperty("TestConnectionEndpoint");
        ConfigSource input = new ConfigSource();
        ConfigParser.prepareOutput(input, host);
        input.put("url", PayrollHook.getBaseUrl(host) + "hr/v2/" + (TextUtil.isEmpty(endpoint) ? "workers" : endpoint) + "?$top=1");
        HttpRequestSettings request = new HttpRequestSettings(input, host.getLogger());
        request.setHeader("Authorization", "Bearer " + host.getProperty("OAuthAccessToken"));
        new HttpExchange(request).execute("GET");
        session.setValue("success", "true");
        session.commit();
    }
}
