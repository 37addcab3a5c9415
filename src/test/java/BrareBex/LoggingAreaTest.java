package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggingAreaTest {

    private static LogSink sink(List<String> lines) {
        return new LogSink() {
            public void log(int level, String message) { }
            public void logDetails(String source, String category, String message, String[] details) { }
            public void logMessage(String message) { }
            public void log(int level, String source, String message) { lines.add(source + "|" + message); }
            public int getTraceLevel() { return 3; }
            public boolean isEnabled() { return true; }
        };
    }

    @Test
    void secretMaskingLoggerMasksSensitiveJsonAndXmlValues() {
        List<String> lines = new ArrayList<String>();
        SecretMaskingLogger logger = new SecretMaskingLogger(sink(lines));
        logger.log(1, "{\"client\":\"a\",\"clientSecret\":\"s3cr3t\",\"x\":1}", "token");
        logger.log(1, "<r><accessToken>abc.def</accessToken></r>", "call");
        assertEquals("{\"client\":\"a\",\"clientSecret\":******\",\"x\":1}|SSOtoken", lines.get(0));
        assertEquals("<r><accessToken>******</accessToken></r>|SSOcall", lines.get(1));
    }

    @Test
    void secretMaskingLoggerFiltersTheSecretOutOfMessages() {
        SecretMaskingLogger logger = new SecretMaskingLogger(sink(new ArrayList<String>()));
        logger.setSecret("pa55");
        assertEquals("user=u password=******", logger.filterMessage("user=u password=pa55"));
    }

    @Test
    void loggerWritesOnlyLinesAtOrBelowItsLevelToTheLogFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("driver.log");
        LoggerBase logger = new LoggerBase("test");
        logger.setTraceLevel(2);
        logger.registerLogFile(file.toString());
        logger.log(3, "Http", "too verbose");
        logger.log(2, "Http", "sent");
        assertEquals("Http: sent" + System.lineSeparator(), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }
}
