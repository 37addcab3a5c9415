package BrareBex;

import java.util.Vector;

/*
 *
 * This function determines the min value of a tree specified by a path.
 * 
 */
public class JsonMinFunction extends Function {

	public JsonMinFunction() {
		super("JSON_MIN", 8, 1, 2);
	}

	@Override
	public Object evaluate(Context ctx, Object[] params) throws Exception {
		Object valueInvoice = null;

		checkArguments(params);

		String[] oParams = new String[params.length];

		for (int j = 0; j < params.length; j++) {
			Object param = params[j];

			if (j == 0 && param instanceof JsonReader) {
				// take over the tree object
				valueInvoice = param;
			} else {
				// Determine a parameter means to translate it to a string value
				oParams[j] = JsonMinFunction.converter.asString(param, (String) null);
			}
		} // next parameter

		if (valueInvoice != null) {
			// determine expression based on the path parameter
			String ePath = JsonPaths.toXPath(oParams[1]);
			try {
				return minValueOf((JsonReader) valueInvoice, ePath);
			} catch (Exception e) {
				// issue a warning and return a null
				ConverterHost acct = ctx.getSession();
				if (acct != null) {
					Logger2 inv = acct.getLogger();
					if (inv != null) {
						inv.log(3, LogCategory.EVALUATION, "{0}: {1}", "JSON_MIN",
								DriverException.describe(e));
					}
				}
				return null;
			}
		} else {
			// use the complete data in the string value vector to evaluate the
			// minimum
			Vector values = JsonSumFunction.selectJsonValues(oParams);
			Double min = null;
			double value;
			for (Object item : values) {
				String s = (String) item;

				if (StringUtils.isEmpty(s))
				{
					continue;
				}
				
				try
				{
					// parse the value and compare it with the current minimum
					value = JsonMinFunction.converter.asDouble(s, 0.0);
					if (min == null)
					{
						min = value;
					}
					else if (value < min)
					{
						min = value;
					}
				}
				catch (Exception ex)
				{
					// terminate with an error
					throw FunctionErrors.create("Function",
							FunctionErrors.localize("The value {0} is not a numeric.", new Object[]{s}), new Object[0]);
				}
			}
			
			return min;
		}
	}

	private static double minValueOf(JsonReader invoice, String path)
			throws Exception {
		Object result = findMin(invoice, path);

		if (result == null) {
			return 0.0;
		} else {
			return ((Double) result).doubleValue();
		}
	}

	private static Object findMin(JsonReader invoice, String path)
			throws Exception {
		Object result = null;

		// Array placeholder present?
		if (!path.contains("[x]")) {
			// no

			// This is a simple value
			if (invoice.isValid(path)) {
				invoice.setRaw(path);
				if (TextUtil.isNumeric(invoice.getText())) {
					// evaluate the selected value
					return TextUtil.toDouble(invoice.getText(), 0.0);
				}
			}

			// Nothing found
			return result;
		} else {
			// yes

			int pathLen = path.length();

			// Determine the position of the placeholder
			int p = path.indexOf("[x]");

			String prefix = path.substring(0, p);
			String suffix = path.substring(p + "[x]".length(), pathLen);

			// select a set of such objects
			invoice.setRaw(prefix);
			int n = invoice.size2();

			for (int i = 0; i < n; i++) {
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append(prefix);
				sBuilder.append("[");
				sBuilder.append(i);
				sBuilder.append("]");
				sBuilder.append(suffix);

				Object tmp = findMin(invoice, sBuilder.toString());

				if (tmp != null) {
					if (result == null) {
						result = (Double) tmp;
					} else {
						if (((Double) tmp) < ((Double) result)) {
							result = (Double) tmp;
						}
					}
				}
			}// next i

		}

		return result;
	}

}
