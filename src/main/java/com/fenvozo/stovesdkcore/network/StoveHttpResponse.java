package com.fenvozo.stovesdkcore.network;

/**
 * A server's answer as it came: the HTTP status and the body text.
 */
public class StoveHttpResponse {
    private final int responseCode;
    private final String responseBody;

    public StoveHttpResponse(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
