/*
 * Sends worker updates as HTTP events. sendUpdates first calls prepareUpdate, then takes the
 * changed columns either from the "updatecolumns" context property or from the table handler's
 * filters. For the Workers and WorkersWorkAssignments tables, it maps groups of column names to
 * specific event or PUT endpoints and posts a separate event for each custom-field type. Other
 * tables get one generic event. Each request goes through postEvent, which passes this object as
 * the record handler, and any record returned through addRecord marks the update as affecting one
 * row.
 */
package BrareBex;

import java.util.Enumeration;
import java.util.Hashtable;

public class WorkerEventUpdater extends EventOperation implements RecordHandler {

	/**
	 * Lowercased column name mapped to its new value and column definition for the current update.
	 */
	private Hashtable<String, FilterEntry> columns;
	/**
	 * Rebuilt by filterCfColumns for each custom-field type, then posted as that type's event.
	 */
	private Hashtable<String, FilterEntry> cfColumns;
	private boolean hasUpdateColumns = false;

	/**
	 * Set only by addRecord, so rows affected is reported only when some response produced a
	 * record.
	 */
	private boolean dirty;

	@Override
	public void prepareUpdate() throws OAuthException {
		// When the "updatecolumns" property is absent, the table handler is executed so that its
		// filters hold the update values.
		hasUpdateColumns = context.getProperty("updatecolumns") != null;

		dirty = false;
		if (!hasUpdateColumns) {
			tableHandler.execute();
		}

		httpMethod = "post";
		// This default POST URL is used only by the generic branch for tables other than the two
		// worker tables.
		url = baseUrl + tableHandler.getSql();
	}

