/*
 * Decides whether a query against a resource can be paged, and which key columns get special
 * access. prepare stores the statement's table name before handing the query to the base class.
 * isPageable reads that stored name, so it returns false until prepare has run. resolveAccess
 * matches the table and column against fixed table lists and returns a KeyAccess, or null when no
 * rule applies.
 */
package BrareBex;

/**
 * Supports pagination of rows.
 */
public class PaginationQuery extends ApiQueryProcessor {
   //
   // Fields.
   //

   // Resource name.
   private String resourceName;

   //
   // Setup.
   //

   /**
    * Initializes query generator.
    */
   @Override
   public void initialize() throws OAuthException {
      // Each call replaces the inherited generator with a fresh QueryGenerator.
      generator = new QueryGenerator();
   }

   //
   // Overriden methods.
   //

   @Override
   public QueryResult prepare(QueryRequest query) throws Exception {
      // Gets resource name.
      resourceName = query.getTarget().getQuery().getStatement().getTableName();

      // Call previous handler.
      return super.prepare(query);
   }

   /**
    * Paging needs the resource's metadata option other:supportspagination to be true (false if
    * absent) and a limit within other:maxPageSize (100 if absent); with no maxPageSize, a limit of
    * 100 pages and 101 does not.
    */
   @Override
   protected boolean isPageable(RequestDescriptor query) {
      // Any failure, including a metadata lookup that throws, yields no paging rather than an
      // error.
      try {
         if (TextUtil.isEmpty(resourceName)) {
            return false;
         }

         TableInfo metadata = ConfigParser.getTableInfo(connectionProperties, resourceName, true);
         // Tables in the limited list are refused once the limit exceeds 20, whatever their
         // metadata says.
         if (TextUtil.contains(ApiTables.LIMITED_TABLES, resourceName, true) && query.getLimit().getValue(0) > 20) {
            return false;
         }

         if (TextUtil.toBoolean(metadata.getOption("other:supportspagination"), false) && query.getLimit().getValue(0) <= TextUtil.toInt(metadata.getOption("other:maxPageSize"), 100)) {
            return true;
         }

         return false;
      }
      catch (Exception ex) {
         return false;
      }
   }

