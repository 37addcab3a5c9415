package BrareBex;

import cdata.jdbc.adp.ITokenStore;
import cdata.jdbc.adp.ITokenStoreFactory;

/**
 * Opens the token store of a setting from the user's token store factory: the setting's
 * configured value is the store's cache key, and its values are the store's tokens.
 */
public class TokenStoreFactory {

   public ConfigResolver createTokenStore(ITokenStoreFactory source, String key, String cacheKey) throws Exception {
      final ITokenStore store = source.getStore(cacheKey);
      if (store == null) {
         throw new OAuthException("tokenstore", "No token store was returned for " + key + ".");
      }
      return new ConfigResolver() {
         public boolean contains(String n) throws Exception {
            return store.readToken(n) != null;
         }

         public String get(String n) throws Exception {
            return store.readToken(n);
         }

         public void setValue(String n, String v) throws Exception {
            store.writeToken(n, v);
         }

         public void setInt(String n, int v) throws Exception {
            setValue(n, String.valueOf(v));
         }

         public void remove(String n) throws Exception {
            setValue(n, null);
         }
      };
   }
}
