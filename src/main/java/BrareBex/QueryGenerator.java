package BrareBex;

/**
 * Builds, for a SELECT, the request that the SELECT operation sends (ODataQuery on the table's schema): its URL and
 * the conditions of the WHERE that the server does not take.
 */
public class QueryGenerator {

   public ODataQuery generate(ConverterHost host, String tableName, RequestDescriptor select) throws OAuthException {
      ODataQuery query = new ODataQuery();
      query.setQuery(select);
      query.setContext(ConfigParser.createPlan(host, tableName));
      query.setResultSet(ConfigParser.getTableInfo(host, tableName, true));
      query.setTableName(tableName);
      query.setStatementType(StatementKind.SELECT);
      query.execute();
      return query;
   }
}
