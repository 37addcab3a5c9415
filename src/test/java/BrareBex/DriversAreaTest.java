package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class DriversAreaTest {

    @Test
    void attributeFilterMatchesListedValuesAndInPermissiveModeAnyIdentifier() {
        AttributeFilter filter = new AttributeFilter();
        assertTrue(filter.matches("anything"));
        filter.addAttribute("Name", "x");
        assertTrue(filter.matches("Name"));
        assertFalse(filter.matches("Email"));
        assertEquals("x", filter.getAttribute("Name"));
        filter.setPermissive(true);
        assertTrue(filter.matches("Email"));
        assertFalse(filter.matches("1st-col"));

        AttributeFilter other = new AttributeFilter();
        other.addAllowedValue("Name");
        other.setPermissive(true);
        assertTrue(filter.isEquivalentTo(other));
        other.setLimit(10);
        assertFalse(filter.isEquivalentTo(other));
    }

    static class CountingSource implements XaDataSource {
        int opened, closed;
        final List<DataSourceProperty> properties = new ArrayList<DataSourceProperty>();

        public void addProperty(DataSourceProperty property) {
            properties.add(property);
        }

        public void open() {
            opened++;
        }

        public void close() {
            closed++;
        }
    }

    @Test
    void dataSourceRegistryOpensOneSourcePerKeyAndNamesUnknownDrivers() throws Exception {
        DataSourceRegistry registry = new DataSourceRegistry();
        List<CountingSource> made = new ArrayList<CountingSource>();
        registry.registerDriver("d", (conn, driver, user, pwd) -> {
            CountingSource s = new CountingSource();
            made.add(s);
            return s;
        });
        registry.registerDriver("bad", (conn, driver, user, pwd) -> {
            throw new IllegalStateException("no route");
        });
        List<DataSourceProperty> props = List.of(new DataSourceProperty("Timeout", "5"));
        XaDataSource a = registry.getDataSource("c1", "d", "u", "p", props);
        assertSame(a, registry.getDataSource("c1", "d", "u", "p", null));
        registry.getDataSource("c1", "d", "other", "p", null);
        assertEquals(2, made.size());
        assertEquals(1, made.get(0).opened);
        assertEquals(1, made.get(0).properties.size());

        OAuthException unknown = assertThrows(OAuthException.class, () -> registry.getDataSource("c1", "x", "u", "p", null));
        assertTrue(unknown.getMessage().startsWith("Unable to load the driver 'x'"));
        OAuthException failed = assertThrows(OAuthException.class, () -> registry.getDataSource("c1", "bad", "u", "p", null));
        assertTrue(failed.getMessage().contains("no route"));

        registry.close();
        assertEquals(1, made.get(0).closed);
        assertEquals(1, made.get(1).closed);
    }

    @Test
    void messagesAreTranslatedForTheDefaultLanguageAndFilled() {
        Locale saved = Locale.getDefault();
        try {
            String msg = "The field {0} is required to have a value in order to execute {1}.";
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("The field Name is required to have a value in order to execute Register.",
                    LocalizedMessages.createException("E1", msg, "Name", "Register").getMessage());
            Locale.setDefault(Locale.JAPANESE);
            OAuthException e = LocalizedMessages.createException("E1", msg, "Name", "Register");
            assertEquals("E1", e.getCode());
            assertTrue(e.getMessage().startsWith("Register "));
            assertTrue(e.getMessage().contains("Name"));
            assertEquals("The request operation is timeout.", RemotingMessages.format("The request operation timed out."));
        } finally {
            Locale.setDefault(saved);
        }
    }
  @Test
  void globalProfilesAreReadFromWebInfCaseIgnored(@org.junit.jupiter.api.io.TempDir java.nio.file.Path root) throws Exception {
    java.nio.file.Path webInf = java.nio.file.Files.createDirectories(root.resolve("WEB-INF"));
    java.nio.file.Files.write(webInf.resolve("RSSBus.xml"),
        "<RSSBusGlobalProfile><LogFile>/tmp/a.log</LogFile><Verbosity>3</Verbosity></RSSBusGlobalProfile>".getBytes("UTF-8"));
    GlobalProfileStore store = new GlobalProfileStore(root.toString());
    assertEquals("/tmp/a.log", store.getProfileValue("LOGFILE"));
    assertEquals("3", store.getProfileValue("verbosity"));
    assertEquals(null, new GlobalProfileStore(root.resolve("none").toString()).getProfileValue("logfile"));
  }
}
