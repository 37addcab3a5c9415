package BrareBex;

/**
 * Loads the items of an RSS feed into a script as the text of the feed is appended: each item element becomes the
 * script's header item (its child elements as values, an unprefixed name as "rss:name", the names that
 * DatabaseSessionImpl.put gives) and is committed, i.e. pushed to the script's callback. The first error (the text
 * is not well-formed XML, or the push fails) is kept as the error code and message, and the rest is not read.
 */
class FeedParser implements XmlEventHandler {

	private final ScriptContext engine;
	private final DatabaseSessionImpl session;
	private final XmlProcessor parser = new XmlProcessor(this);
	private final StringBuilder text = new StringBuilder();
	private boolean inItem = false;
	private String field = null;
	private int depth = 0;
	private String errorCode = null;
	private String errorMessage = null;

	public FeedParser(ScriptContext engine) {
		this.engine = engine;
		this.session = new DatabaseSessionImpl(engine);
	}

	/** Parses the text as far as it goes; the rest waits for the next text. */
	public void append(String chunk) {
		if (errorCode != null) {
			return;
		}
		try {
			parser.input(chunk);
		} catch (OAuthException e) {
			errorCode = TextUtil.defaultIfEmpty(e.getCode(), "rsb:call");
			errorMessage = TextUtil.getMessage(e);
		}
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public void startElement(String namespace, String localName, String qualifiedName, boolean emptyTag) {
		if (!inItem) {
			inItem = "item".equals(qualifiedName);
			return;
		}
		if (field == null) {
			field = qualifiedName.indexOf(':') < 0 ? "rss:" + qualifiedName : qualifiedName;
			text.setLength(0);
			depth = 0;
		}
		depth++;
	}

	@Override
	public void endElement(String namespace, String localName, String resolvedName, boolean isEmpty) {
		if (!inItem) {
			return;
		}
		if (field == null) {
			inItem = false;
			session.commit();
		} else if (--depth == 0) {
			engine.getHeaderCursor().appendAttr(field, text.toString().trim());
			field = null;
		}
	}

	@Override
	public void characters(String content) {
		if (field != null) {
			text.append(content);
		}
	}

	@Override
	public void onCdata(String cdata) {
		characters(cdata);
	}

	// The feed's other markup carries no item values.

	@Override
	public void onEntity(String content) {
	}

	@Override
	public void attributeValue(String name, String content) {
	}

	@Override
	public void onComment(String text) {
	}

	@Override
	public void onProcessingInstruction(int stag, String tag) {
	}

	@Override
	public void onEntityList(String text, String[] entityList) {
	}

	@Override
	public void onIgnorableWhitespace(String whitespace) {
	}

	@Override
	public void onDoctype(String doctype) {
	}

	@Override
	public void onNotation(String name, String doctype) {
	}
}
