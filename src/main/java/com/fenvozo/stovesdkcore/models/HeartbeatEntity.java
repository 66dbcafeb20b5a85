/*
 * Heartbeat request body holding the game version string and a long ping value, which stays 0
 * unless setPing is called.
 */
package com.fenvozo.stovesdkcore.models;

public class HeartbeatEntity {
    private String game_version;
    private long ping;

    public String getGame_version() {
        return game_version;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    public long getPing() {
        return ping;
    }

    public void setPing(long ping) {
        this.ping = ping;
    }
}
