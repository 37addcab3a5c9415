/*
 * Writes XML as a stream of calls. Each start element, text and end element goes through
 * changeState, which opens the output on first use, closes any start tag still left open, handles
 * indentation and depth, and records the call as lastState. elementStack holds the open elements
 * along with the namespace mappings each declares, and these are written as xmlns attributes when
 * a start tag closes. Output goes to a file, to a supplied stream or, when neither is set, to the
 * in-memory buffer that getBytes returns. flush ends all open elements and closes the output.
 */
package BrareBex;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XmlStreamWriter extends ConfigurableComponent {
    
    private MessageSink messageSink; // Message sink
    private String filePath = ""; // File path
    private String indentString = "\t"; // String for indenting
    private String newlineString = "\r\n"; // String for a line break
    private OutputStream outputStream = null; // Output stream
    private OutputStream activeStream = null; // Active output stream
    private boolean standalone = true; // Close a supplied output stream when done?
    private boolean closeOnFinish = true; // Should the stream be closed?
    private ByteCollector buffer = new ByteCollector(); // Buffer for collecting output
    private ObjectStack elementStack = new ObjectStack(); // Stack of open elements
    /**
     * The methods here set 0 after a reset or flush, 1 for a start tag, 2 for an end tag and 8 for
     * text, and changeState reads 3 as an open attribute.
     */
    private int lastState = 0; // Last writer state
    /**
     * A start tag increments depth after its indent and the matching end decrements it, so depth
     * counts open elements and sets the indent level.
     */
    private int depth = 0; // Current node depth
    private char quoteChar = '\"'; // Quote character for attribute values
    /**
     * Set by every write, cached or not. While it is false writeIndent adds nothing, so output
     * never opens with a line break.
     */
    private boolean contentWritten = false; // Has any content been written?
    private boolean declareNamespaces = true; // Declare all namespaces used?
    
    public XmlStreamWriter(Object messageSink, Object owner) {
        super(owner);
        
        // Any other object, null included, leaves messageSink null, and onMessage then drops
        // messages.
        if (messageSink instanceof MessageSink)
            this.messageSink = (MessageSink)messageSink;
            
        this.setCharset("utf-8");
    }
    
    //
    // Public properties
    //
    
    public void setFilePath(String filePath) {
        this.filePath = (filePath != null ? filePath : "");
        // A non-empty path drops any supplied stream, and changeState checks the path first anyway
        // when it opens output.
        if (this.filePath.length() > 0)
            this.outputStream = null;
    }
    
    public String getIndent() {
        return indentString;
    }
    
    public void setIndent(String value) {
        indentString = (value != null ? value : "");
    }
    
    public String getNewline() {
        return newlineString;
    }
    
    public void setNewline(String value) {
        newlineString = (value != null ? value : "");
    }
    
    public boolean isStandalone() {
        return standalone;
    }
    
    public void setStandalone(boolean value) {
        standalone = value;
    }
    
    public void setDeclareNamespaces(boolean value) {
        declareNamespaces = value;
    }
    
    public char getQuoteChar() {
        return quoteChar;
    }
    
    public void setQuoteChar(char value) {
        quoteChar = value;
    }
    
    public byte[] getBytes() {
        return buffer.toByteArray();
    }
    
    //
    // Property handling
    //
    
    @Override
    protected String resolveProperty(PropertyRequest e) throws DriverException {
        // Exposes standalone as CloseStream and the quote char as QuoteChar. Setting QuoteChar
        // keeps only the first char of the text, so an empty value throws, and every set returns
        // an empty string.
        if (e.hasName("CloseStream")) {
            if (e.isGet())
                return "" + this.isStandalone();
            else
                this.setStandalone(e.getBoolean());
        } else if (e.hasName("QuoteChar")) {
            if (e.isGet())
                return "" + this.getQuoteChar();
            else
                this.setQuoteChar(e.getString().charAt(0));
        } else
            return super.resolveProperty(e);
            
        return "";
    }
    
    //
    // Writing methods
    //
    
    public void reset() {
        // Close the output and cleanup
        try {
            // Any DriverException from closing is ignored so the reset always completes. Unlike
            // flush, reset also empties the cached buffer and writes no end tags.
            closeStream();
        } catch (DriverException e) {
        }
        
        buffer.clear();
        elementStack.clear();
        lastState = 0;
        depth = 0;
        contentWritten = false;
    }
    
    public void flush() {
        // Close open tags and the output
        DriverException trappedException = null;
        
        try {
            // Ends every open element, innermost first. The first failure stops the loop and is
            // rethrown only after the output is closed and the state cleared.
            while (elementStack.size() > 0)
                writeEndElement();
        } catch (DriverException e) {
            trappedException = e;
        }
        
        closeStream();
        elementStack.clear();
        lastState = 0;
        depth = 0;
        
        if (trappedException != null)
            throw trappedException;
    }
    
    public void writeStartElement(String qname, String ns) {
        String[] prefix = new String[1];
        String[] name = new String[1];
        // Validates and splits the name, throwing 402 before any state changes.
        splitQualifiedName(qname, prefix, name);
        // Closes a pending parent start tag and indents before the new element is pushed, so the
        // indent follows the parent's mixed flag.
        changeState(1);
        ElementNode element = new ElementNode(prefix[0], name[0], ns);
        
        // Only the root gets an empty prefix mapped to an empty namespace, marked as declared so
        // it is never written as an attribute.
        if (elementStack.isEmpty())
            element.addChild("", "").setDeclared(true);
            
        elementStack.push(element);
        
        if (declareNamespaces) {
            // The new element is already on the stack, so its own mappings are searched too. A new
            // mapping is added when the search returns no mapping with the same namespace, and
            // closeStartTag later writes it out.
            ChildElement child = findMappedPrefix(prefix[0], ns, true);
            
            if (child == null)
                element.addChild(prefix[0], ns);
        }
        
        // The start tag is left open so attributes can follow; the next state change closes it.
        writeRaw("<" + qname);
    }
    
    public void writeEndElement() {
        // changeState must run before the pop, because it reads the element on top to write its
        // end tag.
        changeState(2);
        elementStack.pop();
    }
    
    public void writeText(String text) {
        // Empty text changes no state, so a pending start tag stays open.
        if (text == null || text.length() <= 0)
            return;
            
        changeState(8);
        // Example: with an empty namespace, writing a, then text x, then ending a gives <a>x</a>.
        // The text closes the start tag and marks a as mixed, which suppresses the indent before
        // </a>.
        writeString(text, true);
    }
    
    private void splitQualifiedName(String qname, String[] prefix, String[] localName) {
        prefix[0] = "";
        localName[0] = qname;
        boolean nameValid = false;
        int colonPos = qname.indexOf(':');
        
        // A colon at position 0 takes neither branch, so names such as :b fail. a:b splits into
        // prefix a and local name b, and a name without a colon keeps an empty prefix.
        if (colonPos > 0) {
            // Name is prefixed
            prefix[0] = qname.substring(0, colonPos);
            localName[0] = qname.substring(colonPos + 1);
            nameValid = isValidNcName(prefix[0]) && isValidNcName(localName[0]);
        } else if (colonPos < 0)
            // No prefix on name
            nameValid = isValidNcName(localName[0]);
            
        if (!nameValid)
            throw new DriverException(402, "Invalid XML name: \"" + qname + "\".");
    }
    
    private boolean isValidNcName(String name) {
        if (name.length() == 0)
            return false;
            
        if (!XmlChars.isNameStartChar(name.charAt(0)))
            return false;
            
        for (int i = 1; i < name.length(); i++)
            if (!XmlChars.isNameChar(name.charAt(i)))
                return false;
                
        return true;
    }
    
    private void changeState(int newState) {
        // Output opens only when no stream is active. A file is always closed at the end, and a
        // supplied stream only when standalone is set. With neither, activeStream stays null and
        // writeBytes caches into buffer.
        if (activeStream == null) {
            // Open the output stream
            if (this.filePath.length() > 0) {
                try {
                    activeStream = new BufferedOutputStream(new FileOutputStream(this.filePath));
                    closeOnFinish = true;
                    contentWritten = false;
                } catch (IOException e) {
                    String msg = "Cannot open file \"" + this.filePath + "\".";
                    throw new DriverException(306, msg);
                }
            } else if (outputStream != null) {
                activeStream = outputStream;
                closeOnFinish = isStandalone();
                contentWritten = false;
            }
        }
        
        // Read before any push or pop, so this is the element the call acts on or, for a start
        // tag, its parent.
        ElementNode curElement = (elementStack.isEmpty() ? null : (ElementNode)elementStack.peek());
        
        // Process the call based on state transition (1 = start tag, 3 = attribute)
        switch(newState) {
            case 1:
                if (lastState == 1 || lastState == 3)
                    closeStartTag(false);
                    
                writeIndent();
                // depth rises after the indent, so a start tag sits at its parent's level.
                depth++;
            break;
            case 2:
                if (elementStack.isEmpty())
                    throw new DriverException(401, "No elements are currently open.");
                    
                // An end that comes straight after a start tag or attribute collapses into a
                // self-closing tag with no indent.
                if (lastState == 1 || lastState == 3) {
                    // An empty tag was written
                    closeStartTag(true);
                    depth--;
                } else {
                    depth--;
                    writeIndent();
                    String name = curElement.qualifiedName();
                    writeRaw("</" + name + ">");
                }
            break;
            case 3:
                // Attributes are allowed only while a start tag is still open.
                if (lastState != 1 && lastState != 3)
                    throw new DriverException(401, "Attributes cannot be written at this time.");
            break;
            case 5:
            case 9:
                if (lastState == 1 || lastState == 3)
                    closeStartTag(false);
                    
                writeIndent();
            break;
            case 6:
                if (lastState == 1 || lastState == 3)
                    closeStartTag(false);
                    
                curElement.mixed = true;
            break;
            case 7:
                if (lastState != 0 && lastState != 2)
                    throw new DriverException(401, "Cannot write an XML declaration at this time.");
            break;
            case 4:
                if (elementStack.isEmpty())
                    throw new DriverException(401, "Can't write content text here.");
                    
                if (lastState == 1 || lastState == 3)
                    closeStartTag(false);
                    
                curElement.mixed = true;
            break;
            case 8:
                if (lastState == 1 || lastState == 3)
                    closeStartTag(false);
                    
                // Text may come with no element open, unlike state 4, which throws in that case.
                if (curElement != null)
                    curElement.mixed = true;
            break;
            default:
            break;
        }
        
        // Recorded last so the next call can tell whether a start tag is still open.
        lastState = newState;
    }
    
    private void closeStartTag(boolean emptyTag) {
        ElementNode curElement = (ElementNode)elementStack.peek();
        
        if (!declareNamespaces) {
            writeRaw(emptyTag ? " />" : ">");
            return;
        }
        
        // Each undeclared mapping is written once as an xmlns attribute and then marked declared.
        // Prefix p with namespace U gives xmlns:p="U", using the current quote char.
        for (int i = 0; i < curElement.children.size(); i++) {
            ChildElement child = (ChildElement)curElement.children.get(i);
            
            if (!child.isDeclared()) {
                child.setDeclared(true);
                writeRaw(" xmlns");
                
                if (child.getPrefix().length() > 0)
                    writeRaw(":" + child.getPrefix());
                    
                writeRaw("=");
                writeQuotedValue(child.getUri());
            }
        }
        
        writeRaw(emptyTag ? " />" : ">");
    }
    
    private ChildElement findMappedPrefix(String prefix, String namespace, boolean overrideError) {
        // Scans from index 0 and stops at the first element that maps the prefix. It returns that
        // mapping when the namespace matches and null otherwise, throwing 401 instead only at
        // index 0 when overrideError is false.
        for (int i = 0; i < elementStack.size(); i++) {
            ElementNode curElement = (ElementNode)elementStack.get(i);
            ChildElement child = curElement.findChild(prefix);
            
            if (child != null) {
                if (child.hasUri(namespace))
                    return child;
                    
                // Some things aren't allowed
                if (i == 0 && !overrideError)
                    throw new DriverException(401, "The prefix \"" + prefix + "\" cannot be mapped to namespace \"" + namespace + "\" because it has already been mapped to \"" + child.getUri() + "\".");
                    
                break;
            }
        }
        
        return null;
    }
    
    private void writeIndent() {
        // Nothing is indented before any bytes are written or inside a mixed element, where added
        // whitespace would become part of the text.
        if (!contentWritten)
            return;
            
        if (!elementStack.isEmpty() && ((ElementNode)elementStack.peek()).mixed)
            return;
            
        // Line break
        if (newlineString.length() > 0)
            writeRaw(newlineString);
            
        // Indent based on depth
        if (indentString.length() > 0) {
            for (int i = 0; i < depth; i++)
                writeRaw(indentString);
        }
    }
    
    private void writeQuotedValue(String value) {
        // Both quote kinds are escaped, whatever quoteChar is.
        writeRaw(quoteChar + escapeXml(value) + quoteChar);
    }
    
    private void writeRaw(String text) {
        writeString(text, false);
    }
    
    private void writeString(String text, boolean escape) {
        if (text == null || text.length() <= 0)
            return;
            
        String data = (escape ? escapeXml(text) : text);
        
        writeBytes(encoder.toBytes(data));
    }
    
    private void writeBytes(byte[] data) {
        // Marked even when the bytes only go into the buffer, which then lets later indentation
        // happen.
        contentWritten = true;
        
        if (activeStream != null) {
            // Write to the active stream
            try {
                activeStream.write(data, 0, data.length);
            } catch (IOException e) {
                // An IOException is rethrown as a DriverException.
                throw new DriverException(e);
            }
        } else
            // Cache the data
            buffer.append(data);
    }
    
    private void closeStream() {
        // Only owned output is closed, but the references are always dropped. The next write
        // therefore reopens output, and a file path still set is opened again, which
        // FileOutputStream truncates.
        if (closeOnFinish && activeStream != null) {
            try {
                activeStream.close();
            } catch (IOException e) {
            }
        }
        
        activeStream = null;
        outputStream = null;
        contentWritten = false;
    }
    
    /**
     * & is replaced first so the ampersands of later entities are not escaped again: a<b&c becomes
     * a&lt;b&amp;c. None of these patterns contains a regex metacharacter, so replaceAll matches
     * them literally.
     */
    private String escapeXml(String text) {
        // Escape the five XML special chars
        String escaped = text.replaceAll("&", "&amp;");
        escaped = escaped.replaceAll("<", "&lt;");
        escaped = escaped.replaceAll(">", "&gt;");
        escaped = escaped.replaceAll("\"", "&quot;");
        escaped = escaped.replaceAll("'", "&apos;");
        
        return escaped;
    }
    
    @Override
    public void onMessage(int code, String description) {
        // Messages are dropped when no sink was given.
        if (messageSink != null)
            messageSink.message(code, description);
    }
    
}
