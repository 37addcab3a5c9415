package BrareBex;

public class StatementBuilder implements SqlStatementFactory
{
      // Doubles every backslash in the SQL text.
      private StringBuilder escapeBackslashes(String sql) {
          StringBuilder result = new StringBuilder();
          for (int i = 0; i < sql.length(); ++i) {
              char c = sql.charAt(i);
              if (c == '\\') {
                  result.append('\\');
              }
              result.append(c);
          }
          return result;
      }
      @Override
      public AbstractStatement prepareStatement(final ConverterHost conn, final int type, String sql) throws Exception {
          AbstractStatement statement = null;
          final SqlStatementFactory factory = (SqlStatementFactory)User.registry.lookup(ConnectionOption.StatementFactory, null);
          if (factory != null) {
              statement = factory.prepareStatement(conn, type, sql);
              if (statement != null) {
                  return statement;
              }
          }
          final boolean jsonMode = conn.isJsonMode();
          if (!conn.getBoolean("EscapedSQL", true) && sql != null) {
              sql = this.escapeBackslashes(sql).toString();
          }
          SqlQuery queryCtx = null;
          final SqlDialect dialect = conn.getDialect();
          if (type == 1) {
              SqlQuery[] queryCtxList = null;
              if (conn.isPassThroughMode() && !conn.getOption(ConnectionOption.ParseSql, true)) {
                  queryCtxList = new SqlQuery[] { new SqlQuery(sql, null, StatementKind.UNPARSED) };
              }
              else {
                  queryCtxList = SqlQuery.parseAll(sql, dialect);
              }
              if (queryCtxList.length == 1) {
                  queryCtx = queryCtxList[0];
                  statement = this.createStatement(conn, queryCtxList[0]);
                  if (statement instanceof PassThroughStatement) {
                      queryCtx = statement.getQuery();
                  }
              }
              else if (queryCtxList.length > 1) {
                  if (conn.hasProperty("multistatements") && conn.isPassThroughMode()) {
                      queryCtx = new SqlQuery(sql, null, StatementKind.UNPARSED);
                      statement = this.createStatement(conn, queryCtx);
                  }
                  else {
                      queryCtx = queryCtxList[0];
                      final AbstractStatement[] stmtList = new AbstractStatement[queryCtxList.length];
                      for (int x = 0; x < stmtList.length; ++x) {
                          stmtList[x] = this.createStatement(conn, queryCtxList[x]);
                      }
                      statement = new MultiStatement(conn, stmtList);
                  }
              }
          }
          else if (type == 4) {
              statement = new RawStatement();
              if (sql != null && sql.length() > 2 && sql.trim().startsWith("{") && sql.endsWith("}")) {
                  sql = sql.substring(1, sql.length() - 1).trim();
                  queryCtx = SqlQuery.parseCall(sql, dialect);
              }
              else {
                  queryCtx = new SqlQuery(sql, null, StatementKind.SP);
              }
          }
          if (statement == null) {
              throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
          }
          if (!jsonMode && !conn.isPassThroughMode() && !(queryCtx.getStatement() instanceof ParseNode) && queryCtx != null && queryCtx.getParseError() != null && queryCtx.getKind() != StatementKind.SP) {
              throw queryCtx.getParseError();
          }
          statement.setConnection(conn);
          statement.query = queryCtx;
          statement.commandType = type;
          return statement;
      }
      
      @Override
      public AbstractStatement createStatement(final ConverterHost conn, final SqlQuery queryCtx) throws Exception {
          return this.createStatement(conn, queryCtx, false);
      }
      