   @Override
   protected Object resolveAccess(ParseContext context, Token io, String columnName) throws OAuthException {
      // Gets table name without schema.
      String sourceName = io.getName();

      // These four lists are built afresh on each call and only read here.
      String[] noCountTables = { "AssociatePaymentsAllocationsEarningsAndBenefits", "AssociatePaymentsAllocationsEarningSections", "AssociatePaymentsAllocationsNonStatutoryDeductions", "AssociatePaymentsAllocationsStatutoryDeductions", "AssociatePaymentsSummaryEarningsAndBenefits", "AssociatePaymentsSummaryEarningsSections", "AssociatePaymentsSummaryNonStatutoryDeductions", "AssociatePaymentsSummaryPayrollAccumulations", "AssociatePaymentsSummaryStatutoryDeductions", "PayrollMemos", "payrollruns" };
      String[] noCount1Tables = { "WorkAssignmentCustomHistoryCustomGroupAmountFields", "WorkAssignmentCustomHistoryCustomGroupCodeFields", "WorkAssignmentCustomHistoryCustomGroupDateFields", "WorkAssignmentCustomHistoryCustomGroupDateTimeFields", "WorkAssignmentCustomHistoryCustomGroupIndicatorFields", "WorkAssignmentCustomHistoryCustomGroupLinks", "WorkAssignmentCustomHistoryCustomGroupNumberFields", "WorkAssignmentCustomHistoryCustomGroupPercentFields", "WorkAssignmentCustomHistoryCustomGroupStringFields", "WorkAssignmentCustomHistoryCustomGroupTelephoneFields", "WorkAssignmentHistoryAdditionalRemunerations", "WorkAssignmentHistoryAssignedOrganizationalUnits", "WorkAssignmentHistoryAssignedWorkLocations", "WorkAssignmentHistoryCommunicationsEmails", "WorkAssignmentHistoryCommunicationsFaxes", "WorkAssignmentHistoryCommunicationsInstantMessages", "WorkAssignmentHistoryCommunicationsInternetAddresses", "WorkAssignmentHistoryCommunicationsLandlines", "WorkAssignmentHistoryCommunicationsMobiles", "WorkAssignmentHistoryCommunicationsPagers", "WorkAssignmentHistoryCommunicationsSocialNetworks", "WorkAssignmentHistoryHomeOrganizationalUnits", "WorkAssignmentHistoryIndustryClassifications", "WorkAssignmentHistoryOccupationalClassifications", "WorkAssignmentHistoryReport", "WorkAssignmentHistory", "TimeCards", "TimeCardsDailyTotals", "TimeCardsPeriodTotals", "PaidTimeOffBalances", "PaidTimeOffRequests", "PaidTimeOffRequestEntries", "WorkAssignmentHistoryWorkerGroups", "PersonalContacts", "TimeCardsAllActiveWorkers" };
      String[] noCount2Tables = { "TeamTimeCards", "TeamTimeCardsDailyTotals", "TeamTimeCardsHomeLaborAllocations", "TeamTimeCardsPeriodTotals", "TeamTimeCardsAllTeams", "TeamTimeCardsDayEntries" };
      String[] supportsOnly1Tables = { "WorkAssignmentCustomHistoryCustomGroupAmountFields", "WorkAssignmentCustomHistoryCustomGroupCodeFields", "WorkAssignmentCustomHistoryCustomGroupDateFields", "WorkAssignmentCustomHistoryCustomGroupDateTimeFields", "WorkAssignmentCustomHistoryCustomGroupIndicatorFields", "WorkAssignmentCustomHistoryCustomGroupLinks", "WorkAssignmentCustomHistoryCustomGroupNumberFields", "WorkAssignmentCustomHistoryCustomGroupPercentFields", "WorkAssignmentCustomHistoryCustomGroupStringFields", "WorkAssignmentCustomHistoryCustomGroupTelephoneFields", "WorkAssignmentHistoryAdditionalRemunerations", "WorkAssignmentHistoryAssignedOrganizationalUnits", "WorkAssignmentHistoryAssignedWorkLocations", "WorkAssignmentHistoryCommunicationsEmails", "WorkAssignmentHistoryCommunicationsFaxes", "WorkAssignmentHistoryCommunicationsInstantMessages", "WorkAssignmentHistoryCommunicationsInternetAddresses", "WorkAssignmentHistoryCommunicationsLandlines", "WorkAssignmentHistoryCommunicationsMobiles", "WorkAssignmentHistoryCommunicationsPagers", "WorkAssignmentHistoryCommunicationsSocialNetworks", "WorkAssignmentHistoryHomeOrganizationalUnits", "WorkAssignmentHistoryIndustryClassifications", "WorkAssignmentHistoryOccupationalClassifications", "WorkAssignmentHistoryReport", "WorkAssignmentHistory", "WorkAssignmentHistoryWorkerGroups", "WorkerDemographics", "WorkerDemographics", "WorkersBusinessCommunicationEmails", "WorkersBusinessCommunicationFaxes", "WorkersBusinessCommunicationLandlines", "WorkersBusinessCommunicationMobiles", "WorkersBusinessCommunicationPagers", "Workers", "WorkersPersonBirthNamePreferredSalutations", "WorkersPersonBirthNameTitleAffixCodes", "WorkersPersonBirthNameTitlePrefixCodes", "WorkersPersonCommunicationEmails", "WorkersPersonCommunicationFaxes", "WorkersPersonCommunicationLandlines", "WorkersPersonCommunicationMobiles", "WorkersPersonCommunicationPagers", "WorkersPersonGovernmentIDs", "WorkersPersonLegalNamePreferredSalutations", "WorkersPersonLegalNameTitleAffixCodes", "WorkersPersonLegalNameTitlePrefixCodes", "WorkersPersonMilitaryClassificationCodes", "WorkersPhotoLinks", "WorkersPhotos", "WorkersWorkAssignmentReportsTo", "WorkersWorkAssignmentsAssignedOrganizationalUnits", "WorkersWorkAssignmentsAssignedWorkLocations", "WorkersWorkAssignmentsAssignedWorkLocationsCommunicationEmails", "WorkersWorkAssignmentsAssignedWorkLocationsCommunicationFaxes", "WorkersWorkAssignmentsAssignedWorkLocationsCommunicationLandlines", "WorkersWorkAssignmentsAssignedWorkLocationsCommunicationMobiles", "WorkersWorkAssignmentsAssignedWorkLocationsCommunicationPagers", "WorkersWorkAssignmentsHomeOrganizationalUnits", "WorkersWorkAssignmentsHomeWorkLocationCommunicationEmails", "WorkersWorkAssignmentsHomeWorkLocationCommunicationFaxes", "WorkersWorkAssignmentsHomeWorkLocationCommunicationLandlines", "WorkersWorkAssignmentsHomeWorkLocationCommunicationMobiles", "WorkersWorkAssignmentsHomeWorkLocationCommunicationPagers", "WorkersWorkAssignmentsIndustryClassifications", "WorkersWorkAssignments", "WorkersWorkAssignmentsLinks", "WorkersWorkAssignmentsOccupationalClassifications", "WorkersWorkAssignmentsWorkerGroups" };

      // Resolve access for key columns.
      if ((TextUtil.contains(noCount1Tables, sourceName, true) && TextUtil.equalsIgnoreCase("AssociateOID", columnName)) || (TextUtil.contains(noCount2Tables, sourceName, true) && TextUtil.equalsIgnoreCase("ManagerOID", columnName)) || (TextUtil.contains(noCountTables, sourceName, true) && TextUtil.equalsIgnoreCase("ItemId", columnName)) || (TextUtil.equalsIgnoreCase(sourceName, "TimeCards") && TextUtil.equalsIgnoreCase("PeriodCodeValue", columnName))) {
         // This rule runs first, so WorkAssignmentHistory, which sits in both noCount1Tables and
         // supportsOnly1Tables, gets -1 for AssociateOID, while WorkerID on it falls to the next
         // branch and gets 1.
         return new KeyAccess(KeyAccess.Kind.Ultimate, -1);
      }
      else if (TextUtil.contains(supportsOnly1Tables, sourceName, true) && (TextUtil.equalsIgnoreCase(columnName, "AssociateOID") || TextUtil.equalsIgnoreCase(columnName, "WorkerID"))) {
         // Reached only when no rule above matched; Workers with AssociateOID gets 1 here, since
         // Workers is not in noCount1Tables.
         return new KeyAccess(KeyAccess.Kind.Ultimate, 1);
      }
      else if (TextUtil.contains(ApiTables.LIMITED_TABLES, sourceName, true) && (TextUtil.equalsIgnoreCase(columnName, "ItemId") || TextUtil.equalsIgnoreCase(columnName, "JobRequisitionID"))) {
         // A limited table that is also in noCountTables has already returned -1 for ItemId above;
         // JobRequisitionID always lands here for limited tables.
         return new KeyAccess(KeyAccess.Kind.Ultimate, 1);
      }

      // Any other table and column pair gets null.
      return null;
   }
}
