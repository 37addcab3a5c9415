/*
 * Builds a slash-separated path in one reusable buffer and keeps a stack of earlier buffer lengths
 * so steps can be undone. Every append and mark pushes the length before it writes, and rewind
 * cuts the buffer back to the last pushed length, removing exactly one step. setPath instead
 * pushes the position of each slash it finds. The static helpers escape segments, derive wildcard
 * parent paths and compare paths and their depths.
 */
package BrareBex;

import java.util.ArrayList;

//
// Utility class for constructing XPath expressions
//

public class PathBuilder {
    
    private StringBuilder buffer = new StringBuilder(1024);
    /**
     * Buffer lengths recorded before each step and popped by rewind.
     */
    private IntStack positions = new IntStack();
    private StringInterner converter;
    private boolean omitLeadingSlash;
    /**
     * Private and only ever false, so appendSegment passes segments through escape unchanged and
     * the backslash branches of setPath and hasArrayIndex never fire.
     */
    private boolean escapeChars = false;
    
    public PathBuilder(StringInterner converter) {
        this(converter, false);
    }
    
    public PathBuilder(StringInterner converter, boolean omitLeadingSlash) {
        this.converter = converter;
        this.omitLeadingSlash = omitLeadingSlash;
    }
    
    public StringBuilder getBuffer() {
        return buffer;
    }
    
    public void appendSegment(String s) {
        positions.push(buffer.length());
        
        // The slash is skipped only for the first segment when omitLeadingSlash is set: segments a
        // then b give a/b with the flag and /a/b without it.
        if (buffer.length() > 0 || !omitLeadingSlash)
            buffer.append("/");
            
        buffer.append(escape(s, escapeChars));
    }
    
    public void appendIndex(int index) {
        positions.push(buffer.length());
        buffer.append("[").append(index).append("]");
    }
    
    public void appendAttribute(String name) {
        positions.push(buffer.length());
        buffer.append("@").append(name);
    }
    
    public void appendRaw(String s) {
        positions.push(buffer.length());
        buffer.append(s);
    }
    
    public void mark() {
        positions.push(buffer.length());
    }
    
    public void rewind() {
        if (positions.depth() == 0)
            return;
            
        // Example: after appendSegment a and appendIndex 2 the stack holds 0 and 2. One rewind
        // leaves /a, and a second leaves an empty buffer.
        buffer.setLength(positions.pop());
    }
    
    public void reset() {
        positions.clear();
        buffer.setLength(0);
    }
    
    public int length() {
        return buffer.length();
    }
    
    /** Whether the last step added no text (a mark). */
    public boolean isMarked() {
        // Also true after appendRaw of an empty string, which likewise adds nothing.
        return positions.depth() > 0 && positions.peek() == buffer.length();
    }
    
    public int markDepth() {
        return positions.depth();
    }
    
    @Override
    public String toString() {
        return converter.intern(buffer);
    }
    
    public void setPath(String path) {
        reset();
        buffer.append(path);
        boolean escape = false;
        
        // Each pushed index is a slash position, so rewind drops that slash and everything after
        // it. For /a/b this pushes 0 and 2, and two rewinds give /a and then an empty path; an
        // index such as [1] is not a separate step here.
        for (int i = 0; i < path.length(); i++) {
            char ch = path.charAt(i);
            
            if (escape)
                escape = false;
            else if (this.escapeChars && ch == '\\')
                escape = true;
            else if (ch == '/')
                positions.push(i);
        }
    }
    
    public boolean hasArrayIndex() {
        boolean escape = false;
        
        for (int i = 0; i < buffer.length(); i++) {
            char ch = buffer.charAt(i);
            
            if (escape)
                escape = false;
            else if (this.escapeChars && ch == '\\')
                escape = true;
            else if (ch == '[')
                return true;
        }
        
        return false;
    }
    
    public boolean equalsBuffer(String value) {
        return PathBuilder.bufferEquals(buffer, value);
    }
    
    public boolean hasWildcardSegment() {
        // Only an occurrence after the first character counts, because index 0 is excluded.
        return buffer.indexOf(JsonPathHelper.wildcard) > 0;
    }
    
    //
    // Utility functions
    //
    
    public static String escape(String s, boolean escapeChars) {
        return escape(s, (char[])null, escapeChars);
    }
    
    public static String escape(String s, char reservedChar, boolean escapeChars) {
        return escape(s, new char[] { reservedChar }, escapeChars);
    }
    
