package com.fenvozo.stovesdkcore.network;

import android.content.Context;
import android.net.Uri;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The legacy loaders' blocking HTTP requests (call them off the main thread). Answers are parsed with
 * Gson into the given class whatever their status, since the servers put return_code/return_message
 * in error answers too. The methods without "throws" wrap a failed connection or an unreadable
 * answer in an IllegalStateException.
 */
public class StoveUrlRequest {
    private static final String TAG = "StoveUrlRequest";
    private static final int TIMEOUT_MS = 15000;

    /** An answer with the status line's message, as the event popup reads it. */
    public static class StoveHttpResponseWithMessage extends StoveHttpResponse {
        private final String responseMessage;

        public StoveHttpResponseWithMessage(int responseCode, String responseMessage, String responseBody) {
            super(responseCode, responseBody);
            this.responseMessage = responseMessage;
        }

        public String getResponseMessage() {
            return responseMessage;
        }
    }

    /** POSTs the entity as JSON with the member's access token. */
    public <T> T requestPost(Context context, String url, Object entity, Class<T> cls) {
        return parse(call(context, "POST", url, authHeaders(context), StoveGson.gson.toJson(entity)), cls);
    }

    /** POSTs the body (may be null) with the caller's headers only. */
    public <T> T requestPost(Context context, String url, Map<String, String> headers, String body, Class<T> cls) {
        return parse(call(context, "POST", url, headers, body), cls);
    }

    public <T> T requestGet(Context context, String url, Map<String, String> headers, Class<T> cls) {
        return parse(call(context, "GET", url, headers, null), cls);
    }

    public <T> T requestPut(Context context, String url, Map<String, String> headers, String body, Class<T> cls) {
        return parse(call(context, "PUT", url, headers, body), cls);
    }

    /** PUTs the entity as JSON; withAuth adds the member's access token. */
    public <T> T requestPut(Context context, String url, Object entity, Class<T> cls, boolean withAuth) {
        Map<String, String> headers = withAuth ? authHeaders(context) : new HashMap<String, String>();
        return parse(call(context, "PUT", url, headers, StoveGson.gson.toJson(entity)), cls);
    }

    public <T> T requestDelete(Context context, String url, Map<String, String> headers, Class<T> cls) {
        return parse(call(context, "DELETE", url, headers, null), cls);
    }

    /** POSTs the JSON text with the member's access token and returns the answer as it came. */
    public StoveHttpResponse sendJsonPost(Context context, String url, String json) throws IOException {
        StoveHttpResponseWithMessage response = execute("POST", url, authHeaders(context), json);
        return new StoveHttpResponse(response.getResponseCode(), response.getResponseBody());
    }

    /**
     * GETs the URL with params as its query, in the given language and country (Accept-Language) and
     * with the member's access token; returns the answer as it came.
     */
    public StoveHttpResponseWithMessage send(Context context, String url, Map<String, String> params, String language, String country)
            throws IOException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        Map<String, String> headers = authHeaders(context);
        headers.put("Accept-Language", language + (country == null || country.isEmpty() ? "" : "-" + country));
        return execute("GET", builder.build().toString(), headers, null);
    }

    private Map<String, String> authHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        String token = Stove.getAccessToken(context);
        if (token != null && !token.isEmpty()) headers.put("authorization", "Bearer " + token);
        return headers;
    }

    private StoveHttpResponseWithMessage call(Context context, String method, String url, Map<String, String> headers, String body) {
        try {
            return execute(method, url, headers, body);
        } catch (IOException e) {
            throw new IllegalStateException(method + " " + url + ": " + e, e);
        }
    }

    private <T> T parse(StoveHttpResponseWithMessage response, Class<T> cls) {
        String body = response.getResponseBody();
        if (body == null || body.trim().isEmpty()) {
            throw new IllegalStateException("empty answer, HTTP " + response.getResponseCode());
        }
        return StoveGson.gson.fromJson(body, cls);
    }

    private StoveHttpResponseWithMessage execute(String method, String url, Map<String, String> headers, String body) throws IOException {
        StoveLogger.d(TAG, method + " " + url + (body == null ? "" : " " + body));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) > 0) bytes.write(buffer, 0, n);
                    text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            StoveLogger.d(TAG, code + " " + text);
            return new StoveHttpResponseWithMessage(code, connection.getResponseMessage(), text);
        } finally {
            connection.disconnect();
        }
    }
}
