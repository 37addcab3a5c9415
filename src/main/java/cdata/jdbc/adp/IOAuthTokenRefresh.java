package cdata.jdbc.adp;

import java.util.Map;

public interface IOAuthTokenRefresh {
    /**
     * Get access/refresh tokens (properties) from a provider
     * @param props properties needed for the provider to generate token
     * @return A set of keys/values for access/refresh tokens
     * @throws Exception related to provider errors
     */
    Map<String, String> refreshToken(Map<String, String> props) throws Exception;
}
