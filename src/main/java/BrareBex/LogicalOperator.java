package BrareBex;

public enum LogicalOperator {
	And,
	Or
}
