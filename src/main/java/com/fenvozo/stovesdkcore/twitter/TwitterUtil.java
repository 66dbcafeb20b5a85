/*
 * Builds the OAuth 1.0 pieces for Twitter requests: it reads the API key, secret and base URL from
 * manifest meta-data, resolves and caches the callback URL, and signs requests with HMAC-SHA1.
 * getSignature joins the sorted, percent-encoded params, wraps them with POST and the URL into a
 * base string, and signs that with the API secret. getAuthorization lists the same sorted params
 * plus the signature in an "OAuth" header. Both take the same map, so callers must pass identical
 * params to each for the header to match the signature.
 */
package com.fenvozo.stovesdkcore.twitter;

import android.content.Context;
import android.util.Base64;

import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TwitterUtil {

    public static String getApiKey(Context context) {
        String apiKey = StoveUtils.getMetaData(context, "com.fenvozo.twitter.api.key");
        return apiKey;
    }

    public static String getApiSecretKey(Context context) {
        String apiKey = StoveUtils.getMetaData(context, "com.fenvozo.twitter.api.secret.key");
        return apiKey;
    }

    /**
     * The base of Twitter's OAuth addresses: the manifest meta-data com.fenvozo.twitter.api.url when set (runs and
     * tests point it at a stand-in), else Twitter's own.
     */
    public static String getApiUrl(Context context) {
        String url = StoveUtils.getMetaData(context, "com.fenvozo.twitter.api.url");
        return StoveUtils.isNull(url) ? "https://api.twitter.com" : url;
    }

    /**
     * Public, static cache: once it holds a non-empty value, getApiCallbackUrl returns it without
     * rereading the online settings.
     */
    public static String oAuthCallback = "";
    public static String getApiCallbackUrl() {

        String callback = "";
        if (StoveUtils.isNull(oAuthCallback))
        {

            callback = getApiCallbackUrlInOnlineSetting();

            if (StoveUtils.isNull(callback))
            {
                callback = "twittersdk" + "://";
            }

            oAuthCallback = callback;
        }

        return oAuthCallback;
    }

    private static String getApiCallbackUrlInOnlineSetting() {
        String callback = "";
        if (OnlineSetting.getInstance().getConfigInfo() != null)
        {
            // The cast throws ClassCastException if the config holds a non-string under this key.
            callback = (String) OnlineSetting.getInstance().getConfigInfo().get("TWITTER_CALLBACK_URL");
        }

        if (!StoveUtils.isNull(callback))
        {
            if (!callback.endsWith("://"))
            {
                callback += "://";
            }
        }

        return callback;
    }

    public static String getSignature(Context context, String url, HashMap<String, String> headerParamsHashMap) {
        String params = getSignatureParams(headerParamsHashMap);
        String base = getSignatureBase(url, params);
        String apiKey = TwitterUtil.getApiSecretKey(context);
        // Always empty here, so the signing key is the encoded API secret followed by "&".
        String tokenSecret = "";
        String oauthSignature = getOAuthSignature(base, apiKey, tokenSecret);
        return oauthSignature;
    }

    /**
     * A fresh random UUID string per call keeps each request's nonce distinct.
     */
    public static String getNonce() {
        String base = UUID.randomUUID().toString();
        return base;
    }

    public static String getAuthorization(String oauthSignature, HashMap<String, String> headerParams) {
        StringBuilder header = new StringBuilder();
        header.append("OAuth ");

        // TreeMap sorts the keys so the header order is stable; each pair is followed by ", " and
        // the signature goes last without a trailing separator, e.g. {"b":"2","a":"1"} gives OAuth
        // a="1", b="2", oauth_signature="...".
        TreeMap<String, String> treeMap = new TreeMap<String, String>(headerParams);

        Set<String> keys = treeMap.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String nextKey = iterator.next();
            header.append(String.format("%s=\"%s\"", StoveUtils.getPercentEncoded(nextKey), StoveUtils.getPercentEncoded(treeMap.get(nextKey))));
            header.append(", ");
        }

        String name = "oauth_signature";
        String value = oauthSignature;
        String last = String.format("%s=\"%s\"", StoveUtils.getPercentEncoded(name), StoveUtils.getPercentEncoded(value));
        header.append(last);

        return header.toString();
    }

    /**
     * The key is the encoded secret, "&", then the encoded token secret only when it is non-empty,
     * e.g. secret "s" with no token secret gives "s&". If the MAC cannot be created or
     * initialized, the exception is printed and an empty signature is returned.
     */
    private static String getOAuthSignature(String base, String apiKey, String tokenSecret) {
        StringBuilder sb = new StringBuilder();
        sb.append(StoveUtils.getPercentEncoded(apiKey));
        sb.append("&");
        if (!StoveUtils.isNull(tokenSecret)) {
            sb.append(StoveUtils.getPercentEncoded(tokenSecret));
        }
        String key = sb.toString();
        String signature = "";

        SecretKeySpec secret = new SecretKeySpec(key.getBytes(), "HMAC-SHA1");
        Mac mac;
        try {
            mac = Mac.getInstance("HMAC-SHA1");
            mac.init(secret);
            byte[] result = mac.doFinal(base.getBytes());
            // NO_WRAP keeps the Base64 signature on one line, so it fits inside the header's
            // quoted value.
            signature = new String(Base64.encode(result, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return signature;
    }

    private static String getSignatureBase(String url, String params) {
        // The method is fixed as POST, matching both callers; the URL and the joined params are
        // each percent-encoded before being joined with "&".
        String base = String.format("%s&%s&%s", "POST", StoveUtils.getPercentEncoded(url), StoveUtils.getPercentEncoded(params));
        return base;
    }

    /**
     * Pairs are joined with "&" in sorted key order, e.g. {"b":"2","a":"1"} gives "a=1&b=2"; an
     * empty map gives an empty string.
     */
    private static String getSignatureParams(HashMap<String, String> headerParams) {
        StringBuilder sb = new StringBuilder();

        TreeMap<String, String> treeMap = new TreeMap<String, String>(headerParams);

        Set<String> keys = treeMap.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String nextKey = iterator.next();

            sb.append(StoveUtils.getPercentEncoded(nextKey));
            sb.append("=");
            sb.append(StoveUtils.getPercentEncoded(treeMap.get(nextKey)));

            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }
}
