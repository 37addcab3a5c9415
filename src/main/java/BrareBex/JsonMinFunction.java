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

			if (j == 0 && param instanceof XmlParser) {
				// take over the tree object
				valueInvoice = param;
			} else {
				// Determine a parameter means to translate it to a string value
				oParams[j] = JsonMinFunction.converter.asString(param, (String) null);
			}
		} // next parameter

		if (valueInvoice != null) {
			// determine expression based on the path parameter
			String ePath = JsonPathUtils.normalize(oParams[1]);
			try {
				return minValueOf((XmlParser) valueInvoice, ePath);
			} catch (Exception e) {
				// issue a warning and return a null
				ExecutionScope acct = ctx.getScope();
				if (acct != null) {
					Logger2 inv = acct.getLogger();
					if (inv != null) {
						inv.log(3, MessageCodes.FUNCTION_WARNING, "{0}: {1}", "JSON_MIN",
								ErrorText.describe(e));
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

	private static double minValueOf(XmlParser invoice, String path)
			throws Exception {
		Object result = findMin(invoice, path);

		if (result == null) {
			return 0.0;
		} else {
			return ((Double) result).doubleValue();
		}
	}

	private static Object findMin(XmlParser invoice, String path)
			throws Exception {
		Object result = null;

		// Array placeholder present?
		if (!path.contains("[x]")) {
			// no

			// This is a simple value
			if (invoice.hasPath(path)) {
				invoice.select(path);
				if (StringUtils.isNumeric(invoice.getValue())) {
					// evaluate the selected value
					return StringUtils.toDouble(invoice.getValue(), 0.0);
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
			invoice.select(prefix);
			int n = invoice.getCount();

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
