package BrareBex;

import java.util.ArrayList;

/**
 * A DocumentWriter that reads a CSV document: each line is a record whose values are named by
 * the given columns, or by the first line when none are given. Quoted values may hold separators,
 * line breaks and doubled quotes.
 */
public class CsvDocumentWriter extends DocumentWriter
{
  private String[] columns;

  private char separator = ',';

  private RecordSink sink;

  private ArrayList<String> row = new ArrayList<String>();

  private StringBuilder field = new StringBuilder();

  private boolean quoted;

  private boolean quotePending;

  public CsvDocumentWriter(DatabaseSession settings,
                           String[] columns)
    throws EvalException
  {
    super(settings, false);
    this.columns = columns;
    start();
  }

  @Override
  public void initialize(DatabaseSession settings) throws EvalException
  {
    loadOpSettings(settings);
  }

  /**
   * Sets the separator of the values (its first character).
   */
  @Override
  public void writeText(String s)
  {
    if (!TextUtil.isNullOrEmpty(s))
    {
      separator = s.charAt(0);
    }
  }

  @Override
  public void writeValue(Object obj)
  {
    if (obj instanceof RecordSink)
    {
      sink = (RecordSink)obj;
    }
  }

  @Override
  public void start() throws EvalException
  {
    row.clear();
    field.setLength(0);
    quoted = false;
    quotePending = false;
  }

  @Override
  public void writeChars(char[] c, int start, int length) throws Exception
  {
    for (int i = start; i < start + length; i++)
    {
      char ch = c[i];

      if (quotePending)
      {
        quotePending = false;

        if (ch == '"')
        {
          field.append('"');
          continue;
        }

        quoted = false;
      }

      if (quoted)
      {
        if (ch == '"')
        {
          quotePending = true;
        }
        else
        {
          field.append(ch);
        }
      }
      else if (ch == '"' && field.length() == 0)
      {
        quoted = true;
      }
      else if (ch == separator)
      {
        endField();
      }
      else if (ch == '\n')
      {
        endField();
        endRow();
      }
      else if (ch != '\r')
      {
        field.append(ch);
      }
    }
  }

  @Override
  public void end() throws EvalException
  {
    if (quoted && !quotePending)
    {
      throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE,
        "Invalid CSV: a quoted value is not closed."));
    }

    if (field.length() > 0 || row.size() > 0)
    {
      endField();
      endRow();
    }
  }

  private void endField()
  {
    row.add(field.toString());
    field.setLength(0);
    quoted = false;
  }

  private void endRow() throws EvalException
  {
    if (columns == null)
    {
      columns = row.toArray(new String[0]);
    }
    else if (row.size() > 1 || row.get(0).length() > 0)
    {
      ConfigSource record = settings.getHeaders();
      record.reset(false);

      for (int i = 0; i < columns.length && i < row.size(); i++)
      {
        record.put(columns[i], row.get(i));
      }

      depth++;

      if (sink == null)
      {
        settings.commit();
      }
      else
      {
        sink.onRecord(settings);
      }
    }

    row.clear();
  }
}
