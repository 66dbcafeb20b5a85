/*
 * Drives a Twitter OAuth 1.0 login through a process-wide singleton. requestToken posts a signed
 * request to /oauth/request_token and hands the raw response body to its callback.
 * loginWithWebView stores a callback and opens TwitterWebView on the authorize URL, and
 * webViewLoginComplete forwards a token and verifier to that stored callback. getAccessToken then
 * posts the token and verifier to /oauth/access_token. Both network calls show a progress bar that
 * either listener removes, and they pass null to the callback on a network error; parsing the
 * response bodies is left to the callers.
 */
package com.fenvozo.stovesdkcore.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.HashMap;

public class TwitterLoginHelper {
    private static final String TAG = "TwitterLoginHelper";

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and the JVM's class initialization guards against two threads creating it.
     */
    private static class InstanceHolder {
        public static final TwitterLoginHelper INSTANCE = new TwitterLoginHelper();
    }

    public static TwitterLoginHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface TwitterCallback {
        void onComplete(String result);
    }

    public interface TwitterWebViewLoginCallback {
        void onWebViewLoginComplete(String oauthToken, String oauthVerifier);
    }

    private TwitterLoginHelper() {

    }

    /**
     * Holds one pending web-view callback: a later loginWithWebView replaces it, and nothing
     * clears it after use, so webViewLoginComplete can reach it again.
     */
    private TwitterWebViewLoginCallback twitterWebViewLoginCallback = null;

    /**
     * Signs consumer key, nonce, signature method, timestamp, version and callback URL; no token
     * is included yet, and getSignature uses an empty token secret.
     */
    public void requestToken(final Context context, final TwitterCallback callback) {
        String url = TwitterUtil.getApiUrl(context) + "/oauth/request_token";

        StoveLogger.d(TAG, "requestToken(), url : " + url);

        String twitterApiKey = TwitterUtil.getApiKey(context);
        StoveLogger.d(TAG, "requestToken(), twitterApiKey : " + twitterApiKey);

        String nonce = TwitterUtil.getNonce();
        StoveLogger.d(TAG, "requestToken(), nonce : " + nonce);

        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("oauth_consumer_key", twitterApiKey);
        headerParams.put("oauth_nonce", nonce);
        headerParams.put("oauth_signature_method", "HMAC-SHA1");
        // The timestamp is in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
        headerParams.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        headerParams.put("oauth_version", "1.0");
        // getApiCallbackUrl caches the first callback it resolves, so later requests reuse it.
        headerParams.put("oauth_callback", TwitterUtil.getApiCallbackUrl());

        StoveLogger.d(TAG, "requestToken(), headerParamsHashMap : " + headerParams);

        String oauthSignature = TwitterUtil.getSignature(context, url, headerParams);
        StoveLogger.d(TAG, "requestToken(), oauthSignature : " + oauthSignature);

        String authorization = TwitterUtil.getAuthorization(oauthSignature, headerParams);
        StoveLogger.d(TAG, "requestToken(), authorization : " + authorization);

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", authorization);

        StoveLogger.d(TAG, "requestToken(), headers : " + headers);

        // The progress bar is shown before queueing, and each listener removes it first so it
        // closes on both success and error.
        StoveProgress.createProgressBar(context, true);

        StringRequest request = StoveUtils.newStoveRequest(context, "", Request.Method.POST, url, headers, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                StoveProgress.destroyProgressBar();

                StoveLogger.d(TAG, "requestToken(), response : " + (response == null ? "null" : response.toString()));
                StoveToast.showDevToast(context, "requestToken(), ", 0, response != null ? response.toString() : "null");

                if (callback != null) {
                    callback.onComplete(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StoveProgress.destroyProgressBar();

                StoveLogger.w(TAG, "", error);

                StoveToast.showDevToast(context, "requestToken(), ", 39001, "Network Error");

                if (callback != null) {
                    callback.onComplete(null);
                }
            }
        });

        RequestManager.getInstance(context).addToRequestQueue(request);
    }
    public String getLoginUrl(Context context, String oauthToken) {
        String url = "";
        url = String.format("%s?%s=%s", TwitterUtil.getApiUrl(context) + "/oauth/authorize", "oauth_token", oauthToken);
        return url;
    }

