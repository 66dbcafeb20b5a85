package com.fenvozo.stovesdkcore.models.online;

import java.util.Map;

/**
 * The process-wide online settings of the game. Until setSettingInfo is given the server's
 * settings, every value is unset (null, or -1 for the orientation).
 */
public class OnlineSetting {
    private static final OnlineSetting instance = new OnlineSetting();

    private OnlineSettingInfo settingInfo = new OnlineSettingInfo();
    /** The market game id the rest of the SDK sends, for the game ids the settings leave unset. */
    private String marketGameId;

    public static OnlineSetting getInstance() {
        return instance;
    }

    /**
     * Replaces the settings; null resets them to unset.
     */
    public void setSettingInfo(OnlineSettingInfo settingInfo) {
        this.settingInfo = settingInfo != null ? settingInfo : new OnlineSettingInfo();
    }

    /**
     * Sets the market game id that getGameId and getMarketGameId answer while the settings hold none;
     * StoveURL.init sets it when the legacy layer starts.
     */
    public void setMarketGameId(String marketGameId) {
        this.marketGameId = marketGameId;
    }

    public OnlineSettingInfo getSettingInfo() {
        return settingInfo;
    }

    public String getGameId() {
        return settingInfo.getGAME_ID() != null ? settingInfo.getGAME_ID() : marketGameId;
    }

    public String getMarketGameId() {
        return settingInfo.getMARKET_GAME_ID() != null ? settingInfo.getMARKET_GAME_ID() : marketGameId;
    }

    public String getLaunchingZone() {
        return settingInfo.getLAUNCHING_ZONE();
    }

    public int getScreenOrientation() {
        return settingInfo.getSCREEN_ORIENTATION();
    }

    public Map<String, String> getConfigInfo() {
        return settingInfo.getCONFIG_INFO();
    }
}
