/*
 * Implements DATE_FORMAT by turning the first argument into a CalendarDate, either directly or by
 * parsing a string. It then walks the format string once, replacing each percent directive with
 * the matching date field and copying every other character. A null date, a null or empty format,
 * or a value that is neither a parseable string nor a CalendarDate gives null. A few directives
 * throw as unsupported.
 */
package BrareBex;

/**
 * DATE_FORMAT: formats either a SQL datetime string or a CalendarDate literal
 * according to a supported subset of MySQL percent format directives.
 */
public class DateFormatFunction extends Function{

	public DateFormatFunction(){
		super("DATE_FORMAT", 12, 2, 2);
	}

	@Override
	public Object evaluate(Context ctx, Object[] args) throws Exception{
		checkArguments(args);
		if(isNull(args[0]))
			return null;
		String format = converter.asString(args[1], (String) null);
		// An empty format yields null rather than an empty string.
		if(TextUtil.isEmpty(format))
			return null;

		Object dtVal = args[0];
		CalendarDate cd = null;
		if(dtVal instanceof String){
			try{
				cd = CalendarDate.parse((String)dtVal);
			}catch(Exception ex){
				cd = null;
			}
		}else if(dtVal instanceof CalendarDate){
			cd = (CalendarDate)dtVal;
		}
		if(cd == null)
			return null;

		StringBuilder sb = new StringBuilder();
		// Set by an unescaped percent so the next character is read as a directive; a percent at
		// the very end leaves it set and is dropped from the output.
		boolean inFormat = false;
		for(int i = 0; i < format.length(); ++i){
			char ch = format.charAt(i);
			if(ch == '%' && !inFormat){
				inFormat = true;
				continue;
			}
			if(inFormat){
				switch(ch){
				case 'Y':
					sb.append(cd.format("yyyy"));
					break;
				case 'm':
					sb.append(cd.format("MM"));
					break;
				case 'd':
					sb.append(cd.format("dd"));
					break;
				case 'e':
					sb.append(cd.getDayOfMonth());
					break;
				case 'j':
					// Day of year is padded to three digits, e.g. day 5 gives 005.
					sb.append(String.format("%03d", cd.getDayOfYear()));
					break;
				case 'y':
					sb.append(cd.format("yy"));
					break;
				case 'H':
					sb.append(cd.format("HH"));
					break;
				case 'h':
				case 'I':
					sb.append(cd.format("hh"));
					break;
				case 'i':
					sb.append(cd.format("mm"));
					break;
				case 's':
				case 'S':
					sb.append(cd.format("ss"));
					break;
				case 'T':
					sb.append(cd.format("HH:mm:ss"));
					break;
				case 'r':
					sb.append(cd.format("hh:mm:ss a"));
					break;
				case 'p':
					// Hour 12 counts as PM and hour 0 as AM.
					if(cd.getHour() >= 12)
						sb.append("PM");
					else
						sb.append("AM");
					break;
				case 'b':
					sb.append(cd.format("MMM"));
					break;
				case 'M':
					throw FunctionErrors.create("Function", FunctionErrors.localize("The format '{0}' in DATE_FORMAT function is not yet supported.", new Object[]{
							"%M"
					}), new Object[0]);
				case 'c':
					sb.append(cd.getMonth());
					break;
				case 'D':
					throw FunctionErrors.create("Function", FunctionErrors.localize("The format '{0}' in DATE_FORMAT function is not yet supported.", new Object[]{
							"%D"
					}), new Object[0]);
				case 'a':
					sb.append(cd.format("ddd"));
					break;
				case 'W':
					sb.append(cd.format("dddd"));
					break;
				case 'w':
					sb.append(cd.getDayOfWeek());
					break;
				case 'U':
					// One less than getWeek, padded to two digits: week 1 gives 00.
					sb.append(String.format("%02d", cd.getWeek() - 1));
					break;
				case 'V':
					sb.append(String.format("%02d", cd.getWeek()));
					break;
				case 'u':
				case 'v':
				case 'x':
					throw FunctionErrors.create("Function", FunctionErrors.localize("The format '{0}' in DATE_FORMAT function is not yet supported.", new Object[]{
							(new StringBuilder()).append("%").append(ch).toString()
					}), new Object[0]);
				case 'X':
					sb.append(String.format("%04d", cd.getWeek()));
					break;
				case 'k':
					sb.append(cd.getHour());
					break;
				case 'l':
					sb.append(cd.format("h"));
					break;
				case 'f':
					// Nanoseconds divided by 1000 give microseconds padded to six digits, e.g.
					// 1,500,000 becomes 001500.
					sb.append(String.format("%06d", cd.getNanos() / 1000));
					break;
				// A doubled percent emits one literal percent, so %%d prints %d.
				case '%':
					sb.append("%");
					break;
				// An unknown directive prints its letter without the percent, e.g. %q gives q.
				default:
					sb.append(ch);
					break;
				}
				inFormat = false;
				continue;
			}
			sb.append(ch);
		}

		return sb.toString();
	}
}