    public void loginWithWebView(Context context, String oauthToken, final TwitterWebViewLoginCallback callback) {
        StoveLogger.d(TAG, "loginWithWebView(), oauthToken : " + oauthToken);
        // Without an Activity the callback gets (null, null) at once, no web view starts, and any
        // previously stored callback is left in place.
        if (context == null || !(context instanceof Activity)) {
            if (callback != null) {
                callback.onWebViewLoginComplete(null, null);
            }

            return;
        }

        // Stored before the activity starts, so webViewLoginComplete has a target when the result
        // arrives.
        twitterWebViewLoginCallback = callback;

        Intent intent = new Intent(context, TwitterWebView.class);
        intent.putExtra("url", getLoginUrl(context, oauthToken));
        ((Activity)context).startActivity(intent);


    }


    /**
     * Adds the request token and verifier to the signed params; the signing key is still only the
     * API secret plus "&", because getSignature passes an empty token secret.
     */
    public void getAccessToken(
            final Context context,
            final String oauthToken,
            final String oauthVerifier,
            final TwitterCallback callback)

    {
        String url = TwitterUtil.getApiUrl(context) + "/oauth/access_token";

        StoveLogger.d(TAG, "getAccessToken(), url : " + url);

        String twitterApiKey = TwitterUtil.getApiKey(context);
        StoveLogger.d(TAG, "getAccessToken(), twitterApiKey : " + twitterApiKey);

        String nonce = TwitterUtil.getNonce();
        StoveLogger.d(TAG, "getAccessToken(), nonce : " + nonce);

        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("oauth_consumer_key", twitterApiKey);
        headerParams.put("oauth_nonce", nonce);
        headerParams.put("oauth_signature_method", "HMAC-SHA1");
        headerParams.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        headerParams.put("oauth_version", "1.0");
        headerParams.put("oauth_token", oauthToken);
        headerParams.put("oauth_verifier", oauthVerifier);

        StoveLogger.d(TAG, "getAccessToken(), headerParamsHashMap : " + headerParams);

        String oauthSignature = TwitterUtil.getSignature(context, url, headerParams);
        StoveLogger.d(TAG, "getAccessToken(), oauthSignature : " + oauthSignature);

        String authorization = TwitterUtil.getAuthorization(oauthSignature, headerParams);
        StoveLogger.d(TAG, "getAccessToken(), authorization : " + authorization);

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", authorization);

        StoveLogger.d(TAG, "getAccessToken(), headers : " + headers);

        StoveProgress.createProgressBar(context, true);

        StringRequest request = StoveUtils.newStoveRequest(context, "", Request.Method.POST, url, headers, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                StoveProgress.destroyProgressBar();

                // the response carries the user's access token and secret, so only its presence is logged
                StoveLogger.d(TAG, "getAccessToken(), response : " + (response == null ? "null" : "received"));
                StoveToast.showDevToast(context, "getAccessToken(), ", 0, response != null ? response.toString() : "null");

                if (callback != null) {
                    callback.onComplete(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StoveProgress.destroyProgressBar();

                StoveLogger.w(TAG, "", error);

                StoveToast.showDevToast(context, "getAccessToken(), ", 39001, "Network Error");

                if (callback != null) {
                    callback.onComplete(null);
                }
            }
        });

        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Does nothing when loginWithWebView has not stored a callback.
     */
    public void webViewLoginComplete(String oauthToken, String oauthVerifier) {
        if (twitterWebViewLoginCallback != null) {
            twitterWebViewLoginCallback.onWebViewLoginComplete(oauthToken, oauthVerifier);
        }
    }
}
