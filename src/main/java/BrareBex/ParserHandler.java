package BrareBex;

import java.util.Enumeration;

/**
 * A DocumentWriter implementation that forwards the document to a KeyFilterParser.
 */
public class ParserHandler extends DocumentWriter {

	/**
	 * Our KeyFilterParser delegate. We forward most method calls to the parser.
	 */
	public KeyFilterParser delegate;

	/**
	 * A default constructor.
	 */
	public ParserHandler() throws EvalException {
	}

	/**
	 * Creates a handler for the given session.
	 */
	public ParserHandler(DatabaseSession session) throws EvalException {
		super(session);
	}

	/**
	 * Overriding writeText to call our delegate's method.
	 */
	@Override
	public void writeText(String text) {
		delegate.setMarkup(text);
	}

	/**
	 * Initializes the parsing process.
	 */
	@Override
	public void initialize(DatabaseSession session) throws EvalException {
		loadOpSettings(session);
		if (delegate == null) delegate = new KeyFilterParser(session);
		repeatElements.addAll(subRepeatElements);
	}

	/**
	 * Overriding writeValue to call our delegate's method if there is a record sink to feed.
	 */
	@Override
	public void writeValue(Object value) {
		if (value == null) return;

		if (value instanceof RecordHandler) {
			delegate.setHandler((RecordHandler) value);
		}
	}

	/**
	 * Starts the parsing process.
	 */
	@Override
	public void start() throws EvalException {
		delegate.registerPaths(repeatElements);

		if (aggregateNames.size() > 0) {
			Enumeration names = aggregateNames.keys();
			while (names.hasMoreElements()) {
				String key = (String) names.nextElement();
				String line = (String) aggregateNames.get((Object) key);
				elementNames.put(key, line);
			}
		}

		delegate.setLookupTable(elementNames);
	}

	/**
	 * Overriding writeChars to call our delegate's method.
	 */
	@Override
	public void writeChars(char arr[], int begin, int length) throws Exception {
		delegate.parseChars(arr, begin, length);
	}

	/**
	 * Completes the parsing process.
	 */
	@Override
	public void end() throws EvalException {
		if (delegate != null) delegate.finishPaths();
	}
}
