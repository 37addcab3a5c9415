package BrareBex;

/**
 * The columns each worker event of the API carries (with the keys of the worker and work assignment it changes), and
 * the event that changes a worker's custom fields of a group (CustomFieldGroups: "stringFields", ...).
 */
public class WorkerColumns
{
	public static final String[] LEGAL_ADDRESS = { "AssociateOID", "PersonLegalAddressLineOne", "PersonLegalAddressLineTwo", "PersonLegalAddressLineThree", "PersonLegalAddressCityName", "PersonLegalAddressCountrySubdivisionLevel1CodeValue", "PersonLegalAddressCountryCode", "PersonLegalAddressPostalCode" };
	public static final String[] LEGAL_NAME = { "AssociateOID", "PersonLegalNameGivenName", "PersonLegalNameMiddleName", "PersonLegalNameFamilyName1", "PersonLegalNameFamilyName2", "PersonLegalNameNickName" };
	public static final String[] BIRTH_DATE = { "AssociateOID", "PersonBirthDate" };
	public static final String[] MARITAL_STATUS = { "AssociateOID", "PersonMaritalStatusCodeCodeValue", "PersonMaritalStatusCodeEffectiveDate" };
	public static final String[] GENDER = { "AssociateOID", "PersonGenderCodeCodeValue" };
	public static final String[] EDUCATION_LEVEL = { "AssociateOID", "PersonHighestEducationLevelCodeCodeValue" };
	public static final String[] RACE = { "AssociateOID", "PersonRaceCodeCodeValue", "PersonRaceCodeIdentificationMethodCodeCodeValue" };
	public static final String[] MILITARY_CLASSIFICATION = { "AssociateOID", "PersonMilitaryClassificationCodes" };
	public static final String[] ORGANIZATIONAL_UNITS = { "AssociateOID", "ItemID", "AssignedOrganizationalUnits" };
	public static final String[] POSITION = { "AssociateOID", "ItemID", "PositionID" };
	public static final String[] WORKER_TYPE = { "AssociateOID", "ItemID", "WorkerTypeCode" };
	public static final String[] TERMINATION = { "AssociateOID", "ItemID", "TerminationDate", "TerminationReasonCode" };
	public static final String[] BASE_REMUNERATION = { "BaseRemunerationEffectiveDate", "BaseRemunerationAnnualRateAmount", "BaseRemunerationHourlyRateAmount", "BaseRemunerationPayPeriodRateAmount" };
	public static final String[] CF_TYPES = CustomFieldGroups.TYPES;

	/** The event of a custom field group: "dateTimeFields" -> events/hr/v1/worker.custom-field.date-time.change. */
	public static String eventPath(String cftype) {
		String type = cftype.substring(0, cftype.length() - "Fields".length());
		return "events/hr/v1/worker.custom-field." + type.replaceAll("([A-Z])", "-$1").toLowerCase() + ".change";
	}
}
