package BrareBex;

import java.util.Hashtable;

public class JsonFunctionQuery extends StatementProcessor {
   //
   // Constants.
   //

   // Default factory.
   protected static final ProcessorFactory defaultFactory = new DefaultProcessorFactory();

   // Functions that are replaced by their column arguments.
   public static final String[] JSON_FUNCTIONS = { "JSON_EXTRACT", "JSON_AVG", "JSON_COUNT", "JSON_MAX", "JSON_MIN", "JSON_SUM", "XML_EXTRACT", "EXPR" };

   //
   // Fields.
   //

   // Driver settings.
   private DriverSettings settings;

   // Connection to dataspace.
   private RequestContext connection;

   // Externally provided connection.
   private RequestContext sessionConnection;

   // Query to pivot data.
   private QueryContext pivotQuery;

   // Map of schemas.
   private Hashtable<String, TableSchema> schemaCache;

   // Whether fetch metadata.
   private boolean fetchMetadata = true;
   
   /**
    * Set connection to dataspace.
    * 
    * @param conn Connection to dataspace.
    */
   public void setConnection(RequestContext conn) {
      sessionConnection = conn;
   }

   /**
    * Cleanup resources.
    */
   @Override
   public void cleanup() throws Exception {
      if (connection != null) {
         connection.disconnect();
      }
      connection = null;
      super.cleanup();
   }

   /**
    * Gets used schemas in query.
    * 
    * @return Used schemas in query.
    */
   @Override
   public Hashtable<String, TableSchema> getSchemas() throws Exception {
      if (schemaCache == null) {
         Hashtable<String, TableSchema> result = new Hashtable<String, TableSchema>();

         // Get data sets.
         for (Token table : TableCollector.collect(this.sqlQuery.getStatement())) {
            // Get schema.
            String schema = table.getCatalog();
            String source = table.getSchema();
            String name = table.getName();

            if (schema == null) {
               schema = session.getDefaultCatalog();
            }
            if (source == null) {
               source = session.getDefaultSchema();
            }

            // Get metadata.
            ColumnDefinition[] columns = this.getConnection().getColumns(schema, source, name, (String)null);
            // Create schema.
            if (columns != null && columns.length > 0) {
               result.put(table.getName().toLowerCase(), new TableSchema(columns));
            }
         }

         // Cache schemas.
         this.schemaCache = result;
      }
      return this.schemaCache;
   }

   /**
    * Checks query before execute.
    */
   @Override
   public void checkQuery() throws Exception {
      // Checks base requirements.
      super.checkQuery();

      // Check cache usage.
      if (cacheEnabled) {
         this.reportFeature(128, "CACHE QUERY");
      }

      // Query should be valid.
      if (sqlQuery == null) {
         throw CryptoException.withArgs(ErrorCategory.STMT, "Invalid query [{0}].", new Object[] { "<NULL>" });
      }

      // Table select should have a table.
      if (sqlQuery.getType() == StatementType.SELECT && sqlQuery.getStatement() == null) {
         throw CryptoException.withArgs(ErrorCategory.STMT, "Invalid query [{0}].", new Object[] { sqlQuery.getText() });
      }
   }

   /**
    * Initialize query execution.
    */
   @Override
   public void init() throws Exception {
      // Get driver settings.
      settings = session.getSettings();

      // Create connection to dataspace.
      if (sessionConnection == null && connection == null) {
         connection = session.createConnection(true);
         connection.connect();
      }
   }

   /**
    * Executes query.
    * 
    * @returns The result of query.
    */
   @Override
   public ResultSet2 executeQuery() throws Exception {
      if (this.sqlQuery.getSource() instanceof Container) {
         return executeWithSchema();
      }
      else {
         return executeSimple();
      }
   }

   /**
    * Process result set.
    * 
    * @param rs Result set to process.
    * 
    * @return Processed result set.
    */
   @Override
   protected ResultSet2 postProcess(ResultSet2 rs) throws Exception {
      // Call previous method.
      rs = super.postProcess(rs);

      // Pass result to session listener.
      session.getResultListener().onResult(this.getRequestInfo(), this.sqlQuery, rs);

      // Return result set.
      return rs;
   }

   //
   // Executions.
   //

   /**
    * Executes simple query.
    * 
    * @return Result of the query.
    */
   private ResultSet2 executeSimple() throws Exception {
      preparedHandle = this.getConnection().prepare(new QueryTarget(sqlQuery, referenceType, null, null));
      return this.getConnection().execute(preparedHandle, parameters, resultOptions);
   }

