package BrareBex;

import java.util.Hashtable;
import java.util.List;

interface AggregateExpression extends QueryOptions {
    public String getLabel();
    public String getDescription();
    public boolean isResolved(Hashtable<String, ShapeColumn> shapeColumns, Hashtable<String, ColumnBinding<ColumnRef, DataRow>> rowsetColumns) ;
    public void apply( DataRow row, int context, Hashtable<String, ShapeColumn> shapeColumns, Hashtable<String, ColumnBinding<ColumnRef, DataRow>> rowsetColumns ) throws Exception;
    public StateHolder2 merge( DataRow aggregated, DataRow row, int context ) throws Exception;
    public List<QueryOptions> transformOptions(List<QueryOptions> options);
    public List<DataRow> expand( QueryContext2 queryContext, int context, Hashtable<String, ShapeColumn> shapeColumns, Hashtable<String, ColumnBinding<ColumnRef, DataRow>> rowsetColumns ) throws Exception;
    public void setPriority( int priority );
    public void reset( );
    public boolean isOptional( );
}
