package BrareBex;

/**
 * The column and table names that ODataQuery treats specially when it builds $filter.
 */
public class ODataConstants
{
  /** Columns whose equality filter asks for the state at one date: such answers are not paged. */
  public static final String[] DATE_FILTERS = { "AsOfDate" };

  /** The period columns of the time card tables. */
  public static final String[] DATE_ENTITIES = { "TimePeriodStartDate", "TimePeriodEndDate" };

  /** Tables where an equality filter on a period column selects one period: such answers are not paged. */
  public static final String[] ENTITY_A = { "TimeCards", "TimeCardsDailyTotals", "TimeCardsPeriodTotals" };

  /** Tables read in windows of dates by PagedWorkersRequest, which keeps paging them itself. */
  public static final String[] EXCLUDED_ENTITY = WorkerTables.TEAM_TIME_CARD_TABLES;

  /** Tables whose period columns are sent as filters on timeCards/timePeriod. */
  public static final String[] PERIOD_ENTITIES = { "TimeCards", "TimeCardsDailyTotals", "TimeCardsPeriodTotals", "TeamTimeCards", "TeamTimeCardsAllTeams", "TeamTimeCardsDailyTotals", "TeamTimeCardsDayEntries", "TeamTimeCardsHomeLaborAllocations", "TeamTimeCardsPeriodTotals", "TimeCardsAllActiveWorkers" };
}
