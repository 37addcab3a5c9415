package BrareBex;

class NextNDaysRange extends DateRangeBase {
	public NextNDaysRange(AppContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "NEXT_N_DAYS";
	}

	@Override
	public ConnectionHandle getStart() {
		CalendarDate fromDate = new CalendarDate();
		fromDate = new CalendarDate(fromDate.getYear(),fromDate.getMonth(),fromDate.getDay(), 0, 0, 0);
		return new ConnectionHandle(ValueType.DATETIME, this.context.getDateFormat().format(fromDate));
	}

	@Override
	public ConnectionHandle getEnd() {
		CalendarDate toDate = new CalendarDate();
		toDate.addDays(this.amount);
		toDate = new CalendarDate(toDate.getYear(),toDate.getMonth(),toDate.getDay(), 0, 0, 0);
		return new ConnectionHandle(ValueType.DATETIME,this.context.getDateFormat().format(toDate));
	}
}
