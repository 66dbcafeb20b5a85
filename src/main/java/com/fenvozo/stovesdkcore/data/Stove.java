package com.fenvozo.stovesdkcore.data;

import android.content.Context;

import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil;

import java.util.ArrayList;

/**
 * The legacy layer's session: who is logged in (member, account, tokens, characters) and the modes
 * the game chose. Process-wide; the access token is also kept in {@link StoveShare}.
 */
public class Stove {
    private static long memberNo;
    private static AccountInfo accountInfo;
    private static String accessToken;
    private static String refreshToken;
    private static String world_id;
    private static ArrayList<CharacterInfoList> characterInfoList;
    private static UpdateInfo updateInfo;
    private static boolean login;
    private static int loginAPIId;
    private static int uiNumber;
    private static boolean stoveEventState;
    private static boolean returnNotice;
    private static boolean guestStartMode;
    private static boolean heartbeatAvailable = true;
    private static boolean restoreBilling;
    private static boolean stoveAlertDialog = true;
    private static String marketType = "GOOGLE_PLAY";

    /** 0 when nobody is logged in. */
    public static long getMemberNo() {
        return memberNo;
    }

    public static void setMemberNo(long memberNo) {
        Stove.memberNo = memberNo;
    }

    /** Null when nobody is logged in. */
    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public static void setAccountInfo(AccountInfo accountInfo) {
        Stove.accountInfo = accountInfo;
    }

    /** The logged-in account's type (0 = guest), -1 when nobody is logged in. */
    public static int getAccountType() {
        return accountInfo == null ? -1 : accountInfo.getAccount_type();
    }

    /** The session's token, else the one stored by the last login. */
    public static String getAccessToken(Context context) {
        if (accessToken == null && context != null) {
            accessToken = StoveShare.getAccessToken(context);
        }
        return accessToken;
    }

    public static void setAccessToken(Context context, String accessToken) {
        Stove.accessToken = accessToken;
        StoveShare.setAccessToken(context, accessToken);
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    public static void setRefreshToken(String refreshToken) {
        Stove.refreshToken = refreshToken;
    }

    /** The game world the character plays in; empty or null when the game has none. */
    public static String getWorld_id() {
        return world_id;
    }

    public static void setWorld_id(String world_id) {
        Stove.world_id = world_id;
    }

    public static ArrayList<CharacterInfoList> getCharacterInfoList() {
        return characterInfoList;
    }

    public static void setCharacterInfoList(ArrayList<CharacterInfoList> characterInfoList) {
        Stove.characterInfoList = characterInfoList;
    }

    public static UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static void setUpdateInfo(UpdateInfo updateInfo) {
        Stove.updateInfo = updateInfo;
    }

    public static boolean isLogin() {
        return login;
    }

    public static void setLogin(boolean login) {
        Stove.login = login;
    }

    /** The API (number) of the login under way, reported with its notices. */
    public static int getLoginAPIId() {
        return loginAPIId;
    }

    public static void setLoginAPIID(int loginAPIId) {
        Stove.loginAPIId = loginAPIId;
    }

    /** The launch-UI number being shown. */
    public static void setUiNumber(int uiNumber) {
        Stove.uiNumber = uiNumber;
    }

    /** Whether a server event (heartbeat answer) is being shown. */
    public static void setStoveEventState(boolean stoveEventState) {
        Stove.stoveEventState = stoveEventState;
    }

    /** Whether notices and updates at login are returned to the game instead of shown. */
    public static boolean isReturnNotice() {
        return returnNotice;
    }

    public static void setReturnNotice(boolean returnNotice) {
        Stove.returnNotice = returnNotice;
    }

    /** Whether the game starts as a guest without the start screen. */
    public static boolean isGuestStartMode() {
        return guestStartMode;
    }

    public static void setGuestStartMode(boolean guestStartMode) {
        Stove.guestStartMode = guestStartMode;
    }

    public static boolean isHeartbeatAvailable() {
        return heartbeatAvailable;
    }

    public static void setHeartbeatAvailable(boolean heartbeatAvailable) {
        Stove.heartbeatAvailable = heartbeatAvailable;
    }

    /** Whether unconfirmed purchases are sent again (with the heartbeat). */
    public static boolean canRestoreBilling() {
        return restoreBilling;
    }

    public static void setCanRestoreBilling(boolean restoreBilling) {
        Stove.restoreBilling = restoreBilling;
    }

    /** Whether server events are shown in the SDK's alert dialog before they reach the game. */
    public static boolean useStoveAlertDialog() {
        return stoveAlertDialog;
    }

    public static void setUseStoveAlertDialog(boolean stoveAlertDialog) {
        Stove.stoveAlertDialog = stoveAlertDialog;
    }

    /** The store: "GOOGLE_PLAY", "SKT_T_STORE", … */
    public static String getMarketType() {
        return marketType;
    }

    public static void setMarketType(String marketType) {
        Stove.marketType = marketType;
    }

    /**
     * Ends the session: forgets the member, account, tokens and characters, and the stored access and
     * login refresh tokens, so no auto-login follows. The guest's token stays.
     */
    public static void logout(Context context) {
        memberNo = 0;
        accountInfo = null;
        accessToken = null;
        refreshToken = null;
        world_id = null;
        characterInfoList = null;
        updateInfo = null;
        login = false;
        if (context != null) {
            StoveShare.setAccessToken(context, null);
            StoveShare.removeLoginRefreshToken(context);
        }
    }

    /** {@link #logout}, and stops the heartbeat. */
    public static void logoutWithHeartBeat(Context context) {
        logout(context);
        if (context != null) StoveServiceUtil.getInstance().disableHeartbeatService(context);
    }
}
