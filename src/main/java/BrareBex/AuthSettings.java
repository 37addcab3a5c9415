package BrareBex;

import java.util.Hashtable;

/**
 * What an auth configuration finds: the auth scheme and the connection properties ("Name=Value") it sets.
 */
class AuthSettings {
    private String authScheme = "";
    private final Hashtable<String, String> properties = new Hashtable<String, String>();

    public void setAuthScheme(String authScheme) {
        this.authScheme = authScheme;
    }

    public String getAuthScheme() {
        return authScheme;
    }

    /** Adds a property given as "Name=Value" (names without regard to case). */
    public void addProperty(String nameValue) {
        int eq = nameValue.indexOf('=');
        if (eq <= 0) {
            throw new DriverException(0, "Invalid property '" + nameValue + "': Name=Value expected.");
        }
        properties.put(nameValue.substring(0, eq).trim().toLowerCase(), nameValue.substring(eq + 1));
    }

    /** The value of a property, or null. */
    public String getProperty(String name) {
        return properties.get(name.toLowerCase());
    }
}
