package BrareBex;

import java.util.Hashtable;

/**
 * Wrapper around query to be executed on server with some additional execution 
 * parameters.
 */
public class QueryTarget {
   //
   // Fields.
   //
   
   // Query to be executed on server.
   private SqlQuery query;
   
   // Reference type.
   private final int type;
   
   // Options for query execution.
   private Hashtable<String, Object> params;

   // Next available reference id.
   private static int nextId = 1;

   // Lock object for reference id.
   private static Object idLock = new Object();
   
   // Reference id.
   private String id = "";
   
   // Data source reference alias.
   private String alias = "";
   
   /**
    * Creates new target query.
    * 
    * @param query  Query to be executed on server.
    * @param type   Type of reference for data sets.      
    */
   public QueryTarget(SqlQuery query, int type) {
      // Initialize reference fields.
      this.query = query;
      this.type = type;
      
      // Generate unique reference id.
      this.id = this.generateId();
   }
   
   /**
    * Creates new target query.
    *  
    * @param query    Query to be executed on server.
    * @param type     Type of reference for data sets.
    * @param id       Reference id.
    */
   public QueryTarget(SqlQuery query, int type, String id) {
      // Initialize reference fields.
      this.query = query;
      this.type = type;
      
      // Create or save reference id.
      if (id != null && id.length() > 0) {
         this.id = id;
      }
      else {
         this.id = this.generateId();
      }
   }
   
   /**
    * Creates new target query.
    *  
    * @param query    Query to be executed on server.
    * @param type     Type of reference for data sets.
    * @param id       Reference id.
    * @param alias    Data source reference alias.
    */
   public QueryTarget(SqlQuery query, int type, String id, String alias) {
      // Initialize reference fields.
      this.query = query;
      this.type = type;
      this.alias = alias;
      
      // Create or save reference id.
      if (id != null && id.length() > 0) {
         this.id = id;
      }
      else {
         this.id = this.generateId();
      }
   }

   /**
    * Gets query to be executed on server.
    * 
    * @return Query to be executed on server.
    */
   public SqlQuery getQuery() {
      return query;
   }

   /**
    * Sets query to be executed on server
    * 
    * @param query Query to be executed on server.
    */
   public void setQuery(SqlQuery query) {
      this.query = query;
   }
   
   /**
    * Gets type of reference for data sets.
    * 
    * @return Reference type.
    */
   public int getType() {
      return this.type;
   }

   /**
    * Sets options for query execution.
    * 
    * @param params Options for query execution.
    */
   public void setParams(Hashtable<String,Object> params) {
      this.params = params;
   }
   
   /**
    * Gets options for query execution.
    * 
    * @return Options for query execution.
    */
   public Hashtable<String, Object> getParams() {
      return this.params;
   }

   /**
    * Gets Reference id.
    * 
    * @return Reference id.
    */
   public String getId() {
      return id;
   }
   
   /**
    * Gets data source reference alias.
    * 
    * @return Data source reference alias.
    */
   public String getAlias() {
      return this.alias;
   }

   //
   // Helpers.
   //
   
   /**
    * Gets next available id.
    * 
    * @return New generated id.
    */
   private String generateId()
   {
      String res;
      
      // Synchronize id generation.
      synchronized (idLock)
      {
         // Save current ID to use.
         int id = QueryTarget.nextId;
         
         // Wrap around before overflow.
         if (QueryTarget.nextId >= Integer.MAX_VALUE - 1) {
            QueryTarget.nextId = 0;
         }
         
         // Increment next available ID.
         QueryTarget.nextId++;
         
         // Create ID string.
         res = id + "";
      }
      
      return res;
   }
}
