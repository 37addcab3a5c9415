/*
 * Expression rewriter for the TIMESTAMP function, accepting one- or two-argument calls through
 * canRewrite and returning every other expression unchanged.
 */
package BrareBex;

// Rewrites TIMESTAMP(date[, time]) into CAST(date[ ' ' time], 'timestamp').
final class TimestampRewriter implements ExpressionRewriter {

	/**
	 * Shared, immutable-looking literal argument lists reused in every rewritten expression.
	 */
	private static final FunctionArgs SPACE_STRING = new FunctionArgs( new LiteralValue( ValueType.STRING, " " ) );
	private static final FunctionArgs TIMESTAMP_STRING = new FunctionArgs( new LiteralValue( ValueType.STRING, "timestamp" ) );

	@Override
	public BaseStatement rewrite ( final SqlIdentifier expression ) throws Exception {
		// rewrite checks only the name before casting, so callers are expected to call canRewrite
		// first; an identifier named TIMESTAMP that is not a ConditionalExpression would fail the
		// cast.
		if ( TextUtil.equalsIgnoreCase( "TIMESTAMP", expression.getName() ) ) {
			final ConditionalExpression orig = (ConditionalExpression)expression;
			final ExprList operands = new ExprList();
			// For example, TIMESTAMP(d, t) becomes CAST(CONCAT(d, ' ', t), 'timestamp'), keeping
			// the original alias; with any other argument count the arguments are copied as they
			// are.
			if ( orig.getArguments().size() == 2 ) {
				final ExprList timeOps = new ExprList();
				timeOps.add( orig.getArguments().get( 0 ) );
				timeOps.add( TimestampRewriter.SPACE_STRING );
				timeOps.add( orig.getArguments().get( 1 ) );
				operands.add( new ConditionalExpression( "CONCAT", timeOps ) );
			}
			else {
				operands.addAll( orig.getArguments() );
			}
			operands.add( TimestampRewriter.TIMESTAMP_STRING );
			return new ConditionalExpression( "CAST", orig.getAlias(), operands );
		}
		return expression;
	}

	@Override
	public boolean canRewrite (final SqlIdentifier expression ) {
		if(!(expression instanceof ConditionalExpression)) {
			return false;
		}
		final ConditionalExpression cond = (ConditionalExpression)expression;
		return TextUtil.equalsIgnoreCase( "TIMESTAMP", cond.getName() ) && (1 == cond.getArguments().size() || 2 == cond.getArguments().size());
	}
}
