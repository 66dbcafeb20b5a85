package com.fenvozo.stovesdkcore.models.online;

import java.util.Map;

/**
 * The game's online settings as the launching server sends them (upper-case keys).
 */
@SuppressWarnings("UnusedDeclaration")
public class OnlineSettingInfo {
    private String GAME_ID;
    private String MARKET_GAME_ID;
    private String LAUNCHING_ZONE;
    /**
     * 0 portrait, 1 landscape; -1 (unset) leaves the orientation to the sensor.
     */
    private int SCREEN_ORIENTATION = -1;
    private Map<String, String> CONFIG_INFO;

    public String getGAME_ID() {
        return GAME_ID;
    }

    public String getMARKET_GAME_ID() {
        return MARKET_GAME_ID;
    }

    public String getLAUNCHING_ZONE() {
        return LAUNCHING_ZONE;
    }

    public int getSCREEN_ORIENTATION() {
        return SCREEN_ORIENTATION;
    }

    /**
     * Null when the server sent none.
     */
    public Map<String, String> getCONFIG_INFO() {
        return CONFIG_INFO;
    }
}
