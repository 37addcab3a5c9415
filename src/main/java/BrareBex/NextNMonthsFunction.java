package BrareBex;

class NextNMonthsFunction extends DateRangeBase {
	public NextNMonthsFunction(ConverterHost owner) {
		super(owner);
	}

	@Override
	public String getName() {
		return "NEXT_N_MONTHS";
	}

	@Override
	public FunctionArgs getStart() {
		// set date to start of next month
		CalendarDate date = new CalendarDate();
		date.addMonths(1);
		date = new CalendarDate(date.getYear(), date.getMonth(), 1, 0, 0, 0);

		return new FunctionArgs(ValueType.DATETIME, context.formatDate(date));
	}

	@Override
	public FunctionArgs getEnd() {
		// set date to start of the month following the next N months
		CalendarDate date = new CalendarDate();
		date.addMonths(1 + count);
		date = new CalendarDate(date.getYear(), date.getMonth(), 1, 0, 0, 0);
		
		return new FunctionArgs(ValueType.DATETIME, context.formatDate(date));
	}
}
