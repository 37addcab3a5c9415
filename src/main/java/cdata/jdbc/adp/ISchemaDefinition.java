/*
 * Declares a listing of schema names and a per-name schema lookup that may throw.
 */
package cdata.jdbc.adp;

import java.util.List;

public interface ISchemaDefinition {
    List<String> listSchemas();
    String getSchema(String schemaName)  throws Exception;
}
