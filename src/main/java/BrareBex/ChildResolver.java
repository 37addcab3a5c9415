/*
 * Contract for fetching a parent row's child rows within a query context.
 */
package BrareBex;

import java.util.List;

interface ChildResolver {

   List<Row> resolveChildren(Row parentRow, QueryNode context, QueryContext2 params) throws Exception;

}
