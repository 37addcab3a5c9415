/*
 * Base for tasks that back up and restore a table over a database connection: subclasses supply
 * backup and restore, and drop deletes the backup table in its own transaction. The logLevel bit
 * mask gates drop: it starts at 1, so drop does nothing until a subclass sets bit 2, and a
 * successful drop resets it to 1.
 */
package BrareBex;

abstract class BackupTableTask {
   protected DbConnection connection;
   protected Logger2 logger;
   protected int logLevel;
   protected Token backupTable;
   private boolean verbose;

   public BackupTableTask(DbConnection connection, boolean verbose, Logger2 logger) {
      this.connection = connection;
      this.logger = logger;
      this.verbose = verbose;
      this.logLevel = 1;
   }

   public abstract void backup(Token table, TableDefinition definition) throws Exception;

   public abstract void restore(Token table) throws Exception;

   public void drop(Token table) {
      if(this.isEnabled(2)) {
         // The backup table name comes from the first table passed and is reused on later calls.
         if(this.backupTable == null) {
            this.backupTable = createBackupTable(table);
         }

         try {
            boolean autoCommit = this.connection.isAutoCommit();

            try {
               TransactionUtil.begin(this.connection, true, this.verbose, this.logger);
               TransactionUtil.dropTable(this.connection, this.backupTable);
               TransactionUtil.commit(this.connection, true, this.verbose, this.logger);
            } catch (Exception e) {
               // Roll back, then rethrow to the outer catch, which logs at level 2 when a logger
               // exists, so failures inside the transaction are not thrown to the caller.
               TransactionUtil.rollback(this.connection, true, this.verbose, this.logger, e);
               throw e;
            } finally {
               TransactionUtil.restoreAutoCommit(this.connection, autoCommit);
            }

            this.logLevel = 1;
         } catch (Exception e) {
            if(this.logger != null) {
               this.logger.log(2, LogCategory.BACKUP.forProvider(this.connection.getProviderName()), "Unable to drop the backup table of \'{0}\'. Error: {1}", new Object[]{table.getQualifiedName(), TextUtil.getMessage(e)});
            }
         }

      }
   }

   public boolean isEnabled(int flag) {
      // Bitwise test: logLevel 3 & 2 = 2 gives true, while 1 & 2 = 0 gives false.
      return (flag & this.logLevel) > 0;
   }

   protected static Token createBackupTable(Token table) {
      // Keeps the catalog and schema and appends a fixed suffix to the table name.
      String name = table.getName() + "_cdata_backup_table_";
      return Token.of(table.getCatalog(), table.getSchema(), name).build();
   }
}
