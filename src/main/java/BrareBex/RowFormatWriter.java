package BrareBex;

import java.io.IOException;
import java.io.Writer;

/**
 * The base of the writers that turn the rows of a query into a text format (AtomXmlWriter): the text of the rows
 * is collected in output and handed to the target on flush.
 */
public abstract class RowFormatWriter
{
	protected StringBuilder output = new StringBuilder();
	protected String namespace;
	protected String entityName;
	protected RequestDescriptor selection;
	protected String indent = "  ";
	protected String innerIndent = "    ";

	/** The namespace and entity set the rows belong to, and the SELECT whose columns are written. */
	public RowFormatWriter(String namespace, String entityName, RequestDescriptor selection)
	{
		this.namespace = namespace;
		this.entityName = entityName;
		this.selection = selection;
	}

	public abstract void writeRow(Writer nc, RowCursor rs) throws OAuthException;

	/** The URI of the "m" prefix: the OData metadata namespace. */
	protected String getNamespaceUri()
	{
		return "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata";
	}

	/** True when the SELECT lists no columns or only "*". */
	protected static boolean selectsAllColumns(RequestDescriptor select)
	{
		if (select == null || select.getColumns().isEmpty())
		{
			return true;
		}
		return select.getColumns().size() == 1 && "*".equals(select.getColumns().get(0).getName());
	}

	/** Writes the collected text to the target and starts over. */
	public void flush(Writer nc) throws OAuthException
	{
		try
		{
			nc.write(output.toString());
			nc.flush();
		}
		catch (IOException e)
		{
			throw new OAuthException("rsb:write", "Unable to write the results: " + e.getMessage());
		}
		output.setLength(0);
	}
}
