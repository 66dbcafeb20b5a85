package com.fenvozo.stovesdkcore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.loader.HeartbeatLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.HeartbeatResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

/**
 * Tells the server at intervals that the logged-in member is still playing (HeartbeatLoader). The
 * server's answer sets the next interval ({@link #NEXT_PING}); an answer with a non-zero code is a
 * server event (ban, withdrawal, another login…), which goes to the game and ends the heartbeat. Stops
 * when nobody is logged in.
 */
public class HeartbeatService extends Service {
    private static final String TAG = "HeartbeatService";

    public static final String EXTRA_START_NOW = "start_now";

    /** Seconds between pings when the server names none. */
    private static final long DEFAULT_PING_SEC = 60;

    /** Seconds until the next ping as the server last asked, sent back with each ping; 0 when unknown. */
    public static long NEXT_PING = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Raised on each start so that answers to earlier pings do not schedule another loop. */
    private int generation;
    private final Runnable ping = new Runnable() {
        @Override
        public void run() {
            sendPing();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StoveURL.init(this);
        handler.removeCallbacks(ping);
        generation++;
        if (intent != null && intent.getBooleanExtra(EXTRA_START_NOW, false)) {
            handler.post(ping);
        } else {
            schedule();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(ping);
        NEXT_PING = 0;
        super.onDestroy();
    }

    private void schedule() {
        handler.postDelayed(ping, (NEXT_PING > 0 ? NEXT_PING : DEFAULT_PING_SEC) * 1000);
    }

    private void sendPing() {
        if (Stove.getMemberNo() <= 0) {
            stopSelf();
            return;
        }
        final int gen = generation;
        LoadManager.startLoad(new HeartbeatLoader(this, new LoadTask.OnLoadListener<HeartbeatResult>() {
            @Override
            public void onLoadSuccess(HeartbeatResult result) {
                if (result != null && result.getReturn_code() != 0) {
                    StoveLogger.w(TAG, "server event " + result.getReturn_code() + " " + result.getReturn_message());
                    StoveNotifier.notifyEventResult(result.getReturn_code(), result.getReturn_message(), true);
                    stopSelf();
                    return;
                }
                if (result != null && result.getNext_ping() > 0) NEXT_PING = result.getNext_ping();
                if (gen == generation) schedule();
            }

            @Override
            public void onLoadFail(int returnCode, String returnMessage) {
                // a lost ping is tried again at the next interval
                StoveLogger.w(TAG, "heartbeat failed " + returnCode + " " + returnMessage);
                if (gen == generation) schedule();
            }
        }));
    }
}
