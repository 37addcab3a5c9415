// Stand-in for the vendor's SQL parser component (not rebuilt): it only keeps settings; nothing is parsed, sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded parser (tracing, default catalog and schema, case sensitivity, extensions,
 * argument name, delimiter, prefix, mode, level, timeout, qualifier) and the certificate it is given; its owner
 * reads them back by name with getOption.
 */
class Parser extends ComponentSettings
{
    boolean configuring;

    Parser(ListenerDelegate listener, Object source)
    {
    }

    public void setTracing(boolean value) { set("Tracing", value); }

    public void setDefaultCatalog(String value) { set("DefaultCatalog", value); }

    public void setDefaultSchema(String value) { set("DefaultSchema", value); }

    public void setCaseSensitive(boolean value) { set("CaseSensitive", value); }

    public void setAllowExtensions(boolean value) { set("AllowExtensions", value); }

    public void setArgumentName(String value) { set("ArgumentName", value); }

    public void setDelimiter(String value) { set("Delimiter", value); }

    public void setPrefix(String value) { set("Prefix", value); }

    public void setMode(int value) { set("Mode", value); }

    public void setLevel(int value) { set("Level", value); }

    public void setTimeout(int value) { set("Timeout", value); }

    public void setQualifier(String value) { set("Qualifier", value); }

    public void process(ProtocolCommand certificate) { setCertificate(certificate); }

    public String getOption(String name) { return resolve(name); }
}
