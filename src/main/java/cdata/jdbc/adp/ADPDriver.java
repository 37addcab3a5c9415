package cdata.jdbc.adp;

import BrareBex.ConnectionHelper;
import BrareBex.ConnectionInfo;
import BrareBex.LicenseExceptions;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver for ADP: takes jdbc:adp:Prop=Value;Prop=Value;... URLs.
 */
public class ADPDriver implements Driver {

    public static final String URL_PREFIX = "jdbc:adp:";
    static final int MAJOR_VERSION = 1;
    static final int MINOR_VERSION = 0;

    static {
        try {
            DriverManager.registerDriver(new ADPDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public boolean acceptsURL(String url) throws SQLException {
        return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length());
    }

    /**
     * Reads the connection string of the URL and the Properties into the connection's settings.
     */
    private ConnectionInfo parse(String url, Properties info) throws SQLException {
        try {
            return new ConnectionInfo(url.substring(URL_PREFIX.length()), info);
        } catch (Exception ex) {
            throw ConnectionHelper.wrapException(ex);
        }
    }

    /**
     * Returns null for the URL of another driver.
     */
    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        ConnectionInfo settings = parse(url, info);
        if (settings.isEmpty()) {
            throw ConnectionHelper.createException(LicenseExceptions.localize(
                    "[{0}]: The connection string cannot be empty", getClass().getName()));
        }
        return new ADPConnection(url, settings);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            throw ConnectionHelper.createException(LicenseExceptions.localize("Invalid URL [{0}].", url));
        }
        Map<String, String> settings = parse(url, info).getSettings();
        DriverPropertyInfo[] props = new DriverPropertyInfo[settings.size()];
        int i = 0;
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            props[i++] = new DriverPropertyInfo(setting.getKey(), setting.getValue());
        }
        return props;
    }

    @Override
    public int getMajorVersion() {
        return MAJOR_VERSION;
    }

    @Override
    public int getMinorVersion() {
        return MINOR_VERSION;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported."));
    }
}
