package BrareBex;

import java.util.Vector;

/**
 * Loads the result of a select query into a new table.
 */
class LoadMemoryQuery extends StatementProcessor {
   /**
    * Checks load before execute.
    */
   @Override
   public void checkQuery() throws Exception {
      // Checks base requirements.
      super.checkQuery();

      // Checks cache usage.
      if (cacheEnabled)
         this.addFeature(128, "LOADMEMORY");
   }

   /**
    * Executes load.
    * 
    * @returns The result of load.
    */
   @Override
   public ResultSet2 executeQuery() throws Exception {
      if (isDescribeOnly()) {
         // Create and return empty metadata.
         return new ListResultSet(new ColumnDefinition[0], new Vector<Vector>());
      }

      // Convert import query to select query.
      SelectStatement query = SqlQuery.parse(this.query.getSql()).getSelect();

      // Create query to create table.
      CreateTableStatement ct = new CreateTableStatement(null);

      // Update name of created table
      ct.setTableName(Token.parse(query.getTableName()).build().getCatalog());
      ct.setSelect(query);

      // Execute query.
      SqlProcessor sqp = new SqlProcessor(false);
      sqp.setConnection(session.getExecutor());
      sqp.setSession(session);
      sqp.setQuery(new SqlQuery(null, ct, null));
      sqp.setReferenceType(1);
      sqp.initialize();

      // Return metadata.
      return sqp.execute(this.parameters);
   }
}
