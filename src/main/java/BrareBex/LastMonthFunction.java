/*
 * Evaluates LAST_MONTH with no arguments: after checking arguments, it copies today's year, month
 * and day into a new date and moves that date back one month.
 */
package BrareBex;

public class LastMonthFunction
  extends Function
{
  public LastMonthFunction()
  {
    super("LAST_MONTH", 93, 0, 0);
  }
  
  public Object evaluate(Context paramContext, Object[] paramArrayOfObject)
    throws Exception
  {
    checkArguments(paramArrayOfObject);
    CalendarDate localCalendarDate1 = CalendarDate.now();
    CalendarDate localCalendarDate2 = new CalendarDate(localCalendarDate1.getYear(), localCalendarDate1.getMonth(), localCalendarDate1.getDay());
    
    localCalendarDate2.addMonths(-1);
    
    return localCalendarDate2;
  }
}
