package BrareBex;

import java.util.Enumeration;
import java.util.Hashtable;

public class PayrollJsonWriter extends AbstractQueryBuilder
{
    public ODataQuery payrollEndpoint;
    public static String endpointPath;
    private String referenceNumber;
    
    @Override
    public void init(final DatabaseSession context) throws EvalException {
        this.messagePaths = new String[] { "/json/error", "/json/error_description", "/json/confirmMessage/resourceMessages/[1]/processMessages/[1]/userMessage/messageTxt", "/json/_confirmMessage/messages/[1]/messageText", "json/resourceMessageInfoList/[1]/processMessageInfoList/[1]/messageText", "json/exceptionMessages/[1]/message" };
        this.codePaths = new String[] { "/json/confirmMessage/protocolStatusCode/codeValue", "/json/_confirmMessage/messages/messageTypeCode" };
        super.init(context);
        this.options.set("keynotfoundstatuscodes", "400");
    }
    
    @Override
    public void prepare() throws EvalException {
        this.hook = new PayrollHook();
        this.payrollEndpoint = new ODataQuery();
        this.tableHandler = this.payrollEndpoint;
        this.rewriter = new MaskedJsonRequest();
    }
    
    @Override
    public void buildPlan() throws EvalException {
        this.listener = ConfigParser.getTableInfo(this.context, this.tableName, true);
        super.tableHandler.setResultSet(this.listener);
        this.payrollEndpoint.setUseAlternatePaths(this.connection.getProperty("UsePayrollEndpoint", false));
        super.tableHandler.setEnabled(true);
        super.buildPlan();
    }
    
    public String buildRequestBody(final String sendType, final Hashtable<String, FilterEntry> rowData) throws EvalException {
        final XPathXmlBuilder json = new XPathXmlBuilder();
        final Enumeration<String> columns = rowData.keys();
        while (columns.hasMoreElements()) {
            final FilterEntry fVal = rowData.get(columns.nextElement());
            final String path = fVal.getColumn().getOption(sendType);
            String value = fVal.getValue();
            if (!TextUtil.isNullOrEmpty(path)) {
                final boolean isOther = !TextUtil.isNullOrEmpty(fVal.getColumn().getOption("other:aggregate"));
                final int jsonType = isOther ? NullMarker.DEFAULT : ConfigParser.toJsonType(fVal.getColumn().getType(), NullMarker.TEXT);
                if (fVal.getColumn().getType() == 91) {
                    value = CalendarDate.parse(value, false, true).format("yyyy-MM-dd");
                }
                if (isOther && (TextUtil.endsWith(value, "#temp", true) || TextUtil.contains(TempTableNames.TEMP_TABLES, value, true))) {
                    this.insertWorkAssignments(value, json);
                }
                else {
                    json.setTypedValue("json/" + path, value, jsonType);
                }
                if (!TextUtil.isNullOrEmpty(fVal.getColumn().getOption("cfitemid"))) {
                    if (TextUtil.equalsIgnoreCase(sendType, "other:update")) {
                        json.setTypedValue("json/" + fVal.getColumn().getOption("other:cfupdateitem"), fVal.getColumn().getOption("cfitemid"), NullMarker.TEXT);
                    }
                    else {
                        json.setTypedValue("json/" + fVal.getColumn().getOption("other:cfinsertitem"), fVal.getColumn().getOption("cfitemid"), NullMarker.TEXT);
                    }
                }
            }
        }
        return json.toString();
    }
    
