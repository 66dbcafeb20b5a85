package com.fenvozo.stovesdkcore.core;

/**
 * The listeners through which the legacy layer talks to the game and to an open view.
 */
public interface StoveCoreInterface {

    /**
     * The game's listener: every result of the layer as a name ({@link StoveNotifier}'s TYPE_… values)
     * and a JSON object in text.
     */
    interface StoveResultListener {
        void onStoveResult(String type, String json);
    }

    /** Told of server events (such as a heartbeat answer) while an SDK view is open. */
    interface StoveEventListener {
        void notifyStoveEvent(int returnCode, String returnMessage, int status, boolean fromHeartbeat);

        void closeView();
    }
}
