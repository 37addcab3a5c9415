package BrareBex;

/**
 * An expression within a SQL WHERE clause.
 */
public final class ComparisonExpression 
		extends SqlIdentifier {

    private final BaseStatement left;
    private final BaseStatement right;
    private final boolean negated;
    
    /**
     * Public constructor sets the associated {@link BaseStatement} 
     * and the negation.
     * @param left
     * @param right 
     * @param negation negation
     */
    public ComparisonExpression(String name, String alias, BaseStatement left, BaseStatement right, boolean negation) {
       super(name, alias, alias != null);
       this.left = left;
       this.right = right;
       this.negated = negation;
    }
    
    /**
     * Public constructor sets the associated {@link BaseStatement} 
     * and the negation.
     * @param left
     * @param right 
     * @param negation negation
     */
    public ComparisonExpression(String name, BaseStatement left, BaseStatement right, boolean negation) {
       this(name, name, left, right, negation);
    }
    
    /**
     * Returns the left operand.
     * @return
     */
    public BaseStatement getLeft() {
       return this.left;
    }
    
    /**
     * Returns the right operand.
     * @return
     */
    public BaseStatement getRight() {
       return this.right;
    }
    
    /**
     * Returns true if this is a negated statement.
     * @return if this is a negated statement.
     */
    public boolean isNegated() {
       return this.negated;
    }
    
    @Override
    public BaseStatement asStatement() {
    	return this;
    }
    
    @Override
	public boolean isEmpty() {
      if (this.left == null || this.right == null) {
         return false;
      }
      return this.left.isEmpty() && this.right.isEmpty();
    }

	@Override
   	public SqlValue getType() {
	    
	    // General expressions.
	    if (!isEmpty()) {
	    	return SqlValue.undetermined();
	    }
	    
	    // Constants or NULL.
	    SqlValue leftType = this.left.getType();
	    SqlValue rightType = this.right.getType();
	    boolean isLeftNull = leftType == null || ValueType.NULL == leftType.getValueType();
	    boolean isRightNull = rightType == null || ValueType.NULL == rightType.getValueType();
	    
	    // Determine the result based the truth table.
	    boolean isNullResult = false;
	    if (isLeftNull && isRightNull) {
	        isNullResult = false;
	    } else if (isLeftNull != isRightNull) {
	        isNullResult = true;
	    } else {
	        isNullResult = !leftType.equals(rightType);
	    }
	    
	    // Negate it.
	    if (this.negated) {
	        isNullResult = isNullResult == false;
	    }
	    
	    // Result of the operation.
	    return isNullResult ? SqlValue.ofTrue() : SqlValue.ofFalse(); 
	    
   	}

	@Override
	public Object clone() {
		ComparisonExpression c = new ComparisonExpression(getName(), getAlias(), this.left, this.right, this.negated);
    	c.copyFrom(this);
		return c;
	}

	@Override
	public boolean matches(String attName) {
		return attName != null && attName.equalsIgnoreCase(getName());
	}

}
