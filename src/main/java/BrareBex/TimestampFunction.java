/*
 * Scalar function that accepts no arguments and returns the current time in the JVM's default zone
 * as "yyyy-MM-dd HH:mm:ss Z", with a numeric offset such as +0000.
 */
package BrareBex;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimestampFunction extends ScalarFunction implements ScalarFunctionHandler {

    @Override
    public String evaluate(String[] parameters) throws OAuthException {
        Date date;
        SimpleDateFormat sdf;

        if (parameters.length != 0)
            throw FunctionErrors.create(getName(), "No parameters are accepted.");

        date = Calendar.getInstance().getTime();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

        return sdf.format(date);
    }
}
