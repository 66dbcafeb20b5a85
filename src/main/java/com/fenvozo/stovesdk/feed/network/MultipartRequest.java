/*
 * Sends a multipart/form-data POST on the calling thread. The Content-Type header names BOUNDARY,
 * each part writes itself to the request stream, and a closing boundary line ends the body. The
 * status code and the body, read from the error stream when the status is 400 or above, come back
 * as a StoveHttpResponse. The finally block disconnects even when an IOException escapes to the
 * caller.
 */
package com.fenvozo.stovesdk.feed.network;

import com.fenvozo.stovesdkcore.network.StoveHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data POST of some {@link AbstractContentBody} parts, each opened by
 * {@link #BOUNDARY}. Runs on the calling thread.
 */
public class MultipartRequest {

    /**
     * The Content-Type header and every part's delimiter must use this same string, or the server
     * cannot split the body into parts.
     */
    public static final String BOUNDARY = "----StoveMultipartBoundary7MA4YWxkTrZu0gW";

    private final String mUrl;
    private final Map<String, String> mHeaders;
    private final List<AbstractContentBody> mParts;

    public MultipartRequest(String url, Map<String, String> headers, List<AbstractContentBody> parts) {
        mUrl = url;
        mHeaders = headers;
        mParts = parts;
    }

    /** Sends the parts and returns the HTTP status with the answer's body. */
    public StoveHttpResponse send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            if (mHeaders != null) {
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            for (AbstractContentBody part : mParts) {
                part.writeTo(out);
            }
            // The closing delimiter adds two dashes after the boundary; without it the multipart
            // body is left unterminated.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes());
            out.close();

            int code = connection.getResponseCode();
            // For statuses of 400 and up, getInputStream throws, so the server's error JSON is
            // read from getErrorStream, which can be null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    body.write(buffer, 0, read);
                }
                in.close();
            }
            // The body is decoded as UTF-8 whatever charset the server declares; an empty body
            // becomes "".
            return new StoveHttpResponse(code, body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
