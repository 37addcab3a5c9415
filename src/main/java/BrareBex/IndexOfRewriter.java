/*
 * Adjusts an expression tree by overriding four transform hooks of ExpressionRewriter. Column
 * qualifiers and tokens are shifted through RewriteContext.adjustToken using a fixed offset. Calls
 * named INDEXOF become INSTR minus one. Value nodes have their modifier cleared and bit true/false
 * text turned into 1/0. Each hook makes its change and then passes the result to the superclass
 * hook, except the INDEXOF replacements, which are returned directly.
 */
package BrareBex;

/**
 * INDEXOF() is 0 based while INSTR() is 1 based, so INDEXOF calls are rewritten as INSTR() - 1.
 */
public class IndexOfRewriter extends ExpressionRewriter {
	
	private int offset = -1;
	private boolean allowBlank = false;

	public IndexOfRewriter(RewriteContext context, int offset, boolean trimTrailingWhiteSpace, boolean expandInline) {
		super(context, trimTrailingWhiteSpace, expandInline);
		// The offset is handed to RewriteContext.adjustToken for every token and every column
		// qualifier this rewriter sees.
		this.offset = offset;
	}
	
	public void setAllowBlank(boolean b) {
		this.allowBlank = b;
	}

	
	@Override
	protected Expression transformExpression(Expression e) throws Exception {		
		if (e instanceof ColumnRef && e.getQualifier() != null) {
			Token t = RewriteContext.adjustToken(e.getQualifier(), offset);
			// adjustToken returns the same instance when nothing changes, so only a new token
			// rebuilds the reference. The rebuild keeps the name and base expression, and keeps
			// the alias only for quoted references.
			if (t != e.getQualifier()) {
				if (e instanceof TokenColumnRef)
					e = new TokenColumnRef(t);
				else if (e.isQuoted())
					e = new ColumnRef(t, e.getName(), e.getAlias(), e.getBaseExpression());
				else
					e = new ColumnRef(t, e.getName(), e.getBaseExpression());		
			}
		}
		else if (e instanceof HavingClause) {
			HavingClause hc = (HavingClause)e;
			if (StringUtils.equalsIgnoreCase(hc.getName(), "INDEXOF")) {
				hc = new HavingClause("INSTR", hc.getAlias(), hc.getArguments(), hc.isQuoted(), hc.getModifiers());
				// Worked case: if INSTR yields 3, the rewritten expression yields 2. Here the
				// subtraction is wrapped in NestedExpression, unlike the statement-level rewrite
				// below.
				return new NestedExpression(new BinaryExpression(BinaryOperator.MINUS, hc, new FunctionArgs(ValueType.NUMBER, "1") ));
			}			
		}		
		
		return super.transformExpression(e);
	}
	
	@Override
	protected Token transformToken(Token t) throws Exception {
		Token t2 = RewriteContext.adjustToken(t, offset);
		if (t2 != t)
			return super.transformToken(t2);
		return super.transformToken(t);
	}
	
	@Override
	protected BaseStatement transformStatement(BaseStatement e) throws Exception {
		if (e instanceof HavingClause) {
			HavingClause hc = (HavingClause)e;
			if (StringUtils.equalsIgnoreCase(hc.getName(), "INDEXOF")) {
				hc = new HavingClause("INSTR", hc.getAlias(), hc.getArguments(), hc.isQuoted(), hc.getModifiers());
				// Statement-level form of the same rewrite. It returns the bare subtraction, and
				// super.transformStatement is not applied to it.
				return new BinaryExpression(BinaryOperator.MINUS, hc, new FunctionArgs(ValueType.NUMBER, "1") );
			}
		}		
		
		return super.transformStatement(e);
	}
	
	
	@Override
	protected ValueNode transformValue(ValueNode value) throws Exception {
		// Unless setAllowBlank(true) was called, any non-empty modifier is replaced by an empty
		// string.
		if (!allowBlank && !StringUtils.isNullOrEmpty(value.modifier)) {
			value.modifier = "";
		}		
		if (!StringUtils.isNullOrEmpty(value.typeName)) {
			// Only bit-typed values change, and only when the text is true or false in any letter
			// case; any other text is left as is.
			if (StringUtils.equalsIgnoreCase(value.typeName, "bit")) {
				if (StringUtils.equalsIgnoreCase(value.text, "true"))
					value.text = "1";
				else if (StringUtils.equalsIgnoreCase(value.text, "false"))
					value.text = "0";
			}
		}
		return super.transformValue(value);
	}
}
