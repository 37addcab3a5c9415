package BrareBex;

/**
 * The formats a DocumentWriter reads a response document in.
 */
public enum OutputFormat
{
  JSON,
  JSON_STREAM,
  JSON_STREAM_AGGREGATES,
  JSON_STREAM_INDEXED,
  JSON_STREAM_FLATTEN,
  XML,
  XML_STREAM,
  XML_STREAM_AGGREGATES,
  XML_STREAM_FLATTEN,
  XML_STREAM_INDEXED,
  FILEWRITER,
  CSV,
  RAW
}
