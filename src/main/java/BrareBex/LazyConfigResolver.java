package BrareBex;

import cdata.jdbc.adp.ITokenStoreFactory;
import java.util.HashMap;

public class LazyConfigResolver implements ConfigResolver {

   private static final Object loadLock = new Object();
   
   private ITokenStoreFactory source;
   private TokenStoreFactory factory = new TokenStoreFactory();
   private HashMap<String, String> configuration;
   private HashMap<String, ConfigResolver> resolvers = new HashMap<String, ConfigResolver>();
   
   public LazyConfigResolver(ITokenStoreFactory source,
                             HashMap<String, String> configuration) {
      this.source = source;
      this.configuration = configuration;
   }
   
   private ConfigResolver getResolver(String key) throws Exception  {
      
      if (resolvers.containsKey(key)) {
         // Already loaded, return it.
         return resolvers.get(key);
      }
      synchronized (loadLock) {
         // Load the resolver.
         if (resolvers.containsKey(key)) {
            // Already loaded, return it.
            return resolvers.get(key);
         }
         // Try to load it, from the configuration, if it exists.
         boolean hasSetting = configuration.containsKey(key);
         if (!hasSetting) {
            // Missing from the configuration, we don't have it.
            return null;
         }  
         // Call the loading method with the key and value.    
         ConfigResolver resolver = factory.createTokenStore(source, key, configuration.get(key));
         resolvers.put(key, resolver);
         return resolver;
      }
   }
   
   @Override
   public boolean contains(String n) throws Exception {
      return configuration.containsKey(n);
   }

   @Override
   public String get(String n) throws Exception {
      ConfigResolver resolver = getResolver(n);
      if (resolver != null) {
         return resolver.get(n);
      } else {
         // Missing resolver, it doesn't exist
         return null;
      }
   }

   @Override
   public void setValue(String n, String v) throws Exception {
      ConfigResolver resolver = getResolver(n);
      if (resolver != null) {
         resolver.setValue(n, v);
      } else {
         // Missing resolver, it doesn't exist, and it can't be set.
      }
   }

   @Override
   public void setInt(String n, int v) throws Exception {
      ConfigResolver resolver = getResolver(n);
      if (resolver != null) {
         resolver.setInt(n, v);
      } else {
         // Missing resolver, it doesn't exist, and it can't be set.
      }
   }
   
   @Override
   public void remove(String n) throws Exception {
      ConfigResolver resolver = getResolver(n);
      if (resolver != null) {
         resolver.remove(n);
      } else {
         // Missing resolver, nothing to do.
      }
   }

}
