/*
 * Turns each row of a cursor into an XML element appended to the inherited output buffer. Before
 * the first row it writes an XML declaration and a root element once. writeRow drives the flow:
 * the header on the first call, then writeElement, then a counted flush to the supplied writer.
 * Columns come either from every name the cursor reports or from the request's own column list.
 */
package BrareBex;

import java.util.Vector;

/**
 * Writes query results as Atom XML elements.
 * The output is flushed after every 150 elements.
 *
 */
public class AtomXmlWriter extends RowFormatWriter
{
	/**
	 * Set on the first writeRow so the header is written once per writer instance.
	 */
	protected boolean headerWritten = false;
	/**
	 * Rows appended since the last flush; set back to zero after each flush.
	 */
	protected int elementCount = 0;

	public AtomXmlWriter(String namespace, String entityName, RequestDescriptor selection)
	{
		super(namespace, entityName, selection);
	}

	@Override
	public void writeRow(java.io.Writer nc, RowCursor rs) throws OAuthException
	{

		if( !headerWritten )
		{
			writeHeader();
			headerWritten = true;
		}

		writeElement( rs );

		elementCount++;
		// The counter must exceed 150, so the first flush happens on the 151st row and then every
		// 151 rows after that.
		if( elementCount > 150 )
		{
			flush( nc );
			elementCount = 0;
		}
	}

	protected void writeHeader()
	{
		output.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" );
		// The root element is named after the entity and declares the Atom namespace as default;
		// the m prefix is bound on the next line.
		output.append( "<" + entityName + " xmlns=\"" + "http://www.w3.org/2005/Atom" + "\" " );
		output.append( "xmlns:m=\"" + getNamespaceUri() + "\" >\r\n" );
	}

	protected void writeElement( RowCursor rs ) throws OAuthException
	{
		// For namespace "ns" and entity "Orders" the attribute value becomes "ns.OrdersOutput",
		// quotes included.
		String type = "\"" + namespace + "." + entityName + "Output" + "\"";
		output.append( indent+ "<element m:type=" + type + ">\r\n" );
		if( selectsAllColumns(selection) )
		{
			// Names ending in "@type" are skipped below and produce no child element.
			Vector v = rs.getNames("*",false);
			int cols = 0;
			for( int i=0; i<v.size(); i++ )
			{
				String cn = (String)v.get(i);
				if( !cn.endsWith("@type") )
				{
					String val = rs.getAttr( cn );
					// A null value yields a self-closing element marked m:null="true" rather than
					// an empty element.
					if( val != null )
					{
						output.append( innerIndent+ "<" + cn + ">" );
						output.append( val );
						output.append( "</" + cn + ">\r\n" );
					}
					else output.append( innerIndent+ "<" + cn + " m:null=\"true\"/>\r\n" );
					cols++;
				}
			}
		}
		else
		{
			// Only the requested columns are written, in request order, each looked up by name on
			// the cursor.
			for( int i=0; i<selection.getColumns().size(); i++ )
			{
				String cn = ((ColumnRef)selection.getColumns().get(i)).getName();
				String val = rs.getAttr( cn );
				if( val != null )
				{
					output.append( innerIndent+ "<" + cn + ">" );
					output.append( val );
					output.append( "</" + cn + ">\r\n" );
				}
				else output.append( innerIndent+ "<" + cn + " m:null=\"true\"/>\r\n" );
			}
		}
		output.append( indent+"</element>\r\n");
	}
}
