/*
 * Turns a parsed query into an OData request path. The query builder calls addFilter once per
 * condition, and each accepted condition is stored in the shared filters map under its lower-cased
 * column name. Date values are reformatted and time-period start and end dates are recorded along
 * the way. createSql then calls buildFilterString, which consumes those entries into one $filter
 * expression. It adds $select, $top, $skip and $expand entries and hands what is left of the map
 * to buildQueryString together with the paths. Conditions must therefore be added before createSql
 * runs, and the period-date setters must be called before it as well.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Enumeration;

public class ODataQuery extends QueryBuilder {
   /**
    * Set by addFilter for equality filters on date columns; when true, createSql adds no $top or
    * $skip entries.
    */
   private boolean skipPagination = false;
   private boolean useAlternatePaths = false;
   /**
    * Filled by addFilter from TimePeriodStartDate and TimePeriodEndDate values; buildFilterString
    * reads them only to decide whether to add the closing timePeriod clause.
    */
   private String startDate = "";
   private String endDate = "";
   /**
    * Set only through the public setters, never by addFilter; buildFilterString uses these values
    * for non-suffixed time-period clauses.
    */
   private String startPeriodDate= "";
   private String endPeriodDate="";

   @Override
   public String createSql() throws OAuthException {
      String url = "";
      String[] paths = null;
      if (statementType == StatementKind.SELECT) {
         String firstfilter = "";
         // Alternate paths are used only when they are requested and the table defines them. The
         // itemid filter then becomes the leading itemID clause and is removed, so
         // buildFilterString does not emit it a second time.
         if (useAlternatePaths && !TextUtil.isBlank(resultSet.getOption("other:alternatepaths"))) {
            paths = new String[1];
            paths[0] = resultSet.getOption("other:alternatepaths");
            if (filters.containsKey("itemid")) {
               firstfilter = TextUtil.format("itemID eq '{0}'", escapeLiteral(filters.get("itemid").getValue()));
               if (TextUtil.equalsIgnoreCase(tableName,"PayrollMemos")){
                  filters.put("level", new FilterEntry("level", "acc-all", Operator.EQUAL, new ColumnDefinition("level", "level")));
               }else{
                  filters.put("level", new FilterEntry("level", "details", Operator.EQUAL, new ColumnDefinition("level", "level")));
               }
               filters.remove("itemid");
            } else {
               throw ExceptionFactory.create("Column {0} is required", "ItemId");
            }
         } else {
            // For example, a paths option of "a;b" gives two paths, and all of them are passed to
            // buildQueryString.
            paths = TextUtil.split(resultSet.getOption("other:paths"), ";");
         }

         String addFields = TextUtil.defaultIfEmpty(resultSet.getOption("other:reqselect"), "");
         // For payrollruns, any level other than default needs an itemid filter to still be
         // present in the map at this point.
         if(TextUtil.equalsIgnoreCase(tableName,"payrollruns") && filters.containsKey("level") && !TextUtil.equalsIgnoreCase(filters.get("level").getValue(),"default") && !filters.containsKey("itemid")) {
            throw ExceptionFactory.create("When level is other than 'default' then you should also specify ItemID.");
         }
         if( TextUtil.equalsIgnoreCase(tableName,"TeamTimeCardsDailyTotals") || TextUtil.equalsIgnoreCase(tableName,"TeamTimeCardsDayEntries")){
               filters.put("$expand", new FilterEntry("$expand", "dayEntries", Operator.EQUAL,new ColumnDefinition("$expand", "$expand")));
         }
         String filter = firstfilter + buildFilterString();
         ExprList<SqlIdentifier> selectedColumns = query.getSelectList();
         ArrayList selectedList = new ArrayList();
         boolean selectPossible = true;
         StringBuilder select = new StringBuilder();

         // Builds $select from each selected column's other:select option. With columns whose
         // options are "name" and "id", the result is "name,id". If any option is blank or repeats
         // an earlier one, the partial list is dropped and addFields keeps the table's
         // other:reqselect value.
         for (SqlIdentifier selColumn : selectedColumns) {
            if (TextUtil.equalsIgnoreCase(selColumn.getName(), "*")) {
               continue;
            }
            String requestedSelect = context.findColumn(selColumn.getName()).getOption("other:select");

            if (TextUtil.isBlank(requestedSelect) || selectedList.contains(requestedSelect)) {
               selectPossible = false;
               break;
            }
            selectedList.add(requestedSelect);
            select.append(requestedSelect).append(",");
         }

         if (selectPossible && select.length() > 0) {
            // Drops the trailing comma left by the loop.
            select.setLength(select.length() - 1);
            addFields = select.toString();
         }

         if (!TextUtil.isBlank(addFields)) {
            filters.put("$select", new FilterEntry("$select", addFields, Operator.EQUAL,new ColumnDefinition("CatalogName", "CatalogName")));
         }
         if(!skipPagination && !TextUtil.isBlank(resultSet.getOption("other:supportspagination"))){
            // A limit of 0 becomes a page size of 100, so limit 0 gives $top=100 and limit 25
            // gives $top=25; $skip comes from filterText and defaults to 0.
            String limitValue = (TextUtil.equalsIgnoreCase(TextUtil.toText(limit), "0")) ? "100" : TextUtil.toText(limit);
            filters.put("$top", new FilterEntry("$top", limitValue, Operator.EQUAL, new ColumnDefinition("CatalogName", "CatalogName")));
            filters.put("$skip", new FilterEntry("$skip", (TextUtil.isBlank(filterText) ? "0" : filterText), Operator.EQUAL, new ColumnDefinition("CatalogName", "CatalogName")));
         }
         // An asofdate filter replaces any $select set above with the hire-date field alone.
         if(filters.containsKey("asofdate")){
            filters.put("$select", new FilterEntry("$select", "workers/workAssignments/hireDate", Operator.EQUAL,new ColumnDefinition("CatalogName", "CatalogName")));
         }

        if (!TextUtil.isBlank(filter)) {
            filters.put("$filter", new FilterEntry("$filter", filter, Operator.EQUAL,new ColumnDefinition("CatalogName", "CatalogName")));
         }
         // Only the entries that buildFilterString did not remove, plus the $-prefixed entries,
         // reach buildQueryString.
         url = buildQueryString(filters, paths, true, true);

      } else {
         // Statements other than SELECT ignore the filters and return a fixed path from the table
         // options, preferring the update path for UPDATE when one is set.
         if (statementType == StatementKind.UPDATE && !TextUtil.isBlank(resultSet.getOption("other:updatepath"))) {
            url = resultSet.getOption("other:updatepath");
         } else {
            url = resultSet.getOption("other:post");
         }
      }

      return url;
   }

   @Override
   public boolean addFilter(Operator operator, ResolvedOperand lval, ResolvedOperand rval, boolean validate) throws OAuthException {
      final String FILTER_DATE_FORMAT = "MM/dd/yyyy";
      String columnName = lval.column.getColumnName();
      boolean addFilter = true;

      // By operator precedence, the column must be in DATE_FILTERS, or it must be in DATE_ENTITIES
      // while the table is in ENTITY_A. The operator must also be EQUAL, and the table must not be
      // excluded.
      if ((TextUtil.contains(ODataConstants.DATE_FILTERS, columnName, true) || TextUtil.contains(ODataConstants.DATE_ENTITIES, columnName, true) && TextUtil.contains(ODataConstants.ENTITY_A,tableName,true)) && operator.equals(Operator.EQUAL) && !TextUtil.contains(ODataConstants.EXCLUDED_ENTITY,tableName, true) ) {
         skipPagination = true;
      }
      // A condition is stored only if the column is marked filterable (a missing option counts as
      // false) and supports the operator; otherwise the method returns false.
      if (TextUtil.toBoolean(lval.column.getOption("other:filterable"), false) && ConfigParser.supportsOperator(lval.column.getOption("other:supportedoperators"), operator)) {

         // 91 is the JDBC type code for DATE
         if (lval.column.getType() == 91 || TextUtil.equalsIgnoreCase(columnName,"TimePeriodStartDate")|| TextUtil.equalsIgnoreCase(columnName,"TimePeriodEndDate") ) {
            String format = FILTER_DATE_FORMAT;
            // Without a result set or a server format, values are written as MM/dd/yyyy.
            if (resultSet != null && !TextUtil.isBlank(resultSet.getOption("other:serverdateformat"))) {
               format = resultSet.getOption("other:serverdateformat");
            }
            String adjusted;
            // For IN, each value is reformatted only to record dates, and rval keeps its original
            // values. The first TimePeriodStartDate value fills startDate and the second fills
            // endDate, while any later start values are ignored. Each TimePeriodEndDate value
            // overwrites endDate.
            if(operator==Operator.IN){
              for(final String inDate:rval.getValues()){
                  adjusted = CalendarDate.parse(inDate, false, true).format(format);
                  if (TextUtil.equalsIgnoreCase(columnName,"TimePeriodStartDate") && TextUtil.isBlank(getStartDate())) {
                     setStartDate(adjusted);
                  }else if(TextUtil.equalsIgnoreCase(columnName,"TimePeriodStartDate")&& TextUtil.isBlank(getEndDate())){
                     setEndDate(adjusted);
                  }else if(TextUtil.equalsIgnoreCase(columnName,"TimePeriodEndDate")){
                     setEndDate(adjusted);
                  }
               }
            }else {
               // For a single value the reformatted date replaces rval's value, so the stored
               // filter carries the server format.
               adjusted = CalendarDate.parse(rval.value, false, true).format(format);
               rval.setValue(adjusted);
               if (TextUtil.equalsIgnoreCase(columnName,"TimePeriodStartDate") && TextUtil.isBlank(getStartDate())) {
                  setStartDate(rval.value);
               }else if(TextUtil.equalsIgnoreCase(columnName,"TimePeriodStartDate") && TextUtil.isBlank(getEndDate())){
                  setEndDate(rval.value);
               }else if(TextUtil.equalsIgnoreCase(columnName,"TimePeriodEndDate")){
                  setEndDate(rval.value);
               }
            }
         }

         // a second, different value for a time period column is kept under a "#"-suffixed key
         if (!filters.containsKey(lval.column.getColumnName().toLowerCase()) || TextUtil.equalsIgnoreCase(filters.get(lval.column.getColumnName().toLowerCase()).getValue(),rval.value) || operator == Operator.IN || (!TextUtil.equalsIgnoreCase(columnName, "TimePeriodStartDate") && !TextUtil.equalsIgnoreCase(columnName,"TimePeriodEndDate"))) {
            if(operator == Operator.IN){
               // IN keeps the whole value text so buildFilterString can read its separate values
               // later.
               filters.put(lval.column.getColumnName().toLowerCase(), new FilterEntry(lval.value, rval.valueText, operator, lval.column));
            }else{
               filters.put(lval.column.getColumnName().toLowerCase(), new FilterEntry(lval.value, rval.value, operator, lval.column));
            }
         }else{
            filters.put(lval.column.getColumnName().toLowerCase() + "#", new FilterEntry(lval.value + "#", rval.value, operator, lval.column));
         }

      } else {
         addFilter = false;
      }

      return addFilter;
   }

   private String buildFilterString() throws OAuthException {
      StringBuilder filterBuilder= new StringBuilder();
      String startD ="";
      String endD ="";
      final Enumeration names = filters.keys();
      boolean hasHash = false;

      while (names.hasMoreElements()) {
         hasHash = false;
         // A suffixed entry has the marker stripped from its name, and hasHash routes the lookup
         // below to the "#" key.
         FilterEntry filter = filters.get((String) names.nextElement());
         if (TextUtil.contains(filter.getName(),"#",true)){
            filter.setName(TextUtil.trimChar(filter.getName(),'#'));
            hasHash = true;
         }
         String filterName = filter.getColumn().getColumnName().toLowerCase();
         // The OData field name comes from other:filtername, falling back to
         // other:internalcolumnname. Entries without either, and AssociateOID and asOfDate, are
         // skipped and stay in the map.
         String column = TextUtil.isBlank(filter.getColumn().getOption("other:filtername")) ? filter.getColumn().getOption("other:internalcolumnname") : filter.getColumn().getOption("other:filtername");
         if (TextUtil.equalsIgnoreCase(filterName, "AssociateOID") || TextUtil.equalsIgnoreCase(filterName, "asOfDate") || TextUtil.isBlank(column)) {
            continue;
         }
         // The separator is added only once a clause has already been written.
         if (filterBuilder.length()>1) {
            filterBuilder.append(" and ");
         }
         // For WorkSchedulesEntries, StartDatePeriod maps to ge and EndDatePeriod maps to le; both
         // values are remembered for the open-range clauses added after the loop.
         if (TextUtil.equalsIgnoreCase(tableName,"WorkSchedulesEntries")){
            if (TextUtil.equalsIgnoreCase(filterName,"StartDatePeriod")){
                startD = filters.get(filterName).getValue();
                filterBuilder.append(column).append(" ge '").append(escapeLiteral(startD)).append("'");
            }else if(TextUtil.equalsIgnoreCase(filterName,"EndDatePeriod")){
                endD = filters.get(filterName).getValue();
                filterBuilder.append(column).append(" le '").append(escapeLiteral(endD)).append("'");
             }else {
                filterBuilder.append(column).append(" eq '").append(escapeLiteral(filters.get(filterName).getValue())).append("'");
            }
         }else if(TextUtil.contains(ODataConstants.PERIOD_ENTITIES, tableName, true) && (TextUtil.equalsIgnoreCase(filterName, "TimePeriodStartDate") || TextUtil.equalsIgnoreCase(filterName, "TimePeriodEndDate"))) {
            String date ="";
            // A non-suffixed start clause uses startPeriodDate. A non-suffixed end clause uses
            // endPeriodDate when it is set and the filter's own value otherwise, while a suffixed
            // entry always uses its own value.
            if (hasHash==false){
               if (TextUtil.equalsIgnoreCase(filterName, "TimePeriodStartDate")) {
                  date = startPeriodDate;
               } else if (!TextUtil.isBlank(endPeriodDate)) {
                  date = endPeriodDate;
               }else {
                  date= filters.get(filterName).getValue();
               }
            } else{
            filterName = filterName + "#";
               date= filters.get(filterName).getValue();
            }
               // IN becomes a run of eq clauses joined by " or ", and the trailing " or " is cut
               // off afterwards. The other operators map to ge, le, gt, lt or eq.
               if (filters.get(filterName).getOperator().equals(Operator.IN)){
                  for (final String dateInClause : filters.get(filterName).getValues()) {
                     filterBuilder.append(column).append(" eq '").append(escapeLiteral(dateInClause)).append("'");
                     filterBuilder.append(" or ");
                  }
                  filterBuilder.delete(filterBuilder.lastIndexOf(" or "),filterBuilder.length());
               }else if(filters.get(filterName).getOperator().equals(Operator.BIGGER_EQUAL)){
                  filterBuilder.append(column).append(" ge '").append(escapeLiteral(date)).append("'");
               }else if(filters.get(filterName).getOperator().equals(Operator.SMALLER_EQUAL)){
                  filterBuilder.append(column).append(" le '").append(escapeLiteral(date)).append("'");
               }else if(filters.get(filterName).getOperator().equals(Operator.BIGGER)){
                  filterBuilder.append(column).append(" gt '").append(escapeLiteral(date)).append("'");
               }else if(filters.get(filterName).getOperator().equals(Operator.SMALLER)){
                  filterBuilder.append(column).append(" lt '").append(escapeLiteral(date)).append("'");
               }else{
                  filterBuilder.append(column).append(" eq '").append(escapeLiteral(date)).append("'");
               }
         }else if (TextUtil.contains(ODataConstants.PERIOD_ENTITIES, tableName, true) && TextUtil.equalsIgnoreCase(filterName, "periodCodeValue")){
               if (filters.get(filterName).getOperator().equals(Operator.IN)){
                  for (String dateInClause : filters.get(filterName).getValues()) {
                     filterBuilder.append(column).append(" eq '").append(escapeLiteral(dateInClause)).append("'");
                     filterBuilder.append(" or ");
                  }
                  filterBuilder.delete(filterBuilder.lastIndexOf(" or "),filterBuilder.length());
               }else {
                  filterBuilder.append(column).append(" eq '").append(escapeLiteral(filters.get(filterName).getValue())).append("'");
               }
         }else {
            filterBuilder.append(column).append(" eq '").append(escapeLiteral(filters.get(filterName).getValue())).append("'");
         }
         // Removing the consumed key, including its "#" form for suffixed entries, keeps it out of
         // the map that createSql passes to buildQueryString.
         filters.remove(filterName);
      }
      // A start without an end adds an end bound of today in the server format. An end without a
      // start adds a start bound one day before that end, so an end on day D gives startDate ge D
      // minus one.
      if(!TextUtil.isBlank(startD) && TextUtil.isBlank(endD)){
         filterBuilder.append(" and ");
         filterBuilder.append("schedulePeriod/endDate").append(" le '").append(CalendarDate.now().format(resultSet.getOption("other:serverdateformat"))).append("'");
      }else if(TextUtil.isBlank(startD) && !TextUtil.isBlank(endD)){
         filterBuilder.append(" and ");
         CalendarDate d= CalendarDate.parse(endD, false,true);
         d.addDays(-1);
         filterBuilder.append("schedulePeriod/startDate").append(" ge '").append(d.format(resultSet.getOption("other:serverdateformat"))).append("'");
      }
      // When addFilter recorded a start date but no end date, the time-period start is also
      // bounded above by endPeriodDate.
      if(TextUtil.contains(ODataConstants.PERIOD_ENTITIES, tableName,true) && !TextUtil.isBlank(getStartDate()) && TextUtil.isBlank(getEndDate())){
         filterBuilder.append(" and ");
         filterBuilder.append("timeCards/timePeriod/startDate").append(" le '").append(escapeLiteral(endPeriodDate)).append("'");
      }
      return filterBuilder.toString();
   }

   /**
    * Doubles single quotes for OData string literals, so it's becomes it''s; null is returned as
    * null.
    */
   private static String escapeLiteral(String value) {
      return value == null ? null : value.replace("'", "''");
   }

   public boolean isSkipPagination() {
      return skipPagination;
   }

   public void setStartDate(String startDate){
      this.startDate= startDate;
   }
   public void setEndDate(String endDate){
      this.endDate= endDate;
   }
   public String getStartDate(){
      return startDate;
   }
   public String getEndDate(){
      return endDate;
   }
   public void setStartPeriodDate(String startDate){
      this.startPeriodDate= startDate;
   }
   public void setEndPeriodDate(String endDate){
      this.endPeriodDate= endDate;
   }

   public void setUseAlternatePaths(boolean useAlternatePaths) {
      this.useAlternatePaths=useAlternatePaths;
   }
   public boolean isUseAlternatePaths() {
      return this.useAlternatePaths;
   }
}
