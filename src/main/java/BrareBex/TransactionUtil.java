package BrareBex;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Runs statements of the cache database in a transaction (when asked for) and logs its steps when verbose.
 */
class TransactionUtil {

  public static void begin(DbConnection conn, boolean useTransaction, boolean verbose, Logger2 logger) throws Exception {
    if (useTransaction) {
      conn.getConnection().setAutoCommit(false);
      log(conn, verbose, logger, "Transaction started.");
    }
  }

  public static void commit(DbConnection conn, boolean useTransaction, boolean verbose, Logger2 logger) throws Exception {
    if (useTransaction) {
      conn.getConnection().commit();
      log(conn, verbose, logger, "Transaction committed.");
    }
  }

  public static void rollback(DbConnection conn, boolean useTransaction, boolean verbose, Logger2 logger, Exception cause) throws Exception {
    if (useTransaction) {
      conn.getConnection().rollback();
      log(conn, verbose, logger, "Transaction rolled back: " + TextUtil.getMessage(cause));
    }
  }

  public static void restoreAutoCommit(DbConnection conn, boolean autoCommit) throws Exception {
    if (conn.getConnection().getAutoCommit() != autoCommit) {
      conn.getConnection().setAutoCommit(autoCommit);
    }
  }

  /** Drops the table, its name parts quoted with the database's identifier quote. */
  public static void dropTable(DbConnection conn, Token table) throws Exception {
    Connection c = conn.getConnection();
    String q = c.getMetaData().getIdentifierQuoteString().trim();
    StringBuilder name = new StringBuilder();
    for (String part : new String[] { table.getCatalog(), table.getSchema(), table.getName() }) {
      if (!TextUtil.isEmpty(part)) {
        name.append(name.length() > 0 ? "." : "").append(q).append(part.replace(q, q + q)).append(q);
      }
    }
    try (Statement st = c.createStatement()) {
      st.execute("DROP TABLE " + name);
    }
  }

  private static void log(DbConnection conn, boolean verbose, Logger2 logger, String message) {
    if (verbose && logger != null) {
      logger.log(3, LogCategory.BACKUP.forProvider(conn.getProviderName()), message);
    }
  }
}
