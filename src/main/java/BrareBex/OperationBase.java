package BrareBex;

/**
 * One operation of an ALTER TABLE statement: what it does, the columns it names, and whether it was given
 * IF EXISTS, IF NOT EXISTS or CASCADE.
 */
public abstract class OperationBase
{
    private final AlterOperation operation;
    private final ExprList<SqlIdentifier> columns;
    private final boolean ifExists;
    private final boolean ifNotExists;
    private final boolean cascade;

    protected OperationBase(final AlterOperation operation, final ExprList<SqlIdentifier> columns, final boolean ifExists,
            final boolean ifNotExists, final boolean cascade) {
        this.operation = operation;
        this.columns = columns;
        this.ifExists = ifExists;
        this.ifNotExists = ifNotExists;
        this.cascade = cascade;
    }

    public AlterOperation getOperation() {
        return this.operation;
    }

    public ExprList<SqlIdentifier> getColumns() {
        return this.columns;
    }

    public boolean isIfExists() {
        return this.ifExists;
    }

    public boolean isIfNotExists() {
        return this.ifNotExists;
    }

    public boolean isCascade() {
        return this.cascade;
    }
}
