package unnamed;

/** A Weibo access token with the app secret it was issued for and its lifetime. */
public class AccessToken {
    private final String token;
    private final String secret;
    private long expiresAt;

    public AccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    /** Seconds from now, as the authorize page gives them. */
    public void setExpiresIn(String expiresIn) {
        if (expiresIn != null && expiresIn.length() > 0 && !expiresIn.equals("0")) {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
