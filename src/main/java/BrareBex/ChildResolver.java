package BrareBex;

import java.util.List;

interface ChildResolver {

   List<Row> resolveChildren(Row parentRow, QueryContext3 context, QueryContext2 params) throws Exception;

}
