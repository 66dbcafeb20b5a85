package com.fenvozo.stovesdkcore.models;

@SuppressWarnings("UnusedDeclaration")
public class HeartbeatResult extends BaseResult {
    /**
     * Seconds until the next heartbeat, as the server asks; 0 when it does not say.
     */
    private long next_ping;

    public long getNext_ping() {
        return next_ping;
    }
}
