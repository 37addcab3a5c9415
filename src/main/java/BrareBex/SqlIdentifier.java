package BrareBex;

public abstract class SqlIdentifier extends BaseStatement implements ExprNode
{
    private final String name;
    private final String alias;
    private final boolean quoted;
    private ServiceConfig typeInfo;
    
    protected SqlIdentifier(final String name, final String alias, final boolean quoted) {
        this.name = name;
        this.alias = alias;
        this.quoted = quoted;
    }
    
    public abstract boolean matches(final String text);
    
    public String getName() {
        return this.name;
    }
    
    public String getAlias() {
        return this.alias;
    }

    public Token getTable() {
        return null;
    }
    
    public String getTableName() {
        final Token dbName = this.getTable();
        if (dbName != null) {
            return dbName.getName();
        }
        return null;
    }
    
    // Table-qualified name, falling back to the alias when there is no name.
    public String getQualifiedName() {
        final StringBuffer buf = new StringBuffer();
        final Token dbName = this.getTable();
        if (dbName != null) {
            buf.append(dbName.getQualifiedName());
        }
        if (buf.length() > 0) {
            buf.append(".");
        }
        if (this.getName() != null) {
            buf.append(this.getName());
        }
        else if (this.getAlias() != null) {
            buf.append(this.getAlias());
        }
        return buf.toString();
    }
    
    public BaseStatement getExpression() {
        return null;
    }
    
    public boolean isComputed() {
        return false;
    }
    
    public boolean isSelectable() {
        return true;
    }
    
    public SqlValue getResultType() {
        final BaseStatement expr = this.getExpression();
        if (expr != null) {
            return expr.getType();
        }
        return SqlValue.undetermined();
    }
    
    public BaseStatement getSource() {
        return null;
    }
    
    public boolean isQuoted() {
        return this.quoted;
    }
    
    public ServiceConfig getTypeInfo() {
        return this.typeInfo;
    }
    
    public void setTypeInfo(final ServiceConfig typeInfo) {
        this.typeInfo = typeInfo;
    }
    
    public void accept(final ExprVisitor visitor) throws Exception {
        visitor.visit(this);
    }
    
    @Override
    protected void copyFrom(final BaseStatement source) {
        this.typeInfo = ((SqlIdentifier)source).typeInfo;
    }

    // ----- added for area sqlengine (criteria) -----
    /** The table that qualifies the identifier, if any. */
    public Token getQualifier() {
        return getTable();
    }

    // ----- added for the rewriters (ColumnHavingRewriter): an alias other than the name -----
    /** Whether the identifier has an alias of its own (one that is not just its name). */
    public boolean hasAlias() {
        return this.alias != null && !this.alias.equals(this.name);
    }

    // ----- added for InfoSchemaRewriter: the name a select item is shown under -----
    /** The alias, else the name. */
    public String getLabel() {
        return this.alias != null ? this.alias : this.name;
    }
}
