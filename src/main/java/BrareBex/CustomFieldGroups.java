package BrareBex;

/**
 * The groups of a worker's customFieldGroup; each item has an itemID, a nameCode and a value named after the group
 * ("dateFields" holds "dateValue").
 */
public class CustomFieldGroups
{
  public static final String[] TYPES = { "amountFields", "codeFields", "dateFields", "dateTimeFields", "indicatorFields", "numberFields", "percentFields", "stringFields", "telephoneFields" };
}
