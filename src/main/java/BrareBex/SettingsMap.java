package BrareBex;

import java.util.LinkedHashMap;

/**
 * Options of the core session with their values, as a provider sets them by default.
 */
public class SettingsMap extends LinkedHashMap<ConnectionOption, Object> {

    public void set(ConnectionOption option, Object value) {
        put(option, value);
    }
}
