/*
 * Builds the column schema for the Workers and WorkersWorkAssignments tables. execute sets the
 * request path and method through readColumns, loads the metadata columns, and adds a
 * PersonBirthDate column for Workers. When includeCustomFields is set, it pages through the
 * workers endpoint 100 records at a time, passing itself to the four-argument execute. processRow
 * counts records and adds one CF_ column per custom field name not seen before; writeColumns
 * finishes. seenFields and rowCount live on the object and accumulate across pages.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;

public class WorkersQuery extends ColumnMetadataBase
{

	/**
	 * Names already turned into columns; a contains check makes lookups linear in the number of
	 * custom fields.
	 */
	private ArrayList<String> seenFields = new ArrayList<String>();
	private int rowCount = 0;

	@Override
	public void readColumns() throws OAuthException
	{
		// Both comparisons ignore case. Any other table name leaves path as it was.
		if (TextUtil.equalsIgnoreCase("WorkersWorkAssignments", tableName))
		{
			path = "json/workers/workAssignments";
		}
		else if (TextUtil.equalsIgnoreCase("Workers", tableName))
		{
			path = "json/workers";
		}

		httpMethod = "get";
	}

	@Override
	public void execute() throws OAuthException
	{
		int lastRowCount = 0;
		int backPage = 0;
		readColumns();
		loadColumnsFromMetadata();

		if (TextUtil.equalsIgnoreCase("Workers", tableName))
		{
			String tempType = "date";
			// MaskSensitiveData defaults to true, so the birth date is typed as a string unless
			// the property is set to false.
			if (connection.getProperty("MaskSensitiveData", true))
			{
				tempType = "string";
			}
			
			SchemaColumn tempColumn = new SchemaColumn(false, "PersonBirthDate", tempType, "person/birthDate", false, "", "PersonBirthDate");
			tempColumn.setAttribute("other:select", "workers/person/birthDate");
			tempColumn.setAttribute("other:internalcolumnname", "person/birthDate");
			tempColumn.setAttribute("other:insert", "applicantOnboarding/applicantPersonalProfile/birthDate");
			tempColumn.setAttribute("other:update", "events[0]/data/transform/worker/person/birthDate");
			columns.add(tempColumn);
		}

		// rowscandepth caps the scan; 0 or a missing value means no cap.
		int debugLength = TextUtil.toInt(connection.getProperty("rowscandepth"), 0);
		
		if (includeCustomFields)
		{
			boolean moreRows;
			result.setPath(path);
			result.setMethod(httpMethod);
			do
			{				
				// $skip advances by 100 per page, matching $top.
				result.setUrl(baseUrl + "hr/v2/workers?$skip=" + backPage + "&$top=" + 100);
			
				try
				{
					execute(rewriter, options, this, result);
				}
				catch (RequestException e)
				{
					// The request exception is marked non-retryable before it is rethrown.
					e.setRetryable(false);
					throw e;
				}

				if (debugLength > 0)
				{
					// The cap is checked only after a whole page, so the scan can overshoot it by
					// up to one page.
					if (debugLength <= rowCount)
					{
						break;
					}
				}

				// keep paging while at least one full page was read and the last page added rows
				if (rowCount >= 100 && lastRowCount < rowCount)
				{
					// Trace: the first page reads 100 records, so rowCount is 100 and skip becomes
					// 100. A second page of 40 gives 140, which is more than 100, so paging
					// continues at skip 200. An empty third page leaves 140, which is not more
					// than 140, so paging stops. The loop ends on a page that adds nothing, not on
					// a short page.
					moreRows = true;
					lastRowCount = rowCount;
					backPage = backPage + 100;
				}
				else
				{
					moreRows = false;
				}
			}
			while (moreRows);
		}

	
		writeColumns();
	}

	@Override
	public void processRow(ConfigSource curData) throws OAuthException
	{
		// This is the count the paging loop in execute compares against.
		rowCount++;

		int counter = 0;
		String[] customFieldTypes = CustomFieldGroups.TYPES;

		for (int i = 0; i < customFieldTypes.length; i++)
		{
			String tempCustomFieldType = customFieldTypes[i];

			counter = 0;

			// counter walks entries 0, 1, 2, … of each field type until an itemid is missing or
			// empty.
			while (true)
			{
				String tempId = curData.get("customfieldgroup_" + tempCustomFieldType + "_" + counter + "_itemid");
				if (TextUtil.isNullOrEmpty(tempId))
				{
					break;
				}

				String tempName = curData.get("customfieldgroup_" + tempCustomFieldType + "_" + counter + "_namecode_codevalue");
				// Spaces are removed, so "Hire Region" becomes column CF_HireRegion. The first
				// record to show a name fixes its type and paths; later duplicates, from any type,
				// add nothing.
				tempName = TextUtil.replace(tempName, " ", "");

				if (!seenFields.contains(tempName))
				{
					seenFields.add(tempName);
					
					String tempColumnType = "String";
					if (TextUtil.equalsIgnoreCase(tempCustomFieldType, "dateFields"))
					{
						tempColumnType = "date";
					}
					else if (TextUtil.equalsIgnoreCase(tempCustomFieldType, "dateTimeFields"))
					{
						tempColumnType = "datetime";
					}
					else if (TextUtil.equalsIgnoreCase(tempCustomFieldType, "numberFields"))
					{
						tempColumnType = "long";
					}
					
					// For type "dateFields" and counter 2, this gives
					// "customfieldgroup_dateFields_2_dateValue".
					String tempColumnNativeQuery = "customfieldgroup_" + tempCustomFieldType + "_" + counter + "_" + TextUtil.replace(tempCustomFieldType, "Fields", "Value");

					SchemaColumn tempColumn = new SchemaColumn(false, "CF_" + tempName, tempColumnType, tempColumnNativeQuery, false, tempName, "Custom field");
					tempColumn.setAttribute("other:cftype", tempCustomFieldType);
					tempColumn.setAttribute("cfitemid", curData.get("customfieldgroup_" + tempCustomFieldType + "_" + counter + "_itemid"));
					// substring drops the last character, so "dateFields" becomes "dateField" in
					// the update paths.
					tempColumn.setAttribute("other:cfupdateitem", "events[0]/data/eventContext/worker/customFieldGroup/" + tempCustomFieldType.substring(0, tempCustomFieldType.length() - 1) + "/itemID");
					tempColumn.setAttribute("other:update", "events[0]/data/transform/worker/customFieldGroup/" + tempCustomFieldType.substring(0, tempCustomFieldType.length() - 1) + "/" + TextUtil.replace(tempCustomFieldType, "Fields", "Value"));
					tempColumn.setAttribute("other:insert", "applicantOnboarding/applicantPayrollProfile/customFieldGroup/" + tempCustomFieldType + "[" + counter + "]/" + TextUtil.replace(tempCustomFieldType, "Fields", "Value"));
					tempColumn.setAttribute("other:cfinsertitem", "applicantOnboarding/applicantPayrollProfile/customFieldGroup/" + tempCustomFieldType + "[" + counter + "]//itemID");
					columns.add(tempColumn);
				}

				counter++;
			}
		}
	}

	@Override
	public Hashtable getValues()
	{
		// Maps lowercase table names to resource file names; this local shadows the inherited
		// columns list inside the method.
		Hashtable columns = new Hashtable();
		columns.put("workers", "WorkersInternal.rsd");
		columns.put("workersworkassignments", "WorkersWorkAssignmentsInternal.rsd");
		return columns;
	}
}
