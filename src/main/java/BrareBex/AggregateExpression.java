/*
 * Declares the contract for an aggregate expression. It reports whether it is resolved against
 * shape columns and rowset columns keyed by name, applies itself to a row in an int context,
 * merges a row into an aggregated row and expands into rows. It can also be reset, given a
 * priority and marked optional.
 */
package BrareBex;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

interface AggregateExpression extends QueryOptions {
    public String getLabel();
    public String getDescription();
    public boolean isResolved(Hashtable<String, ColumnDefinition> shapeColumns, Hashtable<String, Map.Entry<ColumnRef, Row>> rowsetColumns) ;
    public void apply( Row row, int context, Hashtable<String, ColumnDefinition> shapeColumns, Hashtable<String, Map.Entry<ColumnRef, Row>> rowsetColumns ) throws Exception;
    public StateHolder2 merge( Row aggregated, Row row, int context ) throws Exception;
    public List<QueryOptions> transformOptions(List<QueryOptions> options);
    public List<Row> expand( QueryContext2 queryContext, int context, Hashtable<String, ColumnDefinition> shapeColumns, Hashtable<String, Map.Entry<ColumnRef, Row>> rowsetColumns ) throws Exception;
    public void setPriority( int priority );
    public void reset( );
    public boolean isOptional( );
}