      public AbstractStatement createStatement(final ConverterHost conn, SqlQuery queryCtx, final boolean forcedPassThru) throws Exception {
          final boolean jsonMode = conn.isJsonMode();
          final boolean updategramsEnabled = conn.getBoolean("allowupdategrams", false);
          int mode = 0;
          AbstractStatement statement = null;
          final SqlStatementFactory factory = (SqlStatementFactory)User.registry.lookup(ConnectionOption.StatementFactory, null);
          if (factory != null) {
              statement = factory.createStatement(conn, queryCtx);
              if (statement != null) {
                  statement.setState(1);
                  if (conn.isEagerInit() || (statement.getCapabilities() & 0x2) == 0x0) {
                      statement.initialize();
                  }
                  return statement;
              }
          }
          if (updategramsEnabled && queryCtx.getUpdategram() != null) {
              statement = new UpdategramStatement();
          }
          else if (queryCtx.getBeginTransaction() != null && !conn.getOption(ConnectionOption.SupportTransaction, false)) {
              statement = new BeginTransactionStatement();
          }
          else if (queryCtx.getCommit() != null && !conn.getOption(ConnectionOption.SupportTransaction, false)) {
              statement = new CommitStatement();
          }
          else if (queryCtx.getCreate() != null) {
              statement = new CreateStatement();
          }
          else if (queryCtx.getDrop() != null) {
              statement = new DropStatement();
          }
          else if (queryCtx.getAlter() != null) {
              statement = new AlterCommand();
          }
          else if (queryCtx.getMemoryQuery() != null) {
              statement = new MemoryQueryTask();
          }
          else if (queryCtx.getLoadMemory() != null) {
              statement = new LoadMemoryQuery();
          }
          else if (queryCtx.getCall() != null) {
              statement = new CallStatement();
          }
          else if (this.isCatalogQuery(conn, queryCtx)) {
              statement = new PassThroughStatement();
              if (conn.getDialect() != null) {
                  queryCtx = SqlQuery.parse(queryCtx.getSql());
              }
          }
          else if (jsonMode) {
              statement = new UnsupportedStatement();
          }
          else if (mode == 0) {
              if (isSequenceStatement(queryCtx)) {
                  statement = new SequenceStatement();
              }
              else if (isDdlStatement(queryCtx) || forcedPassThru) {
                  statement = new FallbackStatement();
              }
              else if (queryCtx.getCache() != null) {
                  statement = new CacheStatement();
              }
              else if (queryCtx.getHistory() != null) {
                  statement = new HistoryStatement();
              }
              else if (queryCtx.getSelect() != null) {
                  if (queryCtx.getSelect().isSingleRow()) {
                      statement = new SingleRowStatement();
                  }
                  else if (isScopeIdentityQuery(queryCtx, queryCtx.getSelect().getTableName())) {
                      statement = new ScopeIdentityStatement();
                  }
                  else if (conn.getBoolean("IncludeDualTable", false) && TableUtil.isDualTable(null, null, queryCtx.getSelect().getTableName())) {
                      statement = new DualStatement();
                  }
                  else {
                      statement = new TableScanStatement();
                  }
              }
              else if (queryCtx.getProcedure() != null) {
                  statement = new ProcedureStatement();
              }
              else if (queryCtx.getView() != null) {
                  if (queryCtx.getView().getSource() != null) {
                      statement = new ViewStatement();
                  }
                  else {
                      statement = new EmptyViewStatement();
                  }
              }
              else if (queryCtx.getDeclare() != null) {
                  statement = new DeclareStatement();
              }
              else if (queryCtx.getRename() != null) {
                  statement = new RenameStatement();
              }
              else if (queryCtx.getUpsert() != null) {
                  statement = new WriteStatement();
              }
              else if (queryCtx.getExec() != null) {
                  statement = new ExecStatement();
              }
              else if (queryCtx.getSchemaOnly() != null) {
                  statement = new SchemaOnlyQuery();
              }
              else if (queryCtx.getUse() != null) {
                  statement = new UseStatement();
              }
              else if (queryCtx.getPrint() != null) {
                  statement = new PrintStatement();
              }
              else if (queryCtx.getFetch() != null) {
                  statement = new FetchStatement();
              }
              else if (queryCtx.getTableRef() != null) {
                  if (TextUtil.equalsIgnoreCase(queryCtx.getTableRef().getType(), "LOCAL VIEW")) {
                      statement = new LocalViewStatement();
                  }
                  else {
                      statement = new TableRefStatement();
                  }
              }
              else if (queryCtx.getCursor() != null) {
                  statement = new CursorStatement();
              }
              else if (conn.getBoolean("autocache", false)) {
                  statement = new CacheStatement();
              }
              else if (queryCtx.isRaw()) {
                  statement = new RawStatement();
              }
              else if (queryCtx.getLocalView() != null || queryCtx.getLocalViewDefinition() != null) {
                  statement = new LocalViewStatement();
              }
              else if (queryCtx.getSelectCommand() != null) {
                  statement = new SelectQueryCommand();
              }
              else if (conn.isPassThroughMode() || queryCtx.getStatement() instanceof ParseNode) {
                  statement = new EmptySelectStatement();
              }
              else if (queryCtx.getIndex() != null) {
                  statement = new IndexStatement();
              }
          }
          if (statement == null) {
              if (queryCtx.error != null) {
                  throw queryCtx.error;
              }
              throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + queryCtx.getSql());
          }
          else {
              statement.setConnection(conn);
              statement.setQuery(queryCtx);
              statement.setState(1);
              if (conn.isEagerInit() || (statement.getCapabilities() & 0x2) == 0x0) {
                  statement.initialize();
              }
              return statement;
          }
      }
      
      private static boolean isCatalogQuery(final ConverterHost conn, final SqlQuery queryCtx) {
          if (queryCtx.getSelect() != null) {
              final Token from = queryCtx.getSelect().getFrom();
              if (from != null) {
                  final Token dbName = from.getBaseTable();
                  final String tblName = dbName.getName();
                  if (!TextUtil.isNullOrEmpty(tblName)) {
                      return TableUtil.isCatalogTable(dbName.getCatalog(), dbName.getSchema(), tblName);
                  }
              }
          }
          return false;
      }
      
      private static boolean isScopeIdentityQuery(final SqlQuery queryCtx, final String name) {
          return name != null && name.equals("") && queryCtx.getSelect() != null && queryCtx.getSelect().getColumns().size() == 1 && queryCtx.getSelect().getColumns().get(0) instanceof ConditionalExpression && TextUtil.equalsIgnoreCase(((SqlIdentifier)queryCtx.getSelect().getColumns().get(0)).getName(), "SCOPE_IDENTITY");
      }
      
      private static boolean isSequenceStatement(final SqlQuery queryCtx) {
          if (queryCtx.getStatement() == null) {
              return false;
          }
          final String name = queryCtx.getStatement().getTableName();
          return name != null && ReservedWords.isSequenceWord(name);
      }
      
      private static boolean isDdlStatement(final SqlQuery queryCtx) {
          if (queryCtx.getStatement() == null) {
              return false;
          }
          final String name = queryCtx.getStatement().getTableName();
          return name != null && ReservedWords.isDdlWord(name);
      }
  }
