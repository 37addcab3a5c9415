package BrareBex;

/**
 * Hands each committed row, as a record of its own, to the row set of the caller.
 */
public class RowSetWriter implements PushCallback {
   private final InsertOptions rowSet;

   public RowSetWriter(InsertOptions rowSet) {
      this.rowSet = rowSet;
   }

   @Override
   public void push(ScriptContext source, RowCursor row) throws OAuthException {
      if(this.rowSet != null) {
         this.rowSet.addRow(new ResultRow2(RowCursor.copy(row, false)));
      }
   }
}
