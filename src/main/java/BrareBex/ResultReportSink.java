package BrareBex;

/**
 * Marks a receiver of result reports.
 */
public interface ResultReportSink {
}
