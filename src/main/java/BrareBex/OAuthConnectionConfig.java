package BrareBex;

/**
 * Shared base for connection configuration.
 * <p>
 * Standard execution sequence:
 * <pre>
 * initialize(context, properties, output)
 * configureOAuth()
 * configureSso() (SSO only)
 * afterConnect()
 * </pre>
 */
public abstract class OAuthConnectionConfig {
  /**
   * The authentication type in use.
   */
  public enum AuthType {
    OAUTH2,
    OAUTH1,
    BASIC,
    SSO,
    ACCESSTOKEN
  };

  protected AuthType authType = AuthType.OAUTH2;
  protected DatabaseSession context;
  protected ConverterHost properties;
  protected ConfigSource output;
  protected String prefix = OAuthHelper.defaultEndpoint;

  protected String authorizeUrl;
  protected String requestTokenUrl;
  protected String accessTokenUrl;
  protected String scope;
  protected String userName = null;
  protected String password = null;
  protected boolean useCDataCallback = false;

  /**
   * Runs the whole configuration sequence.
   */
  public void connect(DatabaseSession context, ConverterHost properties, ConfigSource output)
      throws ConfigException {
    initialize(context, properties, output);
    configureOAuth();
    if (authType == AuthType.SSO) {
      configureSso();
    }
    afterConnect();
  }

  public void initialize(DatabaseSession context, ConverterHost properties, ConfigSource output)
      throws ConfigException {
    this.context = context;
    this.properties = properties;
    this.output = output;

    ConfigParser.prepareOutput(output, properties);
  }

  public void configureOAuth()
      throws ConfigException {
    output.set("useCDataCallback", TextUtil.fromBoolean(useCDataCallback));

    if (authType == AuthType.OAUTH2) {
      // configure OAuth2 properties
      OAuthHelper.applyOAuth2Params(properties, output, userName, password, prefix);

      // setup OAuth2 properties
      output.set("access_token_url", accessTokenUrl);
      output.set("authorize_url", authorizeUrl);
    } else if (authType == AuthType.OAUTH1) {
      // configure OAuth1 properties
      OAuthHelper.applyAuthParams(properties, output, userName, password, prefix);

      // setup OAuth1 properties
      output.set("authorize_url", authorizeUrl);
      output.set("request_token_url", requestTokenUrl);
      output.set("access_token_url", accessTokenUrl);
      output.set("scope", scope);
    }
  }

  public void configureSso()
      throws ConfigException {
    setIfPresent("usesso");
    setIfPresent("SSOProvider");
    setIfPresent("SSOLoginUrl");
    setIfPresent("SSOUser");
    setIfPresent("SSOPassword");

    try {
      // carry over all SSOProperties
      NameValue[] ssoProps =
          ConfigParser
              .parseProperties(properties
                      .getProperty("SSOProperties"));

      for (NameValue sspi : ssoProps) {
        output.set(sspi.name, sspi.getValue());
      }
    } catch (Exception ex) {
      // trap all exceptions
    }
  }

  public void afterConnect()
      throws ConfigException {
    // Optional hook for driver-specific validation.
  }

  /**
   * Sets the canonical/output property if a value is present.
   *
   * @param name The name of the property.
   * @return True if a value was present.
   * @throws ConfigException
   */
  protected boolean setIfPresent(String name)
      throws ConfigException {
    return setIfPresentFlag(name, false);
  }

  /**
   * Sets the canonical/output property if a value is present. If the property is required a
   * non-empty value is required.
   *
   * @param name The name of the property.
   * @param required Whether a value is required.
   * @return True if a value was present.
   * @throws ConfigException
   */
  protected boolean setIfPresentFlag(String name, boolean required)
      throws ConfigException {
    return setIfPresentWithDefault(name, required, null, false);
  }

  /**
   * Sets the canonical/output property if a value is present. If the property is required a
   * non-empty value is required. If a permitted list is provided it is enforced after trailing
   * forward-slash handling.
   *
   * @param name The name of the property.
   * @param required Whether a value is required.
   * @param permittedValues Comma separated list of permitted values.
   * @param trimTrailingForwardSlash Whether to trim trailing forward-slashes.
   * @return True if a value was present.
   * @throws ConfigException
   */
  protected boolean setIfPresentWithDefault(String name, boolean required, String permittedValues,
      boolean trimTrailingForwardSlash)
      throws ConfigException {
    return setIfPresentWithValue(name, required, permittedValues, trimTrailingForwardSlash, null);
  }