	@Override
	public void sendUpdates() throws OAuthException {

		prepareUpdate();
		columns = hasUpdateColumns ? (Hashtable<String, FilterEntry>) context.getProperty("updatecolumns") : tableHandler.getFilters();

		StringBuilder updateCols = new StringBuilder();

		// Hashtable order is unspecified, so the joined list is meant only for the substring
		// checks below.
		Enumeration<String> e = columns.keys();

		while (e.hasMoreElements()) {
			updateCols.append(e.nextElement()).append(",");
		}

		String columnNames = updateCols.toString();

		// Workers updates must include associateoid, because the stored record is fetched by it,
		// with quotes doubled in the value.
		if (TextUtil.equalsIgnoreCase(tableName, "Workers")) {
			// Load the required columns from the stored worker record
			ConfigSource[] rows = QueryUtils.queryRows(
					"SELECT * FROM " + tableName + " WHERE AssociateOID='"
							+ String.valueOf(columns.get("associateoid").getValue()).replace("'", "''") + "'",
					connection);
			if (rows.length == 0) {
				throw ErrorFactory.invalid("Invalid value in the Column: {0}", "AssociateOId");
			}
			// Required columns missing from the update are filled with the stored values, as
			// equality filters.
			loadColumnsFromRecord(requiredColumnNames(), rows[0]);
		}

		if (TextUtil.equalsIgnoreCase(tableName, "Workers") || TextUtil.equalsIgnoreCase(tableName, "WorkersWorkAssignments")) {

			if (TextUtil.equalsIgnoreCase(tableName, "Workers")) {
				if (TextUtil.contains(columnNames, "LegalAddress", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.legal-address.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.LEGAL_ADDRESS)));
				}
				if (TextUtil.contains(columnNames, "LegalName", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.legal-name.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.LEGAL_NAME)));
				}
				if (TextUtil.contains(columnNames, "PersonBirthDate", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.birth-date.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.BIRTH_DATE)));
				}
				if (TextUtil.contains(columnNames, "maritalStatusCode", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.marital-status.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.MARITAL_STATUS)));
				}
				if (TextUtil.contains(columnNames, "genderCode", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.gender.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.GENDER)));
				}
				if (TextUtil.contains(columnNames, "highestEducationLevelCode", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.highest-level-education.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.EDUCATION_LEVEL)));
				}
				if (TextUtil.contains(columnNames, "raceCode", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.race.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.RACE)));
				}
				if (TextUtil.contains(columnNames, "personmilitary", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.military-classification.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.MILITARY_CLASSIFICATION)));
				}
			} else if (TextUtil.equalsIgnoreCase(tableName, "WorkersWorkAssignments")) {
				if (TextUtil.contains(columnNames, "assignedOrganizationalUnits", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.work-assignment.worker-type.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.ORGANIZATIONAL_UNITS)));
				}
				if (TextUtil.contains(columnNames, "PositionID", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.work-assignment.assigned-organizational-units.modify", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.POSITION)));
				}

				if (TextUtil.contains(columnNames, "WorkerTypeCode", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.work-assignment.worker-type.change", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.WORKER_TYPE)));
				}
				// Termination needs both TerminationDate and ItemId to appear among the changed
				// columns.
				if (TextUtil.contains(columnNames, "TerminationDate", true) && TextUtil.contains(columnNames, "ItemId", true)) {
					postEvent(baseUrl + "events/hr/v1/worker.work-assignment.terminate", "post",
							buildEvent("other:update", selectColumns(WorkerColumns.TERMINATION)));
				}

				if (TextUtil.contains(columnNames, "additionalRemunerations", true)) {
					// This endpoint is addressed by worker and assignment id, so both columns must
					// be present.
					if (!columns.containsKey("associateoid")
							|| !columns.containsKey("itemid")) {
						throw ErrorFactory.required("Column {0} is required", "associateoid and itemid");
					}
					url = TextUtil.format(baseUrl + "hr/worker-profile/v1/workers/{0}/work-assignments/{1}/additional-remunerations",
							new String[] { columns.get("associateoid").getValue(),
									columns.get("itemid").getValue() });
					String json = columns.get("additionalremunerations").getValue();
					// A value naming an input table or a "#temp" source is replaced by an event
					// built from the column, not sent as raw JSON.
					if (TextUtil.startsWith(json, "Input_AdditionalRemunerations", true)
							|| TextUtil.endsWith(json, "#temp", true)) {
						json = buildEvent("other:insert", selectColumns(new String[] { "additionalremunerations" }));
					}

					postEvent(url, "put", "{\"additionalRemunerations\": " + json + "}");
				}

				if (TextUtil.contains(columnNames, "baseRemuneration", true)) {
					// All three columns are checked before the date is reformatted, so a missing
					// date cannot fail the parse step.
					if (!columns.containsKey("baseremunerationeffectivedate")
							|| !columns.containsKey("associateoid")
							|| !columns.containsKey("itemid")) {
						throw ErrorFactory
								.required("At least Columns BaseRemunerationEffectiveDate, AssociateOID, ItemID  are required to update BaseRemenarations");
					}

					// Normalize the effective date to yyyy-MM-dd
					columns.get("baseremunerationeffectivedate").setValue(CalendarDate
							.parse(columns.get("baseremunerationeffectivedate").getValue(), false, true).format("yyyy-MM-dd"));
					url = TextUtil.format(baseUrl + "hr/worker-profile/v1/workers/{0}/work-assignments/{1}/base-remuneration",
							new String[] { columns.get("associateoid").getValue(),
									columns.get("itemid").getValue() });
					// The body holds only the base-remuneration columns, placed at paths taken
					// from their "other:update" options.
					postEvent(url, "put", buildJson(WorkerColumns.BASE_REMUNERATION));
				}
			}

			// Runs for both worker tables after their specific events, adding associateoid so each
			// custom-field event identifies the worker.
			for (String _cftype : WorkerColumns.CF_TYPES) {
				filterCfColumns(_cftype);
				if (cfColumns.size() > 0) {
					if (columns.containsKey("associateoid")) {
						cfColumns.put("associateoid", columns.get("associateoid"));
					}
					// The event tag comes from the listener option "other:updatetag" and defaults
					// to "other:update".
					postEvent(baseUrl + WorkerColumns.eventPath(_cftype), "post",
							buildEvent(TextUtil.isEmpty(listener.getOption("other:updatetag")) ? "other:update"
									: listener.getOption("other:updatetag"), cfColumns));
				} 
			}

		} else {
			// Unlike the worker events, the generic event is wrapped in an "events" array.
			postEvent(url, "post",
					"{  \"events\": [" + buildEvent(
							TextUtil.isEmpty(listener.getOption("other:updatetag")) ? "other:update"
									: listener.getOption("other:updatetag"),
							columns) + "] }");

		}

		// One row is reported however many events were posted.
		if (dirty) {
			ResultUtils.setRowsAffected(context, 1);
			ResultUtils.setRecords(context, records);
		}
	}

	/**
	 * Skips empty URLs, and sends nothing at all when no rewriter is configured.
	 */
	private void postEvent(String url, String method, String data) throws OAuthException {
		if (TextUtil.isEmpty(url))
			return;
		// The shared result object is filled and then executed, so every request overwrites the
		// previous URL, method and body.
		if (rewriter != null) {
			result.setContentType(contentType);
			result.setMethod(method);
			result.setPostData(data);
			result.setUrl(url);
			execute(rewriter, options, this, result);
		}
	}

	@Override
	public void addRecord(ConfigSource rec) throws OAuthException {
		dirty = true;
		records.add(rec);
	}

	// Adds the named columns from the record when the query does not have them yet
	private void loadColumnsFromRecord(String[] columnNames, ConfigSource ds) throws OAuthException {
		// Each missing name is looked up in the plan and given an EQUAL filter holding the stored
		// record's value.
		for (String name : columnNames) {
			if (!tableHandler.getFilters().containsKey(name)) {
				ColumnDefinition lm = plan.get(name);
				tableHandler.getFilters().put(lm.getName().toLowerCase(),
						new FilterEntry(lm.getName().toLowerCase(), ds.get(name), Operator.EQUAL, lm));
			}
		}
	}

	/**
	 * Returns the subset of columns found under the given names, lowercased; absent names are
	 * skipped and the FilterEntry objects are shared.
	 */
	private Hashtable<String, FilterEntry> selectColumns(String[] cols) {
		Hashtable<String, FilterEntry> filter = new Hashtable<String, FilterEntry>();

		for (String col : cols) {
			if (columns.containsKey(col.toLowerCase())) {
				filter.put(col.toLowerCase(), columns.get(col.toLowerCase()));
			}
		}
		return filter;
	}

	/**
	 * A column qualifies when its entry name starts with "cf" and its "other:cftype" option equals
	 * cftype.
	 */
	private void filterCfColumns(String cftype) {
		cfColumns = new Hashtable<String, FilterEntry>();
		Enumeration<String> e = columns.keys();
		while (e.hasMoreElements()) {
			String colName = e.nextElement();
			FilterEntry pair = columns.get(colName);
			if (TextUtil.startsWith(pair.getName(), "cf", true)
					&& TextUtil.equalsIgnoreCase(pair.getColumn().getOption("other:cftype"), cftype)) {
				cfColumns.put(colName, pair);
			}
		}
	}

	/**
	 * Collects the lowercased names of columns whose "info:isrequired" option is true, or returns
	 * an empty array when none are.
	 */
	private String[] requiredColumnNames() throws OAuthException {
		StringBuilder buff = new StringBuilder();
		for (ColumnDefinition cd : plan.getColumns()) {
			if (TextUtil.toBoolean(cd.getOption("info:isrequired"), false)) {
				buff.append(cd.getName().toLowerCase()).append(",");
			}
		}

		// Drops the trailing comma before splitting; for example, "a,b," becomes {"a","b"}.
		if (buff.length() > 1) {
			buff.setLength(buff.length() - 1);
			return TextUtil.split(buff.toString(), ",");
		} else {
			return new String[0];
		}
	}

	private String buildJson(String[] colNames) throws OAuthException {
		XPathXmlBuilder jx = new XPathXmlBuilder();

		for (String colName : colNames) {
			if (columns.containsKey(colName.toLowerCase())) {
				FilterEntry pair = columns.get(colName.toLowerCase());
				// Each value is written at "json/" followed by the column's "other:update" option,
				// and the builder's text is returned.
				jx.setTypedValue("json/" + pair.getColumn().getOption("other:update"),
						pair.getValue(), NullMarker.DEFAULT);
			}
		}

		return jx.toString();
	}	

}