   /**
    * Executes query with schemas.
    * 
    * @return Result of the query.
    */
   private ResultSet2 executeWithSchema() throws Exception {
      // Get used schemas.
      Hashtable<String, TableSchema> schemas = getSchemas();
      if (schemas == null || schemas.size() == 0) {
         throw CryptoException.create(ErrorCategory.STMT, "Unable to get schema.");
      }

      // Get query with replaced columns.
      this.pivotQuery = PivotBuilder.build(sqlQuery, schemas, null);
      QueryContext.resolveFormulas(pivotQuery, session, NameList.of(new String[] { "FormulaAlias" }));

      // Clear function query.
      QueryContext clearQuery = removeFunctionCalls(this.pivotQuery);

      // Execute pivoted query.
      QueryContext query = clearQuery;
      query = (QueryContext)query.clone();
      // Limit response count.
      query = applyLimit(query, settings.maxRows, settings.strictLimit);
      // Apply data source to use.
      query = applyAlias(query, session.getDefaultSchema());
      
      // Execute.
      preparedHandle = this.getConnection().prepare(new QueryTarget(query, 1, null, null));
      ResultSet2 rs = this.getConnection().execute(preparedHandle, parameters, resultOptions);
      
      // Get metadata.
      ColumnDefinition[] metadata = null;
      if (fetchMetadata) {
         try {
            MetadataEngine engine = new MetadataEngine(session, pivotQuery.getStatement());
            metadata = engine.getColumns().toArray(new ColumnDefinition[0]);
         }
         catch (Exception e) {
            // Metadata stays unavailable.
         }
      }

      // Mapper.
      ResultMapper mapper = new ResultMapper();

      // Provide Schema.
      SchemaDescriptor schema = new SchemaDescriptor(this.pivotQuery.getStatement().getItems(), clearQuery.getStatement().getItems(), metadata, rs.getDescriptor());

      // Return result set.
      return new ResultBuilder(session, rs).map(mapper, schema, pivotQuery.getStatement(), true).build();
   }

   /**
    * Gets connection to use.
    * 
    * @return Connection to use.
    */
   private RequestContext getConnection() {
      return sessionConnection != null ? sessionConnection : connection;
   }

   //
   // Static helpers.
   //

   /**
    * Replaces calls of the listed functions by their column arguments.
    */
   private static QueryContext removeFunctionCalls(QueryContext inputQuery) throws Exception {
      ExpressionList items = new ExpressionList();

      for (SqlIdentifier sqlItem : inputQuery.getStatement().getItems()) {
         // Process only functions.
         if (sqlItem instanceof ConditionalExpression) {
            ConditionalExpression function = (ConditionalExpression)sqlItem;
            String name = function.getName();
            ExpressionList<BaseStatement> arguments = function.getArguments();

            boolean addData = true;
            for (int i = 0; i < JSON_FUNCTIONS.length; i++) {
               if (TextUtil.isSame(JSON_FUNCTIONS[i], name)) {
                  // Using original column only.
                  for (BaseStatement argItem : arguments) {
                     if (argItem instanceof SqlIdentifier) {
                        items.add((SqlIdentifier)argItem);
                     }
                  }

                  addData = false;
               }
            }

            if (addData) {
               items.add(sqlItem);
            }
         }
         else {
            items.add(sqlItem);
         }
      }

      // Use cloned query.
      QueryContext query = (QueryContext)inputQuery.clone();
      // Using new list.
      query.getStatement().setItems(items);
      // Return created query.
      return query;
   }

   /**
    * Applies limit to query.
    * 
    * @param query  Input query.
    * @param count  Maximum row count.
    * @param strict Whether to enforce limit.
    * 
    * @return Input query with limit applied or original query if no changes are
    *         required.
    */
   private static QueryContext applyLimit(QueryContext query, int count, boolean strict) throws Exception {
      boolean limit = count > 0 || !strict;

      // Apply limit if necessary.
      if (limit) {
         // Clone query.
         query = (QueryContext)query.clone();

         // Create limiter.
         ColumnNameResolver lp = new ColumnNameResolver();
         // Set number of rows to return.
         lp.setRowCount(count);
         // Limit is lenient unless strict.
         lp.setLenient(!strict);
         // Apply limit.
         lp.apply(query);
      }

      // Return modified or original query.
      return query;
   }

   /**
    * Applies alias to query.
    * 
    * @param query Input query.
    * @param alias Alias to apply.
    * 
    * @return Input query with alias applied.
    */
   private static QueryContext applyAlias(QueryContext query, String alias) throws Exception {
      // Apply alias if necessary.
      if (!TextUtil.isEmpty(alias)) {
         // Clone query.
         query = (QueryContext)query.clone();

         // Create alias replacer.
         AliasReplacer nc = new AliasReplacer();

         // Replace reference to new alias.
         nc.setMode(7);
         nc.setSourceAlias((String)null);
         nc.setTargetAlias(alias);

         // Apply name change.
         nc.apply(query);
      }

      // Return modified or original query.
      return query;
   }
}
