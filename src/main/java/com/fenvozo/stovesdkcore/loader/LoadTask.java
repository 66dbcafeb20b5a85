package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

/**
 * One background job of the legacy layer, run by {@link LoadManager}: {@link #onTask} runs off the
 * main thread, then exactly one callback reaches the listener on the main thread: onLoadFail when
 * the task called {@link #loadFail}, else onLoadSuccess with what onTask returned, null included.
 */
public abstract class LoadTask<T> {
    private static final String TAG = "LoadTask";

    public interface OnLoadListener<T> {
        void onLoadSuccess(T result);

        void onLoadFail(int returnCode, String returnMessage);
    }

    protected Context context;
    private final OnLoadListener<T> listener;
    /** Names the task in the log; not requested. */
    private final String url;
    private boolean failed;
    private int failCode;
    private String failMessage;

    public LoadTask(OnLoadListener<T> listener) {
        this(null, listener, null);
    }

    public LoadTask(Context context, OnLoadListener<T> listener, String url) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        if (context != null) StoveURL.init(context);
    }

    /** The work, on a worker thread; its result is delivered unless {@link #loadFail} was called. */
    public abstract T onTask();

    /** Makes the run end in onLoadFail(returnCode, returnMessage) instead of onLoadSuccess. */
    protected void loadFail(int returnCode, String returnMessage) {
        failed = true;
        failCode = returnCode;
        failMessage = returnMessage;
    }

    /** As {@link #loadFail(int, String)}; detail (the exception's message) is only logged. */
    protected void loadFail(int returnCode, String returnMessage, String detail) {
        StoveLogger.w(TAG, getClass().getSimpleName() + " " + url + " failed: " + returnCode + " " + returnMessage + " (" + detail + ")");
        loadFail(returnCode, returnMessage);
    }

    /** Runs the task here and posts its one callback to the main thread. */
    void run() {
        failed = false;
        T result = null;
        try {
            result = onTask();
        } catch (RuntimeException e) {
            loadFail(39001, "Network Error.", e.toString());
        }
        final T delivered = result;
        final boolean deliverFail = failed;
        final int code = failCode;
        final String message = failMessage;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (deliverFail) {
                    listener.onLoadFail(code, message);
                } else {
                    listener.onLoadSuccess(delivered);
                }
            }
        });
    }
}
