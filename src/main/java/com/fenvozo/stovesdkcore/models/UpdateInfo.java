package com.fenvozo.stovesdkcore.models;

/**
 * A server update demand. The JSON key of the heartbeat flag is literally "isHeartbeat";
 * update_code 1 is the one the update screen is shown for.
 */
@SuppressWarnings("UnusedDeclaration")
public class UpdateInfo {
    private boolean isHeartbeat;
    private int update_code;

    public boolean isHeartbeat() {
        return isHeartbeat;
    }

    public int getUpdate_code() {
        return update_code;
    }
}
