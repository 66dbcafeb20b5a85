package com.fenvozo.stovesdk.feed.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A token answer of the community / feed auth server (its "context" object, read with Gson):
 * the access token, the refresh token and the access token's life in seconds.
 */
public class FeedAccessTokenContext {

    private String access_token;
    private String refresh_token;
    private long expire_in;

    /** When the answer was read: expire_in counts from here. Not in the JSON. */
    private transient long receivedAt = System.currentTimeMillis();

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpire_in() {
        return expire_in;
    }

    /** The moment the access token expires, as "yyyy-MM-dd HH:mm:ss" (local time). */
    public String getExpireToDateString() {
        long base = receivedAt > 0 ? receivedAt : System.currentTimeMillis();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(base + expire_in * 1000L));
    }
}
