package BrareBex;

/**
 * A rule for retrying a request whose error response holds a given value at a given path
 * (errorretrypath, errorretryvalue, errormaxreqretries, errorretrywaittime, retrymatch).
 * The match is "exact" (the default), "contains" or "regex"; case is ignored but for regex.
 */
public class ErrorRetryRule {
    private String path;
    private String value;
    private int maxRetries = -1;
    private int waitTime = -1;
    private String match;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    // Whether the text found at the rule's path matches the rule's value.
    public boolean matches(String text) {
        if (text == null || value == null) {
            return false;
        }
        if ("regex".equalsIgnoreCase(match)) {
            return java.util.regex.Pattern.compile(value).matcher(text).find();
        }
        if ("contains".equalsIgnoreCase(match)) {
            return text.toLowerCase().contains(value.toLowerCase());
        }
        return text.trim().equalsIgnoreCase(value.trim());
    }
}
