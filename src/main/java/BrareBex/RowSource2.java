/*
 * Turns a row-source argument into an array of ConfigSource rows. The text is unwrapped from CDATA
 * and trimmed, then classified as XML, JSON or a temp-table name. XML and JSON are parsed in a
 * fresh session into a RowCollector, while temp tables are read from the supplied TempTableStore.
 * dropTempTable uses the same trimming and "#temp" test to release stored data once it is no
 * longer needed.
 */
package BrareBex;

import java.util.Vector;

public class RowSource2 {

  /**
   * Fetch rows for a row source.
   */
  public static ConfigSource[] fetchRows(
    TempTableStore rowSourceHandler,
    String rsName,
    String qualified,
    String xmlRoot,
    boolean xmlOkay,
    boolean jsonOkay)
    throws Exception {

    // Stays null when the trimmed input is empty, so callers can receive null rather than an empty
    // array.
    ConfigSource[] records = null;

    // Try for CDATA - trims.
    String xml = TextUtil.trim(TextUtil.unwrapCdata(rsName));

    boolean isXml = false;
    boolean isJson = false;
    boolean isTemp = false;

    // XML needs both enclosing angle brackets, and JSON needs matching braces or square brackets.
    if (!TextUtil.isEmpty(xml)) {
      if (xml.startsWith("<") && xml.endsWith(">")) {
        isXml = true;
      } else if (xml.startsWith("{") && xml.endsWith("}") || xml.startsWith("[") && xml.endsWith("]")) {
        isJson = true;
      } else {
        // see if it's a temp table
        if (xml.toLowerCase().indexOf("#temp") > 0) {
          // For example, "orders#TEMP" becomes "orders"; a name beginning with "#temp" does not
          // qualify, because the match must start after position 0.
          xml = xml.substring(0, xml.toLowerCase().indexOf("#temp"));
          isTemp = true;
        }
      }

      // XML or JSON arriving while its flag is false falls through to the final branch and is
      // rejected, since isTemp is false.
      if (isXml && xmlOkay) {

        DatabaseSession session = new ResultFactory().createSession();

        RsbXmlBase rsbXmlBase = new RsbXmlBase(session);

        RowCollector consumer = new RowCollector();
        rsbXmlBase.setConsumer(consumer);

        rsbXmlBase.setEmitOrder(false);

        // A bare list of <Row> elements is wrapped in the root element so that the "/root/Row"
        // path below finds them.
        if (!TextUtil.isEmpty(xmlRoot) && (xml.indexOf("<Row>") == 0 || xml.indexOf("<row>") == 0)) {
          xml = "<" + xmlRoot + ">" + xml + "</" + xmlRoot + ">";
        }

        // Rows are read at "/xmlRoot/Row", or at "/Row" when no root is given.
        rsbXmlBase.parseWithPath(xml, (!TextUtil.isEmpty(xmlRoot) ? "/" + xmlRoot : "") + "/Row");

        Vector rowVec = consumer.getRows();

        records = new ConfigSource[rowVec.size()];
        for (int i = 0; i < rowVec.size(); i++) {
          records[i] = (ConfigSource) rowVec.elementAt(i);
        }

      } else if (isJson && jsonOkay) {

        DatabaseSession session = new ResultFactory().createSession();

        //Parse JSON
        JsonBase jsonXmlBase = new JsonBase(session);

        RowCollector consumer = new RowCollector();
        jsonXmlBase.setRecordSink(consumer);

        jsonXmlBase.setEmitRepeatOrder(false);

        // JSON documents are parsed under the fixed root path "/json".
        jsonXmlBase.parse(xml, "/json");

        Vector rowVec = consumer.getRows();

        records = new ConfigSource[rowVec.size()];
        for (int i = 0; i < rowVec.size(); i++) {
          records[i] = (ConfigSource) rowVec.elementAt(i);
        }
      } else  {
        if (isTemp && rowSourceHandler != null) {
          records = rowSourceHandler.getRows(xml);
        } else {
          // The error names the qualified input and carries the exception code "500".
          throw CryptoException.create(new ErrorInfo.Builder().category(ErrorCategory.RSB)
            .message((ErrorCode) LicenseExceptions.INVALID_TABLE_NAME,"The input for [{0}] was not recognized as a valid table name or aggregate.",new Object[] { qualified }
          ).property("exception.code", "500").build());
        }
      }
    }

    return records;
  }
    /**
   * Drops the temp data for #temp inputs.
   */
  public static void dropTempTable(
    TempTableStore rowSourceHandler,
    String rsName)
    throws Exception {


      // The whole trimmed name, including its "#temp" suffix, is passed to drop.
      String xml = TextUtil.trim(TextUtil.unwrapCdata(rsName));

      if (xml.toLowerCase().indexOf("#temp") > 0 && rowSourceHandler != null) {
        rowSourceHandler.drop(xml);
      }
  }
}
