package BrareBex;

/**
 * The Input_* tables whose rows are given to INSERT and UPDATE as #TEMP tables, and the columns that name them.
 */
public class TempTableNames
{
  public static final String[] TEMP_TABLES = { "Input_AdditionalRemunerations", "Input_configurationTags", "Input_DeductionInputs", "Input_EarningInputs", "Input_ReimbursementInputs" };

  public static final String[] TEMP_COLUMNS = { "AdditionalRemunerations", "configurationTags", "DeductionInputs", "EarningInputs", "ReimbursementInputs" };
}
