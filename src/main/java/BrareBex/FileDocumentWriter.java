package BrareBex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * A DocumentWriter that writes the document as it comes to a file, replacing or appending to it.
 */
public class FileDocumentWriter extends DocumentWriter
{
  private String filePath;

  private boolean append;

  private Writer output;

  public FileDocumentWriter(DatabaseSession settings,
                            String filePath,
                            boolean append)
    throws EvalException
  {
    super(settings, false);
    this.filePath = filePath;
    this.append = append;
    start();
  }

  @Override
  public void initialize(DatabaseSession settings) throws EvalException
  {
    loadOpSettings(settings);
  }

  @Override
  public void start() throws EvalException
  {
    if (TextUtil.isNullOrEmpty(filePath))
    {
      throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE,
        "The file path must be specified to write the document to a file."));
    }

    try
    {
      output = new OutputStreamWriter(new FileOutputStream(filePath, append), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw ErrorFactory.wrap(e);
    }
  }

  @Override
  public void writeText(String s)
  {
    try
    {
      output.write(s);
    }
    catch (IOException e)
    {
      throw ErrorFactory.wrap(e);
    }
  }

  @Override
  public void writeValue(Object obj)
  {
    if (obj != null)
    {
      writeText(obj.toString());
    }
  }

  @Override
  public void writeChars(char[] c, int start, int length) throws Exception
  {
    output.write(c, start, length);
  }

  @Override
  public void end() throws EvalException
  {
    try
    {
      output.close();
    }
    catch (IOException e)
    {
      throw ErrorFactory.wrap(e);
    }
  }
}
