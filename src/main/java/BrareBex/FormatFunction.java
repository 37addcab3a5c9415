/*
 * Implements FORMAT. With three arguments, the second is the input date pattern and the third is
 * the output pattern; with two, the second is the output pattern. Strings are first tried as
 * dates, date and time objects format directly, and anything else goes through number parsing.
 * When that parsing fails, the input comes back unchanged.
 */
package BrareBex;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatFunction extends Function {
    @Override
    public Object evaluate(Context context, Object[] args) throws Exception {
        checkArguments(args);
        Object raw = args[0];
        if(isNull(raw)) {
            return null;
        } else {
            String pattern = null;
            String outputPattern;
            if(args.length > 2) {
                pattern = converter.asString(args[1], (String)null);
                outputPattern = converter.asString(args[2], (String)null);
            } else {
                outputPattern = converter.asString(args[1], (String)null);
            }

            if(raw instanceof String) {
                // A string that fails date parsing is not an error; the catch falls through to the
                // number attempt below.
                try {
                    CalendarDate date = pattern != null?CalendarDate.parse((String)raw, pattern):CalendarDate.parse((String)raw);
                    return date.format(outputPattern);
                } catch (Exception e) {
                }
            } else {
                if(raw instanceof CalendarDate) {
                    return ((CalendarDate)raw).format(outputPattern);
                }

                if(raw instanceof TimeValue) {
                    return ((TimeValue)raw).format(outputPattern);
                }
            }

            String text = raw.toString();

            try {
                // NumberFormat.parse reads from the start of the text and may stop early, so
                // "12abc" yields 12. Text with no leading number, or a bad output pattern, lands
                // in the catch and returns the raw value.
                Number number = NumberFormat.getNumberInstance().parse(text);
                return new DecimalFormat(outputPattern).format(number);
            } catch (Exception e) {
                return raw;
            }
        }
    }

    public FormatFunction() {
        super("FORMAT", 12, 2, 3);
    }
}
