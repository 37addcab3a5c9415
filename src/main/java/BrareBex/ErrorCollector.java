package BrareBex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


/**
 * ERROR COLLECTOR
 *
 * Gathers error information as it is processed and can return an
 * exception.
 *
 */

public class ErrorCollector implements RecordListener
{

    //------------------------------------------------------------------------
    // MEMBERS
    //------------------------------------------------------------------------
    
    private EvalException response = null; // ready-made exception
    
    // user variables
    /** Whether processing error records now. */
    private boolean collecting = false;

    /** If set, only records starting with this begin a capture. */
    private String prefix = null;

    /** Record that began the capture; seeing it again ends the capture. */
    private String firstLine = null;
    
    private Vector<String> labels = new Vector<String>();
    private Vector<String> ignoredLabels = new Vector<String>();
    private Vector<String> texts = new Vector<String>();
    private Hashtable<String, Vector<String>> multiValues = 
        new Hashtable<String, Vector<String>>();

    /** Chooses TextUtil.escape over TextUtil.clean for stored values. */
    private boolean escapeMarkup;
    
    /** Names whose values are added to the ignored labels. */
    protected Vector<String> noteKeys = null;

    /** Names whose values are added to the labels. */
    protected Vector<String> noteValues = null;

    /** Names whose values are added to the texts. */
    protected Vector<String> noteAliases = null;

    /** Names per key whose values are added to the multi values. */
    private Hashtable<String, Vector<String>> valueKeys = 
        new Hashtable<String, Vector<String>>();
    
    /** Patterns whose values are added to the ignored labels. */
    protected Vector<String> valueOne = null;

    /** Patterns whose values are added to the labels. */
    protected Vector<String> valueTwo = null;

    /** Patterns whose values are added to the texts. */
    protected Vector<String> valueThree = null;
    
    /** Patterns per key whose values are added to the multi values. */
    private Hashtable<String, Vector<String>> valueSources = 
        new Hashtable<String, Vector<String>>();
    
    /** Records that may produce a ready-made exception. */
    protected Vector<String> startTokens = null;    
    /** Rules for the records in {@link #startTokens}, by index. */
    protected Vector<ErrorRetryRule> startMatchers =
        null;
    

    //------------------------------------------------------------------------
    // INTERFACE METHODS
    //------------------------------------------------------------------------

    /**
     * BUILD
     * 
     * Return the error collected during processing as an exception, or
     * null if nothing was collected.
     */
    public OAuthException build() {
        return (OAuthException) render(new ExceptionBuilder());
    }    
    
    //------------------------------------------------------------------------
    // SUPPORT METHODS
    //------------------------------------------------------------------------

    
    /**
     * RENDER
     * 
     * Feeds the collected lines to the given sink and returns its result.
     * 
     * @param sink  receiver of the collected lines
     * @return      rendered result
     */
    private Object render(ErrorSink sink) {
        // additional messages
        if (response != null) {
            sink.setResponse(response);
        }

        // no error
        if (texts.size() == 0) {
            return sink.toResponse();
        }
        
        // standard handler
        String statusCode = "500";
        
        if (labels.size() > 0) {
            int ie = Math.min(labels.size(), texts.size());
            for (int i=0; i < ie; i++) {
                // get info
                String label;
                if ((texts.size() * 2) == labels.size()) {
                    label = labels.get(i*2);
                } else {
                    label = labels.get(i);
                }
                String text = texts.get(i);
                String line = "["+label+"] "+ text + 
                    (text.endsWith(".") ? " " : ". ");

                // check for ignores
                boolean ignore = false;
                for (String check : ignoredLabels) {
                    if (TextUtil.equalsIgnoreCase(label, check)) {
                        ignore = true;
                        break;
                    }
                }
                if (!ignore) {    
                    sink.appendLine(line, label, i);
                }
            }

        } else {            
            for (int i=0; i < texts.size(); i++) {
                String text = texts.get(i);
                String prefix = "";
                
                if (!(sink instanceof ExceptionBuilder)) {
                    prefix += "["+statusCode+"] ";
                }
                sink.appendLine(prefix + text + 
                        (text.endsWith(".") ? " " : ". "), statusCode, i);
            }
        }
        
        return sink.toResponse();
    }


    //------------------------------------------------------------------------
    // LISTENER INTERFACE
    //------------------------------------------------------------------------

    /**
     * START CAPTURE
     * 
     * Implements RecordListener interface.  Starts capturing with this
     * record if not already capturing and the record matches the prefix.
     */
    @Override
    public void startCapture(StringBuilder s) {
        String line = s.toString();
        
        if (!collecting) {
            if (prefix == null || line.startsWith(prefix)) {
                collecting = true;
                firstLine = line;
            }
        }
    }

