package BrareBex;

/**
 * A token of SQL text: a word, a quoted name, a string or number literal, a parameter marker or a symbol.
 */
public class SqlToken {

	public enum Kind {
		WORD,
		QUOTED,
		STRING,
		NUMBER,
		PARAMETER,
		SYMBOL,
		END
	}

	public final Kind kind;
	public final String text;
	public final int position;

	public SqlToken(Kind kind, String text, int position) {
		this.kind = kind;
		this.text = text;
		this.position = position;
	}

	public boolean isEnd() {
		return kind == Kind.END;
	}

	/** Whether this is the keyword (an unquoted word, any case) or the symbol given. */
	public boolean is(String keywordOrSymbol) {
		return (kind == Kind.WORD || kind == Kind.SYMBOL) && text.equalsIgnoreCase(keywordOrSymbol);
	}
}