    private void insertWorkAssignments(final String tempTableName, final XPathXmlBuilder json) throws EvalException {
        final String tablePath = this.appendTempSuffix(tempTableName);
        final ConfigSource[] records = this.fetchRows(tablePath);
        if (records.length > 1) {
            throw ExceptionFactory.create("Could not insert more than one WorkAssignments for the Worker.");
        }
        final TableMetadata table = ConfigParser.getTableMetadata(this.context, tablePath.substring(0, tablePath.lastIndexOf(35)));
        final ConfigSource record = records[0];
        for (final String column : record.names()) {
            final ColumnDefinition md = table.getColumn(column);
            if (TextUtil.equalsIgnoreCase(md.getColumnName(), "referencenumber")) {
                continue;
            }
            if (TextUtil.isNullOrEmpty(md.getOption("other:insert"))) {
                throw ExceptionFactory.create("Read-only Column {0} could not be inserted", column);
            }
            final int jsonType = TextUtil.isNullOrEmpty(md.getOption("other:aggregate")) ? ConfigParser.toJsonType(md.getType(), NullMarker.TEXT) : NullMarker.DEFAULT;
            String data = record.get(column);
            if (TextUtil.isNullOrEmpty(data)) {
                continue;
            }
            if (TextUtil.contains(TempTableNames.TEMP_COLUMNS, column, true)) {
                data = this.appendTempSuffix(data);
                if (TextUtil.endsWith(tablePath, "TEMP", true)) {
                    data = this.buildUpdatePayload(data, null, null);
                }
            }
            json.setTypedValue("json/" + md.getOption("other:insert"), data, jsonType);
            if (!TextUtil.isNullOrEmpty(md.getOption("cfitemid"))) {
                json.setTypedValue("json/" + md.getOption("other:cfinsertitem"), md.getOption("cfitemid"), NullMarker.TEXT);
            }
        }
    }
    
    public ConfigSource[] fetchRows(final String tablePath) throws EvalException {
        try {
            return RowSource2.fetchRows(this.connection.getHost(), tablePath, tablePath, "", false, true);
        }
        catch (final Exception ex) {
            throw ErrorFactory.wrap(ex);
        }
    }
    
    public String buildUpdatePayload(final String tempTableName, final String associateoid, final String payrollGroupCode) throws EvalException {
        final ConfigSource[] records = this.fetchRows(tempTableName);
        final TableMetadata table = ConfigParser.getTableMetadata(this.context, tempTableName.substring(0, tempTableName.lastIndexOf(35)));
        final XPathXmlBuilder json = new XPathXmlBuilder();
        int index = 0;
        for (int i = 0; i < records.length; ++i) {
            boolean isUpdated = false;
            for (final String column : records[i].names()) {
                if (!TextUtil.equalsIgnoreCase(column, "associateoid") && !TextUtil.equalsIgnoreCase(column, "PayrollGroupCode")) {
                    final ColumnDefinition md = table.getColumn(column);
                    final String data = records[i].get(column);
                    if (TextUtil.isNullOrEmpty(data) || TextUtil.equalsIgnoreCase("referencenumber", column)) {
                        continue;
                    }
                    // Rows tied to another associate or payroll group are skipped.
                    if (!TextUtil.isNullOrEmpty(records[i].get("associateoid")) && (!TextUtil.equalsIgnoreCase(records[i].get("associateoid"), associateoid) || !TextUtil.equalsIgnoreCase(records[i].get("payrollgroupcode"), payrollGroupCode))) {
                        continue;
                    }
                    isUpdated = true;
                    final String jsonPath = "json[" + index + "]/" + md.getOption("other:insert");
                    final int jsonType = TextUtil.isNullOrEmpty(md.getOption("other:aggregate")) ? ConfigParser.toJsonType(md.getType(), NullMarker.TEXT) : NullMarker.DEFAULT;
                    String value = this.appendTempSuffix(data);
                    if (TextUtil.endsWith(value, "#TEMP", true)) {
                        if (!TextUtil.isNullOrEmpty(records[i].get("referencenumber"))) {
                            this.referenceNumber = records[i].get("referencenumber");
                        }
                        value = this.buildUpdatePayload(value, null, null);
                        json.setTypedValue(jsonPath, value, NullMarker.DEFAULT);
                    }
                    else if (!TextUtil.isNullOrEmpty(this.referenceNumber) && !TextUtil.isNullOrEmpty(records[i].get("referencenumber"))) {
                        if (!TextUtil.equalsIgnoreCase(this.referenceNumber, records[i].get("referencenumber"))) {
                            continue;
                        }
                        json.setTypedValue(jsonPath, value, jsonType);
                    }
                    else {
                        json.setTypedValue(jsonPath, value, jsonType);
                    }
                }
            }
            if (isUpdated) {
                ++index;
            }
        }
        return json.toString();
    }
    
    protected String appendTempSuffix(final String tablePath) {
        if (!TextUtil.endsWith(tablePath, "#TEMP", true) && TextUtil.contains(TempTableNames.TEMP_TABLES, tablePath, true)) {
            return tablePath + "#TEMP";
        }
        return tablePath;
    }
}