  /**
   * Sets the canonical/output property if a value is present. If the property is required a
   * non-empty value is required. If a permitted list is provided it is enforced after trailing
   * forward-slash handling. If a default value is provided it is set when no value is provided.
   *
   * @param name The name of the property.
   * @param required Whether a value is required.
   * @param permittedValues Comma separated list of permitted values.
   * @param trimTrailingForwardSlash Whether to trim trailing forward-slashes.
   * @param defaultValue The default value.
   * @return True if a value was present.
   * @throws ConfigException
   */
  protected boolean setIfPresentWithValue(String name, boolean required, String permittedValues,
      boolean trimTrailingForwardSlash, String defaultValue)
      throws ConfigException {
    return setPropertyOrFail(name, required, permittedValues, trimTrailingForwardSlash, defaultValue, true);
  }

  /**
   * Sets the canonical/output property if a value is present. If the property is required a
   * non-empty value is required. If a permitted list is provided it is enforced after trailing
   * forward-slash handling. If a default value is provided it is set when no value is provided.
   * <p>
   * Perform formatting checks (trailing forward slash) and permitted value checks.
   *
   * @param name The name of the property.
   * @param required Whether a value is required.
   * @param permittedValues Comma separated list of permitted values.
   * @param trimTrailingForwardSlash Whether to trim trailing forward-slashes.
   * @param defaultValue The default value.
   * @param outputOverride Whether to use the value from the output when present.
   * @return True if a value was present.
   * @throws ConfigException
   */
  protected boolean setPropertyOrFail(String name, boolean required, String permittedValues,
      boolean trimTrailingForwardSlash, String defaultValue, boolean outputOverride)
      throws ConfigException {
    boolean setValue = true;

    // source property is not present or blank
    if (TextUtil.isEmpty(properties.getProperty(name))) {
      if (required && TextUtil.isEmpty(defaultValue)) {
        throw ErrorFactory
            .create(327683, "{0} connection property is required.",
                name);
      }

      if (!TextUtil.isEmpty(defaultValue)) {
        output.set(identity(name), defaultValue);
      } else {
        setValue = false;
      }
    } else { // source property is present
      String value = properties.getProperty(name);
      if (outputOverride && (!TextUtil.isEmpty(output.get(name)))) {
        value = output.get(name);
      }

      value = trimTrailingForwardSlash(value, trimTrailingForwardSlash);
      checkAllowedValue(name, value, permittedValues);

      output.set(identity(name), value);
    }

    return setValue;
  }

  /**
   * Trim trailing forward-slashes (e.g. prefix "callback/" -> "callback")
   *
   * @param value The string to process.
   * @param trimTrailingForwardSlash True to trim.
   * @return The processed string.
   */
  protected String trimTrailingForwardSlash(String value, boolean trimTrailingForwardSlash) {
    if (!trimTrailingForwardSlash) {
      return value;
    }

    if (value.endsWith("/")) {
      return TextUtil.replaceAll(value, "/+$", "");
    }

    return value;
  }

  protected String identity(String name) {
    return name;
  }

  /**
   * Verifies that the given value can be found in the given comma-separated list of permitted
   * values.
   *
   * @param propertyName The name of the property
   * @param valueToCheck The value to check
   * @param permittedValues Comma seperated list of permitted values
   * @throws ConfigException
   */
  protected static void checkAllowedValue(String propertyName, String valueToCheck,
      String permittedValues)
      throws ConfigException {
    if (permittedValues != null) {
      String[] values = TextUtil.split(permittedValues, ",");
      boolean isPermittedValue = false;

      for (String value : values) {
        isPermittedValue = isPermittedValue || TextUtil.equalsIgnoreCase(value, valueToCheck);
      }

      if (!isPermittedValue) {
        throw ErrorFactory
            .create(327683,
                "The specified value: [{0}] is not valid for property: [{1}].", valueToCheck,
                propertyName);
      }
    }
  }
}