    /**
     * With escaping on, a backslash goes before every slash, opening bracket, backslash or
     * reserved char, so a/b becomes a\/b. The builder is created only at the first match, copying
     * the text before it, so input that needs nothing is returned as the same String.
     */
    public static String escape(String s, char[] reservedChars, boolean escapeChars) {
        if (!escapeChars)
            return s;
            
        char[] xmlChars = new char[] { '/', '[', '\\' };
        int xmlCharLength = xmlChars.length;
        int reservedLength = 0;
        
        if (reservedChars != null)
            reservedLength = reservedChars.length;
            
        StringBuilder buffer = null;
        boolean escape = false;
        
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            
            for (int j = 0; j < xmlCharLength + reservedLength; j++) {
                char ch2;
                
                if (j < xmlCharLength)
                    ch2 = xmlChars[j];
                else
                    ch2 = reservedChars[j - xmlCharLength];
                    
                if (ch == ch2) {
                    if (!escape) {
                        escape = true;
                        buffer = new StringBuilder();
                        buffer.append(s.substring(0, i));
                    }
                    
                    buffer.append("\\");
                    break;
                }
            }
            
            if (escape)
                buffer.append(ch);
        }
        
        if (!escape)
            return s;
            
        return buffer.toString();
    }
    
    public static String parentPath(String path, boolean escapeChars) {
        String p;
        
        if (escapeChars) {
            int index = -1;
            
            // Scans from the end for a slash whose preceding char is not a backslash. Only that
            // one preceding char is checked.
            for (int i = path.length() - 1; i >= 0; i--) {
                boolean esc = (i > 0 && path.charAt(i - 1) == '\\');
                
                if (path.charAt(i) == '/' && !esc) {
                    index = i;
                    break;
                }
            }
            
            // With no unescaped slash the parent is empty, so the result is just / followed by the
            // wildcard.
            if (index == -1)
                p = "";
            else
                p = path.substring(0, index);
        } else
            p = path.substring(0, path.lastIndexOf("/"));
            
        // Without escaping, path must contain a slash, because lastIndexOf would return -1 and
        // substring would throw. /a/b gives /a/ followed by the wildcard.
        return p + "/" + JsonPathHelper.wildcard;
    }
    
    public static String concatEscaped(String path, String segment, boolean escapeChars) {
        // Drops the final char of path before appending the escaped segment, so path must be
        // non-empty.
        path = path.substring(0, path.length() - 1);
        
        return path + escape(segment, escapeChars);
    }
    
    public static boolean isWildcardPath(String path, boolean escapeChars) {
        if (!escapeChars)
            return path.endsWith("/" + JsonPathHelper.wildcard);

        // The root form is checked on its own because, with a one-char wildcard, it is only two
        // chars long, shorter than the three the test below reads.
        if (path.equals("/" + JsonPathHelper.wildcard))
            return true;

        int plen = path.length();
        if (plen < 3)
            return false;
            
        // Accepts a path ending in a slash followed by the wildcard's first char, unless a
        // backslash precedes that slash.
        return (path.charAt(plen - 3) != '\\') && (path.charAt(plen - 2) == '/') && (path.charAt(plen - 1) == JsonPathHelper.wildcard.charAt(0));
    }
    
    public static boolean pathEquals(String path1, String path2) {
        if (path1.length() != path2.length())
            return false;
            
        // Gives the same result as String.equals, comparing from the last char backwards.
        for (int i = path1.length() - 1; i >= 0; i--)
            if (path1.charAt(i) != path2.charAt(i))
                return false;
                
        return true;
    }
    
    public static boolean containsPath(ArrayList<String> paths, String path) {
        if (paths == null)
            return false;
            
        for (String curVal : paths) {
            if (PathBuilder.pathEquals(curVal, path))
                return true;
        }
        
        return false;
    }
    
    public static boolean bufferEquals(StringBuilder s, String value) {
        if (s.length() != value.length())
            return false;
            
        for (int i = s.length() - 1; i >= 0; i--)
            if (s.charAt(i) != value.charAt(i))
                return false;
                
        return true;
    }
    
    public static boolean sameDepth(String path1, String path2, boolean escapeChars) {
        // Both counts start at -1 and only their equality matters, so a/b and /c have the same
        // depth.
        int count1 = -1;
        int count2 = -1;
        boolean escape;
        
        escape = false;
        
        for (int i = 0; i < path1.length(); i++) {
            char ch = path1.charAt(i);
            
            if (escape)
                escape = false;
            else if (escapeChars && ch == '\\')
                escape = true;
            else if (ch == '/')
                count1++;
        }
        
        for (int i = 0; i < path2.length(); i++) {
            char ch = path2.charAt(i);
            
            if (escape)
                escape = false;
            else if (escapeChars && ch == '\\')
                escape = true;
            else if (ch == '/')
                count2++;
        }
        
        return count1 == count2;
    }
    
}