    /**
     * END CAPTURE
     * 
     * Implements RecordListener.  While capturing, collects the given value
     * for this record, and stops capturing when the record that began the
     * capture ends.
     */
    @Override
    public void endCapture(StringBuilder s, String label) {
        if (collecting) {
            String line = s.toString();
            if (label != null) {
                collect(line, label);
            }
            if (line.equals(firstLine)) {
                collecting = false;
            }
        }
    }
    
    
    /**
     * COLLECT
     * 
     * Observe the record for specific label and text information.
     * 
     * @param label the record
     * @param line  the value of the record
     */
    private void collect(String label, String line) {

        // look for start tokens
        if (startTokens != null && startTokens.contains(label)) {
    
            for (int i = startTokens.indexOf(label); 
                 (i < startTokens.size()) && (i != -1); 
                 i = startTokens.indexOf(label, i+1)) {
                
                ErrorRetryRule er = startMatchers.get(i);
                if (er.matches(line)) {
                    // build the exception for the matching rule
                    int subcat = 262149;
                    response = ErrorFactory.createFromRule(new ErrorInfo.Builder()
                            .message(line).category(ErrorCategory.HTTP)
                            .code(subcat).build(), er);
                    break;
                }
            }
        }
            
        if (line.length() > 0) {

            // labels
            if (TextUtil.isEmpty(findMatch(label, noteValues, valueTwo)) == false) {    
                if (escapeMarkup) {
                    labels.add(TextUtil.escape(line));
                } else {
                    labels.add(TextUtil.clean(line));
                }
            }
        
            // ignored labels
            if (TextUtil.isEmpty(findMatch(label, noteKeys, valueOne)) == false) {    
                if (escapeMarkup) {
                    ignoredLabels.add(TextUtil.escape(line));
                } else {
                    ignoredLabels.add(TextUtil.clean(line));
                }
            }        

            // texts
            if (TextUtil.isEmpty(findMatch(label, noteAliases, valueThree)) == false) {
                if (escapeMarkup) {
                    texts.add(TextUtil.escape(line));
                } else {
                    texts.add(TextUtil.clean(line));
                }
            }         
            
            // parameters mapped to values
            if (valueKeys.size() > 0) {
                for (Enumeration e = valueKeys.keys(); e.hasMoreElements();) {
                    String key = (String) e.nextElement();
                    if (TextUtil.isEmpty(findMatch(label,
                          valueKeys.get(key),
                          valueSources.get(key))) == false) {
                        if (multiValues.containsKey(key) == false) {
                            multiValues.put(key, new Vector<String>());
                        }
                        if (escapeMarkup) {
                            multiValues.get(key).add(TextUtil.escape(line));
                        } else {
                            multiValues.get(key).add(TextUtil.clean(line));
                        }
                    }
                }
            }
        }

    }


    /**
     * FIND MATCH
     * 
     * Returns the first element of the first set that matches the label by
     * name, else the first element of the second set that matches it by
     * pattern.
     * 
     * @param label     label to look for
     * @param setLabels collection to check
     * @param setTimes  collection to check
     * @return          non-null on match
     */
    private static String findMatch(
        String label, 
        Vector<String> setLabels, 
        Vector<String> setTimes) 
    {
        for (String element : setLabels) {
            if (TextUtil.equalsIgnoreCase(element, label)) {
                return element;
            }
        }
        
        for (String element : setTimes) {
            if (TextUtil.wildcardMatch(element, label, true)) {
                return element;
            }
        }
        
        return null;
    }    
        

    //------------------------------------------------------------------------
    // SUPPORT CLASSES
    //------------------------------------------------------------------------

    /**
     * Standard exception handler
     */
    class ExceptionBuilder implements ErrorSink {

        // working
        private EvalException target = null;
        private final StringBuilder buf = new StringBuilder();
        private String statusCode = "500";

        
        private ExceptionBuilder() { }

        
        /** @see ErrorSink#setResponse */
        @Override
        public void setResponse(EvalException e) {
            target = e;
        }

        /** @see ErrorSink#appendLine */
        @Override
        public void appendLine(String line, String errorCode, int index) {
            if (buf.length() == 0) {
                statusCode = errorCode;
            }
            buf.append(line);
        }
        
        /** @see ErrorSink#toResponse */
        @Override
        public Object toResponse() {
            if (target != null) {
                return target;
            }
            if (buf.length() == 0) {
                return null;
            }
            int subcat = 262149;
            return ErrorFactory.create(new ErrorInfo.Builder()
            		.category(ErrorCategory.HTTP)
                    .code(subcat)
                    .message(buf.toString())
                    .property("http.status_code", statusCode)
                    .property("exception.code", statusCode).build());
        }
    }
    
    /**
     * Error handling interface
     */
    interface ErrorSink {
        /** Set the response exception. */
        void setResponse(EvalException e);
        
        /** Append one line of data. */
        void appendLine(String line, String label, int index); 
        
        /** Generate an object. */
        Object toResponse();
    }



}
