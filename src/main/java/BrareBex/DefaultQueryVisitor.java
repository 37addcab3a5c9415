/*
 * Adds nothing to TreeVisitor, giving it a concrete public subclass.
 */
package BrareBex;

public class DefaultQueryVisitor extends TreeVisitor {}
