/*
 * Holds a token string, an expiry time in seconds and a validity flag.
 */
package BrareBex;

public class SessionToken extends TokenBase {
    private String tokenValue;
    private long expiryTime;
    private boolean validFlag;

    public String getTokenValue() {
        return this.tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    /**
     * Seconds until expiry plus five minutes. With expiryTime equal to the current epoch second
     * this returns 300, and it turns negative five minutes after expiry.
     */
    public int remainingSeconds() {
        return (int)(this.expiryTime + 5L * 60L - System.currentTimeMillis() / 1000L);
    }

    public void setExpiryTime(long expirytime) {
        this.expiryTime = expirytime;
    }

    public boolean isValid() {
        return this.validFlag;
    }

    public void setValid(boolean status) {
        this.validFlag = status;
    }
}
