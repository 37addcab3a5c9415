package BrareBex;

public final class RenameColumnOperation extends OperationBase
{
    private final SqlIdentifier oldColumn;
    private final SqlIdentifier newColumn;
    
    public RenameColumnOperation(final SqlIdentifier oldColumn, final SqlIdentifier newColumn) {
        super(AlterOperation.RENAME_COLUMN, new ExprList<>(), false, false, false);
        this.oldColumn = oldColumn;
        this.newColumn = newColumn;
    }
    
    public SqlIdentifier getOldColumn() {
        return this.oldColumn;
    }
    
    public SqlIdentifier getNewColumn() {
        return this.newColumn;
    }
}
