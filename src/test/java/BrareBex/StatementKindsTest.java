package BrareBex;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// A view without LOCAL parses and reaches ViewStatement (CREATE / ALTER) or EmptyViewStatement (DROP): the ADP
// provider's views are fixed, so both fail as not supported, where they used to fail to parse.
class StatementKindsTest {

	@Test
	void aViewThatIsNotLocalIsRefusedAsNotSupported() throws Exception {
		ConverterHost host = new ConverterHost(new java.util.HashMap<String, String>());
		host.open();
		for (String sql : new String[] { "CREATE VIEW Active AS SELECT AssociateOID FROM Workers", "DROP VIEW WorkersLeaves" }) {
			OAuthException e = assertThrows(OAuthException.class, () -> host.execute(1, sql, null, 0));
			assertTrue(e.getMessage().contains("The SQL statement '" + sql + "' is not supported."), e.getMessage());
		}
	}
}
