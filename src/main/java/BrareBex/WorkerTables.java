package BrareBex;

/**
 * Groups of ADP tables that the SELECT operation treats specially.
 */
public class WorkerTables
{
  /** Tables read from hr/v2/workers/{ManagerOID}/team-time-cards: ManagerOID is required. */
  public static final String[] MANAGER_TABLES = { "TeamTimeCards", "TeamTimeCardsAllTeams", "TeamTimeCardsDailyTotals", "TeamTimeCardsDayEntries", "TeamTimeCardsHomeLaborAllocations", "TeamTimeCardsPeriodTotals" };

  /** Time card tables paged by date windows and capped at other:maxPageSize. */
  public static final String[] TEAM_TIME_CARD_TABLES = { "TeamTimeCards", "TeamTimeCardsAllTeams", "TeamTimeCardsDailyTotals", "TeamTimeCardsDayEntries", "TeamTimeCardsHomeLaborAllocations", "TeamTimeCardsPeriodTotals", "TimeCardsAllActiveWorkers" };

  /** Staffing tables whose pages hold at most 20 rows. */
  public static final String[] SMALL_PAGE_TABLES = ApiTables.LIMITED_TABLES;
}
