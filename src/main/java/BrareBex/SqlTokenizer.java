package BrareBex;

/**
 * Splits SQL text into tokens: words, names quoted with [], "" or ``, 'strings' ('' for a quote), numbers,
 * parameters (? or @name) and symbols (including <=, >=, <>, !=, ||). Comments (-- and block comments) are skipped.
 */
public class SqlTokenizer {

	private final String sql;
	private int pos;
	private SqlToken peeked;

	public SqlTokenizer(String sql) {
		this.sql = sql == null ? "" : sql;
	}

	public SqlToken peek() throws OAuthException {
		if (peeked == null)
			peeked = read();
		return peeked;
	}

	public SqlToken next() throws OAuthException {
		SqlToken token = peek();
		peeked = null;
		return token;
	}

	/** Consumes the next token if it is the keyword or symbol given. */
	public boolean accept(String keywordOrSymbol) throws OAuthException {
		if (peek().is(keywordOrSymbol)) {
			next();
			return true;
		}
		return false;
	}

	public void expect(String keywordOrSymbol) throws OAuthException {
		SqlToken token = next();
		if (!token.is(keywordOrSymbol))
			throw unexpected(token, keywordOrSymbol);
	}

	public OAuthException unexpected(SqlToken token, String expected) {
		String found = token.isEnd() ? "end of statement" : "[" + token.text + "]";
		return CryptoException.create(ErrorCategory.STMT, "Malformed SQL Statement: expected {0} but found {1} at position {2}.",
				expected, found, String.valueOf(token.position));
	}

	/** The text from the given position up to the current token. */
	public String textFrom(int start) {
		int end = peeked != null ? peeked.position : pos;
		return sql.substring(start, Math.min(end, sql.length())).trim();
	}

	private SqlToken read() throws OAuthException {
		skipSpaceAndComments();
		int start = pos;
		if (pos >= sql.length())
			return new SqlToken(SqlToken.Kind.END, "", start);
		char c = sql.charAt(pos);
		if (c == '\'')
			return new SqlToken(SqlToken.Kind.STRING, quoted('\'', '\''), start);
		if (c == '"' || c == '`')
			return new SqlToken(SqlToken.Kind.QUOTED, quoted(c, c), start);
		if (c == '[')
			return new SqlToken(SqlToken.Kind.QUOTED, quoted('[', ']'), start);
		if (Character.isDigit(c) || (c == '.' && pos + 1 < sql.length() && Character.isDigit(sql.charAt(pos + 1)))) {
			while (pos < sql.length() && (Character.isDigit(sql.charAt(pos)) || sql.charAt(pos) == '.'))
				pos++;
			if (pos < sql.length() && (sql.charAt(pos) == 'e' || sql.charAt(pos) == 'E')) {
				pos++;
				if (pos < sql.length() && (sql.charAt(pos) == '+' || sql.charAt(pos) == '-'))
					pos++;
				while (pos < sql.length() && Character.isDigit(sql.charAt(pos)))
					pos++;
			}
			return new SqlToken(SqlToken.Kind.NUMBER, sql.substring(start, pos), start);
		}
		if (Character.isLetter(c) || c == '_' || c == '#') {
			while (pos < sql.length() && (Character.isLetterOrDigit(sql.charAt(pos)) || sql.charAt(pos) == '_'
					|| sql.charAt(pos) == '#' || sql.charAt(pos) == '$'))
				pos++;
			return new SqlToken(SqlToken.Kind.WORD, sql.substring(start, pos), start);
		}
		if (c == '?') {
			pos++;
			return new SqlToken(SqlToken.Kind.PARAMETER, "?", start);
		}
		if (c == '@' || c == ':') {
			pos++;
			while (pos < sql.length() && (Character.isLetterOrDigit(sql.charAt(pos)) || sql.charAt(pos) == '_'))
				pos++;
			if (pos - start > 1)
				return new SqlToken(SqlToken.Kind.PARAMETER, sql.substring(start, pos), start);
		}
		pos = start + 1;
		if (pos < sql.length()) {
			String two = sql.substring(start, pos + 1);
			if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||")) {
				pos++;
				return new SqlToken(SqlToken.Kind.SYMBOL, two, start);
			}
		}
		return new SqlToken(SqlToken.Kind.SYMBOL, String.valueOf(c), start);
	}

	private String quoted(char open, char close) throws OAuthException {
		int start = pos;
		StringBuilder text = new StringBuilder();
		pos++;
		while (pos < sql.length()) {
			char c = sql.charAt(pos++);
			if (c == close) {
				if (pos < sql.length() && sql.charAt(pos) == close) {
					text.append(close);
					pos++;
				} else {
					return text.toString();
				}
			} else {
				text.append(c);
			}
		}
		throw CryptoException.create(ErrorCategory.STMT, "Malformed SQL Statement: {0} opened at position {1} is not closed.",
				String.valueOf(open), String.valueOf(start));
	}

	private void skipSpaceAndComments() {
		while (pos < sql.length()) {
			char c = sql.charAt(pos);
			if (Character.isWhitespace(c)) {
				pos++;
			} else if (sql.startsWith("--", pos)) {
				while (pos < sql.length() && sql.charAt(pos) != '\n')
					pos++;
			} else if (sql.startsWith("/*", pos)) {
				int end = sql.indexOf("*/", pos + 2);
				pos = end < 0 ? sql.length() : end + 2;
			} else {
				return;
			}
		}
	}

	// ----- added for NativeStatement (stmts) -----
	/** The rest of the text, trimmed, as one token (END when nothing is left); a closing ; is left to be read next. */
	public SqlToken readText() {
		int start = peeked != null ? peeked.position : pos;
		peeked = null;
		int end = sql.length();
		while (start < end && Character.isWhitespace(sql.charAt(start)))
			start++;
		while (end > start && Character.isWhitespace(sql.charAt(end - 1)))
			end--;
		if (end > start && sql.charAt(end - 1) == ';')
			end--;
		pos = end;
		String text = sql.substring(start, end).trim();
		return text.isEmpty() ? new SqlToken(SqlToken.Kind.END, "", start) : new SqlToken(SqlToken.Kind.STRING, text, start);
	}

	/** Whether no token is left. */
	public boolean atEnd() throws OAuthException {
		return peek().isEnd();
	}
}
