package BrareBex;

class NextNMonthsFunction extends DateRangeBase {
	public NextNMonthsFunction(AppContext owner) {
		super(owner);
	}

	@Override
	public String getName() {
		return "NEXT_N_MONTHS";
	}

	@Override
	public ConnectionHandle getStart() {
		// set date to start of next month
		CalendarDate date = new CalendarDate();
		date.addMonths(1);
		date = new CalendarDate(date.getYear(), date.getMonth(), 1, 0, 0, 0);

		return new ConnectionHandle(ValueType.DATETIME, context.getDateFormatter().format(date));
	}

	@Override
	public ConnectionHandle getEnd() {
		// set date to start of the month following the next N months
		CalendarDate date = new CalendarDate();
		date.addMonths(1 + count);
		date = new CalendarDate(date.getYear(), date.getMonth(), 1, 0, 0, 0);
		
		return new ConnectionHandle(ValueType.DATETIME, context.getDateFormatter().format(date));
	}
}
