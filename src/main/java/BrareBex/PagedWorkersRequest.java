/*
 * Drives paged reads of worker tables from a JSON web service. configure must run first: it takes
 * page size from the LIMIT and connection options, builds the manager URL for manager tables, and
 * for team time card tables with a start date sets up a 30-day date window. executeQuery builds
 * the request URL and registers repeat elements, fetchData adds column aliases, preProcess sets
 * the next page key after each page, and flushSession cleans and writes rows. Most of the state
 * used here is inherited from the base query class.
 */
package BrareBex;

public class PagedWorkersRequest extends AbstractPagedQuery implements RowProcessor, ResponseChecker {

  boolean supportsPagination;
  /**
   * The LIMIT value, or 0 when there is none; page keys only advance while this is 0.
   */
  private int requestedRows = 0;
  private boolean hasScheduleEntries = false;
  private boolean teamTimeCards = false;
  private boolean hasDateRange = false;
  CalendarDate startDate;
  CalendarDate endDate;
  String dateFormat = "yyyy-MM-dd";
  /**
   * Becomes false once the date window reaches the end date, after which no further date-based
   * page key is set.
   */
  boolean ascendingRange = true;

  public PagedWorkersRequest() {
  }

  @Override
  public void configure(DatabaseSession session) throws OAuthException {
    super.configure(session);
    RequestDescriptor reg = (RequestDescriptor)query.getStatement();
    hasScheduleEntries = TextUtil.equalsIgnoreCase(tableName, "WorkSchedulesEntries");
    teamTimeCards = TextUtil.contains(WorkerTables.TEAM_TIME_CARD_TABLES, tableName, true);
    hasDateRange = !TextUtil.isEmpty(((ODataQuery)tableHandler).getStartDate());
    // Read from other:maxPageSize, defaulting to 100; it is used only to cap team time card pages.
    int maxResultSize = TextUtil.toInt(listener.getOption("other:maxPageSize"), 100);
    requestedRows = 0;
    if (reg.getLimit() != null) {
      requestedRows = reg.getLimitValue();
    }

    // On the first page of a manager table, ManagerOID must appear in the WHERE clause; its
    // URL-encoded value forms hr/v2/workers/<id>, and WorkerLookup runs against that URL.
    if (TextUtil.contains(WorkerTables.MANAGER_TABLES, tableName, true) && TextUtil
        .isEmpty(options.get("rows@next"))) {
      if (TextUtil.isEmpty(ConfigParser.findValue((BaseStatement)reg.getWhere(), "ManagerOID"))) {
        throw ExceptionFactory.create("Column {0} is required",
            "ManagerOID");
      }

      url = baseUrl
          + "hr/v2/workers/" + TextUtil.urlEncode(ConfigParser.findValue((BaseStatement)reg
              .getWhere(), "ManagerOID"));
      options.put("url", url);
      (new WorkerLookup()).execute(session, options, this);
    }

    supportsPagination = TextUtil.equalsIgnoreCase(TextUtil.defaultIfEmpty(listener
        .getOption("other:supportspagination"), "false"), "true");
    if (supportsPagination) {
      // A LIMIT sets the page size directly and turns provider paging off, so LIMIT 50 gives pages
      // of 50.
      if (requestedRows > 0) {
        maxPageSize = pageSize = requestedRows;
        useProviderPaging = false;
      } else {
        maxPageSize = pageSize = TextUtil.toInt(connection.getProperty("PageSize"), 100);
      }

      // Small-page tables are capped at 20, so LIMIT 50 on one of them becomes 20.
      if (TextUtil.contains(WorkerTables.SMALL_PAGE_TABLES, tableName, true) && pageSize > 20) {
        pageSize = 20;
        maxPageSize = 20;
      }

      // This check runs after the small-page cap, so PageSize 150 passes on a small-page table
      // (becoming 20) but throws on any other table.
      if (pageSize > 100) {
        throw ExceptionFactory.create("Page Size value should be between 1 and 100.");
      }

      // Team time card pages are capped at maxResultSize; the cap runs after the 100 check.
      if ((TextUtil.startsWith(tableName, "TeamTimeCards", true) || teamTimeCards) && pageSize > maxResultSize) {
        pageSize = maxResultSize;
        maxPageSize = maxResultSize;
      }
    } else {
      useProviderPaging = false;
    }

    // Walk the date range in windows of 30 days, resuming from the page key.
    if (teamTimeCards && hasDateRange) {
      ((KeyedPageProvider)pageProvider).setKeyed(true);
      // A key containing "|" carries the next window's start before the bar; otherwise the window
      // starts at the query's start date.
      if (!TextUtil.isEmpty(nextPageKey) && nextPageKey.contains("|")) {
        startDate = CalendarDate.parse(TextUtil.split(nextPageKey, "|")[0]);
      } else {
        startDate = CalendarDate.parse(((ODataQuery)tableHandler).getStartDate());
      }

      ((ODataQuery)tableHandler).setStartPeriodDate(startDate.format(dateFormat));
      // Each window spans 30 days. If the end date, or now when none is given, comes first, the
      // window is clamped to it and marked as the last; with an end 45 days after the start, the
      // windows are days 0–30 and then 30–45.
      startDate.addDays(30);
      if (TextUtil.isEmpty(((ODataQuery)tableHandler).getEndDate())) {
        endDate = CalendarDate.now();
      } else {
        endDate = CalendarDate.parse(((ODataQuery)tableHandler).getEndDate());
      }

      if (startDate.getTime() >= endDate.getTime()) {
        ascendingRange = false;
        startDate = endDate;
      }

      ((ODataQuery)tableHandler).setEndPeriodDate(startDate.format(dateFormat));
    }

  }

