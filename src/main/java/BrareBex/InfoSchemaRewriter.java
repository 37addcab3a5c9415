/*
 * Rewrites a parsed statement tree, replacing parts that can be settled now with literal values
 * and handing the rest to RewriterBase. Conditional, IN, LIKE and comparison expressions whose
 * ColumnResolver reports a constant become FunctionArgs holding the resolved value and type. In
 * the COLUMNS clause, a MetaExpression's request is run against conn and replaced by a boolean
 * literal. Anything unresolved, or whose resolution throws, falls through to the superclass. All
 * resolution shares one lazily created SessionRef scope.
 */
package BrareBex;

public class InfoSchemaRewriter extends RewriterBase {

    private final ConverterHost conn;
    private VariableScope ref;
    private ResolverFactory rf;

    public InfoSchemaRewriter(ConverterHost xconn) {
        this.conn = xconn;
        rf = xconn.getResolverFactory();
    }

    @Override
    protected BaseStatement rewriteStatement(BaseStatement expr) throws Exception {

        if (expr instanceof ConditionalExpression || expr instanceof InExpression || expr instanceof LikeExpression) {
            FunctionArgs handle = this.resolveValue(expr);
            if (handle != null) {
                return handle;
            }
        } else if (expr instanceof MetaExpression) {
            // We are in a context where we can have an existence test!
            if (clause == ClauseType.COLUMNS) {
                RequestDescriptor query = ((MetaExpression)expr).getRequest();
                if (query != null) {
                    // A request that fails validation is not run, and the expression is left to
                    // the superclass.
                    try {
                        Validator.validate(query);
                    }
                    catch (Exception ex) {
                        return super.rewriteStatement(expr);
                    }
                    // The request is passed through a default SqlDatabase with its handler flag
                    // set, and the SQL text it last produced is prepared on conn and executed.
                    // Only whether a row comes back matters: any row gives boolean true, none
                    // gives false.
                    SqlDatabase database = SqlDatabase.createDefault();
                    database.getHandler().setFlag(true);
                    database.execute(query);
                    String q = database.getLastSql();
                    AbstractStatement spi = new StatementBuilder().prepareStatement(conn, 1, q);
                    ResultSet2 result = null;
                    try {
                        result = spi.execute((RequestOptions) null);
                        if (result.hasRows()) {
                            return new FunctionArgs(ValueType.BOOLEAN, "true");
                        }
                        return new FunctionArgs(ValueType.BOOLEAN, "false");
                    }
                    finally {
                        // The result set is closed even when reading it throws, and a failure
                        // while closing is ignored so it cannot replace the returned literal.
                        if (result != null) {
                            try {
                                result.close();
                            }
                            catch (Exception ignored) {
                            }
                        }
                    }

                }
            }
        }
        return super.rewriteStatement(expr);
    }

    @Override
    protected SqlIdentifier rewriteExpression(SqlIdentifier identifier) throws Exception {
        if (clause == ClauseType.COLUMNS) {
            if (identifier instanceof ColumnRef) {
                ColumnRef columnRef = (ColumnRef)identifier;
                BaseStatement inner = columnRef.getExpression();
                if (inner != null) {
                    if (inner instanceof ConditionalExpression) {
                        return new ColumnRef(columnRef.getQualifier(), columnRef.getAlias(), rewriteStatement(inner));
                    }
                }
            } else if (identifier instanceof ConditionalExpression || identifier instanceof InExpression || identifier instanceof ComparisonExpression) {
                    FunctionArgs handle = this.resolveValue(identifier);
                    if (handle != null) {
                        return new ColumnRef(identifier.getLabel(), handle);
                    }
            }
        }
        return super.rewriteExpression(identifier);
    }

    /**
     * Returns null when the expression cannot be reduced to a constant or any resolving step
     * throws; callers then defer to the superclass.
     */
    private FunctionArgs resolveValue(BaseStatement expr) throws Exception {
        ColumnResolver resolver = rf.create(expr);
        boolean resolvable = true;
        if (expr instanceof ConditionalExpression) {
            RowData row = null;
            try {
                row = resolver.resolveRow(getRef());
            }
            catch (Exception ex1) {
                ;
            }
            // A conditional counts as resolvable only when its row resolved, is non-empty and not
            // marked known, and the resolver then reports a constant. An exception while resolving
            // the row leaves row null and so rules it out.
            if (row != null && ! (row.isEmpty()) && ! (row.isKnown())) {
                resolvable = resolver.isConstant();
            } else {
                resolvable = false;
            }
        } else if (expr instanceof InExpression || expr instanceof LikeExpression || expr instanceof ComparisonExpression) {
            resolvable = resolver.isConstant();
        } else {
            resolvable = false;
        }
        if (resolvable) {
            try {
                Object pos = null;
                if (expr instanceof ConditionalExpression) {
                    ConditionalExpression condition = (ConditionalExpression)expr;
                    // A zero-argument conditional whose name is bound in the scope takes the bound
                    // value directly, skipping resolver.resolve.
                    if (condition.getArgs().size() == 0) {
                        if (getRef().getBindings().containsKey(condition.getName())) {
                            pos = getRef().getBindings().get(condition.getName());
                        }
                    }
                }
                if (pos == null) {
                    pos = resolver.resolve(getRef(), null);
                }
                ResolvedType resolvedType = resolver.resolveType(getRef());
                // The resolved type is also passed as the late type only for a LateResolver;
                // otherwise that slot is null.
                ResolvedType lateType = resolver instanceof LateResolver ? resolvedType : null;
                return new FunctionArgs(new TypedValue(resolvedType.dataType, pos, conn, lateType));
            } catch (Exception ignored) {;
            }
        }
        return null;
    }

    private VariableScope getRef() {
        if (ref == null) {
            ref = new SessionRef(conn, null, null);
        }
        return ref;
    }
}
