package BrareBex;

/**
 * A query made ready by the query evaluation (ApiQueryProcessor): the request, the parsed SQL the provider runs (its
 * LIMIT only where the server may take it) and the most rows the provider must give (-1: all).
 */
public class QueryResult implements PreparedRequest {
   private final QueryRequest request;
   private final SqlQuery query;
   private final int rowsNeeded;

   public QueryResult(QueryRequest request, SqlQuery query, int rowsNeeded) {
      this.request = request;
      this.query = query;
      this.rowsNeeded = rowsNeeded;
   }

   public QueryRequest getQueryRequest() {
      return request;
   }

   public SqlQuery getQuery() {
      return query;
   }

   public int getRowsNeeded() {
      return rowsNeeded;
   }
}