  @Override
  public void executeQuery() throws OAuthException {
    ((MaskedJsonRequest)rewriter).setRetryOnBadRequest(true);
    url = baseUrl + tableHandler.getSql();
    if (!TextUtil.isEmpty(listener.getOption("other:subrelativexpath"))) {
      result.addSubRepeatElement(listener.getOption("other:subrelativexpath"));
    }

    result.setAccept("application/json;masked=false");
    String[] xpaths = TextUtil.split(listener.getOption("other:relativexpath"), ",");
    // The first comma-separated path becomes relativeXPath, and every path, including the first,
    // is registered as a repeat element.
    relativeXPath = xpaths[0];
    String[] paths = xpaths;
    int count = xpaths.length;

    for (int index = 0; index < count; ++index) {
      String xpath = paths[index];
      result.addRepeatElement(xpath);
    }

    // When IncludeDepartmentId is set, DepartmentId is mapped to a fixed JSON path.
    if (TextUtil.toBoolean(options.get("IncludeDepartmentId"), false)) {
      AbstractQueryBuilder.setElement(options, "DepartmentId", "/json/payrollOutputs/associatePayments/payments/paymentAllocations/payAllocationID/idValue");
    }

  }

  @Override
  public void fetchData() throws OAuthException {
    super.fetchData();
    if (columns != null) {
      // A value stored under a column's internal name is copied to the column's lowercase name,
      // with slashes read as underscores, so internalname "a/b" is looked up as "a_b".
      for (ColumnDefinition col : plan.getColumns()) {
        String internalName = col.getOption("other:internalname");
        if (TextUtil.contains(internalName, "/", false)) {
          internalName = TextUtil.replace(internalName, "/", "_");
        }

        if (!TextUtil.isEmpty(internalName) && columns.containsKey(internalName.toLowerCase())) {
          columns.put(col.getColumnName().toLowerCase(), columns.get(internalName.toLowerCase()));
        }
      }
    }

  }

  @Override
  public boolean supportsProviderPaging() throws OAuthException {
    // With no WHERE clause, or a manager table with a logical WHERE, provider paging is used;
    // otherwise the criteria are processed and paging stays on unless the handler asks to skip it.
    if (query.getStatement().getWhere() == null) {
      return true;
    } else if (TextUtil.contains(WorkerTables.MANAGER_TABLES, tableName, true) && query
        .getStatement().getWhere() instanceof LogicalExpression) {
      return true;
    } else {
      tableHandler.processCriteria(query
          .getStatement().getWhere(), new java.util.ArrayList(), false);
      return !((ODataQuery)tableHandler).isSkipPagination();
    }
  }

  @Override
  public void preProcess(ConfigSource registers) throws OAuthException {
    if (teamTimeCards && hasDateRange) {
      // A full page means more rows may follow, and a short page ends paging. For date windows the
      // key encodes "windowStart|currentKey", using "0" when the current key is empty.
      if (ascendingRange && fetchCount == pageSize && supportsPagination && requestedRows == 0) {
        pageProvider.setNextPageKey(TextUtil.encode(startDate.format(dateFormat) + "|" + TextUtil.defaultIfEmpty(currentPageKey, "0")));
      }
    } else if (fetchCount == pageSize && supportsPagination && requestedRows == 0) {
      // The key is an offset: current key "200" with page size 100 gives "300", and an empty or
      // non-numeric key counts as 0.
      pageProvider.setNextPageKey(TextUtil.valueOf(TextUtil.toInt(currentPageKey, 0) + pageSize));
    }

  }

  @Override
  public void flushSession(ConfigSource registers) throws OAuthException {
    // A zero birth date is written out as blank.
    if (TextUtil.equalsIgnoreCase(registers.get("PersonBirthDate"), "0000-00-00")) {
      registers.put("personbirthdate", "");
    }

    // For the schedule entries table, only rows with a scheduleentryid are written; every other
    // table writes all of its rows.
    if (!hasScheduleEntries || hasScheduleEntries && !TextUtil
        .isEmpty(registers.get("scheduleentryid"))) {
      writeRow(registers);
    }

  }

  @Override
  public void checkForbidden(DatabaseSession session) throws OAuthException {
    ConfigSource reg = session.getHeaders();
    // A codeValue of 403 or a response code of 404 in the headers raises a Forbidden error.
    if (TextUtil.equalsIgnoreCase(reg.get("codeValue"), "403") || TextUtil
        .equalsIgnoreCase(reg.get("response.responseCode"), "404")) {
      throw ErrorFactory.toException(new ErrorInfo("Forbidden"));
    }
  }

}
