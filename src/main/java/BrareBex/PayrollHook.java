package BrareBex;

/**
 * The ADP connection hook: the API's base URL and token URL, production or UAT (UseUAT), or both under the
 * ServerURL connection property when it is set (a stand-in of the API on another host).
 */
public class PayrollHook extends OAuthConnectionConfig {
  static final String API_URL = "https://api.adp.com/";
  static final String UAT_API_URL = "https://uat-api.adp.com/";
  static final String TOKEN_URL = "https://accounts.adp.com/auth/oauth/v2/token";
  static final String UAT_TOKEN_URL = "https://uat-accounts.adp.com/auth/oauth/v2/token";
  static final String TOKEN_PATH = "auth/oauth/v2/token";

  /**
   * The base URL of the API, ending with '/'.
   */
  public static String getBaseUrl(ConverterHost properties) {
    String server = properties.getProperty("ServerURL");
    if (!TextUtil.isEmpty(server)) {
      return server.endsWith("/") ? server : server + "/";
    }
    return properties.getProperty("UseUAT", false) ? UAT_API_URL : API_URL;
  }

  public static String getTokenUrl(ConverterHost properties) {
    if (!TextUtil.isEmpty(properties.getProperty("ServerURL"))) {
      return getBaseUrl(properties) + TOKEN_PATH;
    }
    return properties.getProperty("UseUAT", false) ? UAT_TOKEN_URL : TOKEN_URL;
  }

  @Override
  public void initialize(DatabaseSession context, ConverterHost properties, ConfigSource output)
      throws ConfigException {
    super.initialize(context, properties, output);
    accessTokenUrl = getTokenUrl(properties);
    output.put("baseurl", getBaseUrl(properties));
  }
}
