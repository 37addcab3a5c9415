/*
 * Defines the NEXT_N_DAYS range from midnight today to midnight count days later, both formatted
 * by the host context. With count 3, the range runs from the start of today to the start of the
 * day three days ahead.
 */
package BrareBex;

class NextNDaysRange extends DateRangeBase {
	public NextNDaysRange(ConverterHost context) {
		super(context);
	}

	@Override
	public String getName() {
		return "NEXT_N_DAYS";
	}

	@Override
	public FunctionArgs getStart() {
		CalendarDate fromDate = new CalendarDate();
		fromDate = new CalendarDate(fromDate.getYear(),fromDate.getMonth(),fromDate.getDay(), 0, 0, 0);
		return new FunctionArgs(ValueType.DATETIME, this.context.formatDate(fromDate));
	}

	@Override
	public FunctionArgs getEnd() {
		CalendarDate toDate = new CalendarDate();
		toDate.addDays(this.count);
		toDate = new CalendarDate(toDate.getYear(),toDate.getMonth(),toDate.getDay(), 0, 0, 0);
		return new FunctionArgs(ValueType.DATETIME,this.context.formatDate(toDate));
	}
}
