package BrareBex;

/**
 * A named option of the core session (see ConverterHost.getOption), set by the provider.
 */
public final class ConnectionOption
{
    public static final ConnectionOption SupportTransaction = new ConnectionOption("SupportTransaction");

    private final String name;

    private ConnectionOption(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    // ----- added for area adp: the provider's defaults (ProviderRegistry.defaultSettings) -----
    public static final ConnectionOption PreferredDateFormats = new ConnectionOption("PreferredDateFormats");
    public static final ConnectionOption NormalizationOptions = new ConnectionOption("NormalizationOptions");
    public static final ConnectionOption QueryEvaluation = new ConnectionOption("QueryEvaluation");
    public static final ConnectionOption UseOAuth = new ConnectionOption("UseOAuth");
    public static final ConnectionOption ClientPagingMode = new ConnectionOption("ClientPagingMode");
    public static final ConnectionOption SQLCapabilityCriteria = new ConnectionOption("SQLCapabilityCriteria");
    public static final ConnectionOption ExpandAsteriskColumn = new ConnectionOption("ExpandAsteriskColumn");
    public static final ConnectionOption OAuthGrantType = new ConnectionOption("OAuthGrantType");
}
