package BrareBex;

/**
 * Staffing tables (job requisitions and applications): the API returns at most 20 rows a page.
 */
public class ApiTables
{
  public static final String[] LIMITED_TABLES = { "JobApplications", "JobApplicationsCommunicationLandlines", "JobApplicationsCommunicationMobiles", "JobRequisitions", "JobRequisitionsOrganizationalUnits" };
}
