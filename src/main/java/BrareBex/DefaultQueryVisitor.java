package BrareBex;

public class DefaultQueryVisitor extends QueryVisitorBase {}
