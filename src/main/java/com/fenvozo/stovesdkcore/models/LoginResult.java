/*
 * Holds the response of a login request. It has the same account, notice, update, character-list
 * and withdrawal values as AutoLoginResult, plus a refresh token and a player id. The constructor
 * fills only the BaseResult code and message. Every other field stays null or 0 until its setter
 * runs, so a null token or a 0 number may simply mean the value was never set.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class LoginResult extends BaseResult {
    private String access_token;
    /**
     * An int here, so a missing value reads as 0 rather than null. AutoLoginResult keeps the same
     * value as a String, so code that handles both must treat them differently.
     */
    private int expires_in;
    private AccountInfo account_info;
    private NoticeInfo notice_info;
    private ArrayList<CharacterInfoList> character_info_list;

    private UpdateInfo update_info;
    /**
     * AutoLoginResult has no field for a refresh token; only this class carries one.
     */
    private String refresh_token;
    private String withdrawal_dt;
    private long parent_no;
    /**
     * The player id likewise exists only in LoginResult.
     */
    private String player_id;


    private long withdraw_request_dt;
    private long withdraw_predict_dt;

    public LoginResult(int resultCode, String message) {
        super(resultCode, message);
    }

    public long getWithdraw_request_dt() {
        return withdraw_request_dt;
    }

    public void setWithdraw_request_dt(long withdraw_request_dt) {
        this.withdraw_request_dt = withdraw_request_dt;
    }

    public long getWithdraw_predict_dt() {
        return withdraw_predict_dt;
    }

    public void setWithdraw_predict_dt(long withdraw_predict_dt) {
        this.withdraw_predict_dt = withdraw_predict_dt;
    }

    public ArrayList<CharacterInfoList> getCharacter_info_list() {
        return character_info_list;
    }

    public void setCharacter_info_list(ArrayList<CharacterInfoList> character_info_list) {
        this.character_info_list = character_info_list;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfo account_info) {
        this.account_info = account_info;
    }

    public NoticeInfo getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(NoticeInfo notice_info) {
        this.notice_info = notice_info;
    }

    public UpdateInfo getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(UpdateInfo update_info) {
        this.update_info = update_info;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getWithdrawal_dt() {
        return withdrawal_dt;
    }

    public void setWithdrawal_dt(String withdrawal_dt) {
        this.withdrawal_dt = withdrawal_dt;
    }

    public long getParent_no() {
        return parent_no;
    }

    public void setParent_no(long parent_no) {
        this.parent_no = parent_no;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }
}
