/*
 * A lazily created singleton puts Volley requests on the shared queue owned by Network and hands
 * out one ImageLoader built on that queue. The first getInstance call sets up the queue, so later
 * calls ignore their context.
 */
package com.fenvozo.stovesdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fenvozo.base.network.Network;

/**
 * The legacy layer's Volley requests, on the SDK's one request queue ({@link Network#getRequestQueue}),
 * with an image loader that keeps recent bitmaps in memory.
 */
public class RequestManager {
    private static RequestManager instance;

    private final RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton does not hold on to the caller's
            // activity.
            Network.INSTANCE.initRequestQueue(context.getApplicationContext());
            instance = new RequestManager(Network.INSTANCE.getRequestQueue());
        }
        return instance;
    }

    public void addToRequestQueue(Request<?> request) {
        requestQueue.add(request);
    }

    /** Cancels the queued and running requests carrying this tag. */
    public void cancelAllFromRequestQueue(Object tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * Synchronized for the same reason as getInstance: there is only ever one loader and one
     * cache.
     */
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                // With no sizeOf override, the limit counts entries, not bytes. At most 20 bitmaps
                // are kept whatever their size, and the 21st put evicts the least recently used
                // one.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
