package com.fenvozo.stovesdk.feed.community;

/**
 * Answers of {@link CommunityNetwork}, by service type: 1 issue the online access token, 2 refresh
 * it, 4 upload the character (profile) image. The response is the server's JSONObject, or for
 * onCommonError (no answer at all) the failure's message.
 */
public interface ResFromNet {

    /** The server answered return_code 0. */
    void onResponse(int serviceType, Object response);

    /** The server answered with an error (its JSON, or null when the body was not JSON). */
    void onErrorResponse(int serviceType, Object response);

    /** No answer: the request failed on the way. */
    void onCommonError(int serviceType, Object response);
}
