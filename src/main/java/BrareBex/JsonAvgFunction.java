/*
 * Implements JSON_AVG. It converts each argument to text and selects JSON values through
 * JsonSumFunction.selectJsonValues. It returns the mean of the non-null selected values as a
 * double.
 */
package BrareBex;

import java.util.Vector;

public class JsonAvgFunction extends Function {

  public JsonAvgFunction() {
    super("JSON_AVG", 8, 1, 2);
  }

  @Override
  public Object evaluate(Context ctx, Object[] args) throws Exception {
    checkArguments(args);

    String[] jsonargs = new String[args.length];
    for (int i = 0; i < args.length; i++) {
      final Object value = args[i];
      jsonargs[i] = converter.asString(value, (String) null);
    }

    Vector resultset = JsonSumFunction.selectJsonValues(jsonargs);

    double sum = 0d;
    int count = 0;
    for (Object obj : resultset) {
      // Nulls count toward neither the sum nor the count, so "2", null, "4" gives 6 / 2 = 3.0.
      // With no non-null values the function returns null instead of dividing by zero.
      if (obj != null) {
        count++;
        final String value = (String) obj;
        try {
          sum += TextUtil.toDouble(value, 0d);
        } catch (Exception ex) {
          throw FunctionErrors.create(
            "Function", FunctionErrors.localize("The value {0} is not a numeric.", new Object[]{value}), new Object[0]
          );
        }
      }
    }

    return count == 0 ? null : sum / count;
  }

}
