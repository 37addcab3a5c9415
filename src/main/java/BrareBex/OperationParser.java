package BrareBex;

/**
 * Parses the options that follow a statement's name: [WITH] name = value [, name = value ...] up to the end of the
 * statement (or its ;).
 */
public class OperationParser {

	public static void parseOptions(SqlStatement statement, SqlTokenizer ts) throws OAuthException {
		ts.accept("WITH");
		while (!ts.peek().isEnd() && !ts.peek().is(";")) {
			SqlToken name = ts.next();
			if (name.kind != SqlToken.Kind.WORD && name.kind != SqlToken.Kind.QUOTED)
				throw ts.unexpected(name, "an option name");
			ts.expect("=");
			SqlToken value = ts.next();
			if (value.isEnd() || value.kind == SqlToken.Kind.SYMBOL)
				throw ts.unexpected(value, "a value for the option " + name.text);
			statement.setOption(name.text, value.text);
			ts.accept(",");
		}
	}
}
