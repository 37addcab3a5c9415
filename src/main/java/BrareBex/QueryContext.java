/*
 * Status-aware source of a query plan and its field list.
 */
package BrareBex;

public interface QueryContext extends StatusAware {

	QueryPlan getPlan();

	FieldList getFields();
}
