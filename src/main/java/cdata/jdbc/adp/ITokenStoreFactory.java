/*
 * Declares how a token store is obtained for a given cache key.
 */
package cdata.jdbc.adp;

public interface ITokenStoreFactory {
    ITokenStore getStore(String cacheKey)
            throws Exception;
}
