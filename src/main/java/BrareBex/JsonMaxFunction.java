/*
 * Computes the largest numeric value for the JSON_MAX function. When the first argument is a
 * JsonReader, the second argument becomes an XPath that is resolved against the reader, with each
 * [x] expanded to every array index. Otherwise all arguments go to
 * JsonSumFunction.selectJsonValues, and the maximum of the returned strings is taken.
 */
package BrareBex;

import java.util.Vector;

public class JsonMaxFunction extends Function {
  public JsonMaxFunction() {
    super("JSON_MAX", 8, 1, 2);
  }

  /**{@inheritDoc}*/
  @Override
  public Object evaluate(Context con, Object[] args) throws Exception {
    JsonReader m = null;
    checkArguments(args);
    String[] parameterStrings = new String[args.length];

    for(int x = 0; x < args.length; x++) {
      Object o = args[x];
      if(x == 0 && o instanceof JsonReader) {
        m = (JsonReader) o;
      } else {
        parameterStrings[x] = JsonMaxFunction.converter.asString(o, (String) null);

      }
    }

    // In the reader branch a failure is logged, when the session has a logger, and yields null. A
    // path that matches nothing yields 0.0 through readDouble.
    if(m != null) { //read the max value from the reader
      String z = JsonPaths.toXPath(parameterStrings[1]);
      try {
        return Double.valueOf(readDouble(m, z));
      } catch(Exception ex) {
        //log the error and return no value
        ConverterHost hc = con.getSession();
        if(hc != null) {
          Logger2 logger = hc.getLogger();
          if(logger != null) {
            logger.log(3, LogCategory.EVALUATION,
                "{0}: {1}",
                "JSON_MAX", DriverException.describe(ex));
          }
        }
        return null;
      }
    } else {
      Vector v = JsonSumFunction.selectJsonValues(parameterStrings);
      Double max = null; double d;
      // Empty strings are skipped. max stays null until the first number, so input that is all
      // empty returns null and negative values still compare correctly. Any unparsable value
      // aborts the call with a not-numeric error.
      for(String sd : (Vector<String>) v) {
        if(TextUtil.isEmpty(sd) == false) {
          try {
            d = JsonMaxFunction.converter.asDouble(sd, 0.0);
            if(max == null) {
              max = Double.valueOf(d);
            } else if(d > max) {
              max = Double.valueOf(d);
            }
          } catch (Exception e) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("The value {0} is not a numeric.", new Object[]{sd}), new Object[0]);
          }
        }
      }
      return max;
    }
  }
  
  private static double readDouble(JsonReader m, String p) throws Exception {
    Object ret = resolveNumericPath(m, p);
    if(ret == null) {
      return 0;
    }
    return ((Double)ret).doubleValue();
  }
  
  /**
   * Only the first [x] is split here; the rebuilt path is resolved recursively, so any later [x]
   * is expanded too. For /a[x]/b over three elements it tries /a[0]/b, /a[1]/b and /a[2]/b and
   * keeps the largest numeric result, the first one on ties. Null means nothing numeric matched.
   */
  private static Object resolveNumericPath(JsonReader m, String p) throws Exception {
    Object ret = null;
    if(p.contains("[x]") == false) {
      if(m.isValid(p) == false) {
        return null;
      }
      m.setRaw(p);
      if(TextUtil.isNumeric(m.getRawTextValue())) {
        ret = Double.valueOf(TextUtil.toDouble(m.getRawTextValue(), 0.0));
      }
    } else {
      Object pending = null;
      int repStart = p.length();
      int iw = p.indexOf("[x]");
      String left = p.substring(0, iw);
      String right = p.substring(iw + "[x]".length(), repStart);
      m.setRaw(left);
      int cnt = m.size2();
      for(int i = 0; i < cnt; i++) {
        StringBuilder np = new StringBuilder();
        np.append(left); np.append("["); np.append(i); np.append("]"); np.append(right);
        pending = resolveNumericPath(m, np.toString());
        if(pending != null) {
          if(ret == null) {
            ret = pending;
          } else {
            if(((Double)pending).doubleValue() > ((Double)ret).doubleValue()) {
              ret = pending;
            }
          }
        }
      }
    }
    return ret;
  }
}
