// Stand-in for the vendor's messaging statement session component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded statement session (server, account, database, paging, transaction and commit
 * modes) and the certificate it is sent; its owner reads them back by name with resolve.
 */
class StatementSession extends ComponentSettings
{
  boolean initializing;

  StatementSession(StatementListener listener, Object source)
  {
  }

  public void setActive(boolean value) { set("Active", value); }

  public void setAccount(String value) { set("Account", value); }

  public void setDatabase(String value) { set("Database", value); }

  public void setOffset(int value) { set("Offset", value); }

  public void setLimit(int value) { set("Limit", value); }

  public void setServer(String value) { set("Server", value); }

  public void setCatalog(String value) { set("Catalog", value); }

  public void setTransactionMode(int value) { set("TransactionMode", value); }

  public void setCommitMode(int value) { set("CommitMode", value); }

  public void setTimeout(int value) { set("Timeout", value); }

  public void setSize(long value) { set("Size", value); }

  public void setSchema(String value) { set("Schema", value); }

  public void send(ProtocolCommand certificate) { setCertificate(certificate); }
}
