/*
 * Builds a converter for a column of type code 91, 92 or 93 and converts that column's values to
 * requested type codes. create picks the class and the templates and passes them to init; convert
 * then routes each request through valueConverter and formatter, and returns nullValue for null or
 * blank input.
 */
package BrareBex;

public class DateTimeConverter extends BaseConverter {
  /**
   * Returned in place of null when MinimumDateTime is set or the column is not nullable.
   */
  private static CalendarDate zeroDateTime = new CalendarDate(1, 1, 1, 0, 0, 0, 0);
  
  private CalendarDate nullValue;
  
  /**
   * Set only in the 92 branch, from whether containsType finds TIME in KeepRawStringDataTypes.
   */
  protected boolean keepRawStrings;
  
  /**
   * Only codes 91, 92 and 93 assign a converter, so the column type must be one of them before
   * init runs. The 91 and 92 branches set their format on the result of copy(); the 93 branch
   * turns dependent time off on a copy when the column option useIndependentTime is true.
   */
  public static DateTimeConverter create(ConverterHost appContext, ColumnDefinition col) throws OAuthException {
    if (appContext == null)
      throw new IllegalArgumentException("Parameter conn is null"); 
    CalendarHolder dateTemplate = getDateTemplate(appContext);
    CalendarHolder timeTemplate = getTimeTemplate(appContext);
    boolean minimumDateTime = appContext.getBoolean("MinimumDateTime", false);
    DateTimeConverter converter = null;
    switch (col.getType()) {
      case 91:
        converter = new DateTimeConverter();
        dateTemplate = dateTemplate.copy();
        dateTemplate.setFormat("yyyy-MM-dd");
        break;
      case 92:
        converter = new TimeConverter();
        dateTemplate = dateTemplate.copy();
        dateTemplate.setFormat("HH:mm:ss.fff");
        converter.keepRawStrings = containsType(appContext.getProperty("KeepRawStringDataTypes"), "TIME");
        break;
      case 93:
        converter = new DateTimeConverter();
        converter.setUseRSBTime(appContext.getOption(ConnectionOption.UseRSBTime, false));
        if (TextUtil.toBoolean(col.getOption("useIndependentTime"), false)) {
          timeTemplate = timeTemplate.copy();
          timeTemplate.setDependentTime(false);
        } 
        break;
    } 
    converter.init(col, dateTemplate, timeTemplate);
    // MinimumDateTime takes precedence; otherwise nullable columns give null and non-nullable ones
    // the zero value.
    if (minimumDateTime) {
      converter.nullValue = zeroDateTime;
    } else if (col != null) {
      converter.nullValue = col.isNullable() ? null : zeroDateTime;
    } 
    return converter;
  }
  
  @Override
  public Object convert(Object inObj, int outType, int outLen) throws OAuthException {
    int inType = this.column.getType();
    if (outType == 12) {
      Object result = this.valueConverter.convert(inObj, inType, outLen);
      return this.formatter.format(result);
    } 
    // Keeps only the time of day on 0001-01-01; nanos become milliseconds, so 123456789 ns gives
    // 123 ms.
    if (inType == 93 && outType == 92) {
      CalendarDate srcDate = (CalendarDate) this.valueConverter.convert(inObj, 93, outLen);
      int hour = srcDate.getHour();
      CalendarDate newDate = new CalendarDate(1, 1, 1, hour, srcDate.getMinute(), srcDate.getSecond(), srcDate.getNanos() / 1000000);
      newDate.setTime(2);
      return newDate;
    } 
    if (inObj != null && (!(inObj instanceof String) || !TextUtil.isBlank((String)inObj))) {
      if (inType == 91 && outType == 93)
        return this.valueConverter.convert(inObj, 91, outLen); 
      // Puts the time fields on 1900-01-01; a result of any other class is returned unchanged.
      if (inType == 92 && outType == 93) {
        Object retObj = this.valueConverter.convert(inObj, 92, outLen);
        if (retObj instanceof CalendarDate) {
          CalendarDate date = (CalendarDate)retObj;
          return new CalendarDate(1900, 1, 1, date.getHour(), date.getMinute(), date.getSecond(), date
              .getNanos() / 1000000);
        } 
        if (retObj instanceof TimeValue) {
          TimeValue date = (TimeValue)retObj;
          return new CalendarDate(1900, 1, 1, date.getHour(), date.getMinute(), date
              .getSecond(), date.getNanos() / 1000000);
        } 
        return retObj;
      } 
      if (inType == 92 && outType == 91)
        throw ErrorFactory.create(ErrorCategory.CORE, "The conversion from time to DATE is unsupported."); 
      return this.valueConverter.convert(inObj, outType, outLen);
    } 
    return this.nullValue;
  }
}
