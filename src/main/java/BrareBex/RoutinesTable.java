/*
 * Builds a metadata result with one row per stored procedure in each configured schema, using the
 * columns of a ROUTINES catalog table. execute walks configs.entries, asks each entry's value for
 * its procedures and their parameters, and passes each procedure to buildRoutineRow. The rows are
 * returned as a ListResultSet over this table's columns.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.List;

final class RoutinesTable extends MetadataTable {

   /**
    * A single builder is reused for every row; buildRoutineRow sets the name and parameters before
    * each build.
    */
   private RoutineDefinitionBuilder ddl = new RoutineDefinitionBuilder();

   public RoutinesTable(NamedEntryList query, ColumnDefinition[] fields) throws Exception {
      super(query, fields);
   }

   @Override
   public ResultSet2 execute() throws Exception {

      // Collect one row per procedure of each schema.
      List retval = new ArrayList();
      for (int i = 0; i < configs.entries.size(); i++) {
         ConfigEntry next = configs.entries.get(i);
         ProcedureInfo[] procs = new ProcedureInfo[0];

         // Get the procedures for the catalog.
         try {
            // If listing fails, the error is logged when a logger exists and that schema adds no
            // rows, while the other schemas still run.
            procs = next.value.getProcedures((String)null, (String)null);
         }
         catch (Exception e) {
            if (logger != null) {
               logger.log(0, logTag, TextUtil.getMessage(e));
            }
         }

         // Iterate over each procedure.
         for (int j = 0; j < procs.length; j++) {
            // Get the parameters of the procedure.
            ProcedureParameter[] params = new ProcedureParameter[0];
            try {
               // If the parameters cannot be read, the error is logged and the row is still added,
               // built with no parameters.
               params = next.value.getProcedureParameters((String)null, (String)null, procs[j].getName());
            }
            catch (Exception e) {
               if (logger != null) {
                  logger.log(0, logTag, TextUtil.getMessage(e));
               }
            }
            retval.add(this.buildRoutineRow(next, procs[j], params));
         }
      }
      return new ListResultSet(this.columns, retval);
   }

   private ConfigSource buildRoutineRow(ConfigEntry next, ProcedureInfo procedure, ProcedureParameter[] params) throws OAuthException {
      ConfigSource dataItem = PropertiesFactory.create();
      dataItem.put("SPECIFIC_NAME", procedure.getName());
      // The catalog is always "def", and the schema is the config entry's name.
      dataItem.put("ROUTINE_CATALOG", "def");
      dataItem.put("ROUTINE_SCHEMA", next.name);
      dataItem.put("ROUTINE_NAME", procedure.getName());
      dataItem.put("ROUTINE_TYPE", "PROCEDURE");
      dataItem.put("DATA_TYPE", procedure.getReturnType());
      dataItem.put("ROUTINE_BODY", "SQL");
      this.ddl.setName(procedure.getName());
      this.ddl.setParameters(params);
      // The definition text comes from the procedure's name and parameters set just above.
      dataItem.put("ROUTINE_DEFINITION", this.ddl.build());
      dataItem.put("PARAMETER_STYLE", "SQL");
      dataItem.put("IS_DETERMINISTIC", "YES");
      dataItem.put("SQL_DATA_ACCESS", "CONTAINS SQL");
      dataItem.put("SECURITY_TYPE", "INVOKER");
      dataItem.put("SQL_MODE", "STRICT_TRANS_TABLES,NO_AUTO_CREATE_USER,NO_ENGINE_SUBSTITUTION");
      dataItem.put("ROUTINE_COMMENT", procedure.getDescription());
      dataItem.put("CHARACTER_SET_CLIENT", "utf8");
      dataItem.put("COLLATION_CONNECTION", "utf8_general_ci");
      dataItem.put("DATABASE_COLLATION", "utf8_general_ci");
      return dataItem;
   }
}
