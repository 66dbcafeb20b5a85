/*
 * Holds the response of an auto-login request on top of the result code and message kept by
 * BaseResult. It carries the access token and its lifetime, account, notice and update details,
 * the character list, and values related to withdrawal. Fields are reached only through getters
 * and setters. The constructor sets only the BaseResult part, so every other field is null or 0
 * until its setter runs.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class AutoLoginResult extends BaseResult {
    private String access_token;
    /**
     * Stored as a String, while LoginResult stores expires_in as an int, so values from the two
     * classes need converting before they can be compared.
     */
    private String expires_in;
    private AccountInfo account_info;
    private NoticeInfo notice_info;
    private ArrayList<CharacterInfoList> character_info_list;

    private UpdateInfo update_info;
    private String withdrawal_dt;
    private long parent_no;

    /**
     * Both withdraw_* values are longs that read as 0 when never set. withdrawal_dt is a String,
     * so the two forms sit side by side and are not converted into each other here.
     */
    private long withdraw_request_dt;
    private long withdraw_predict_dt;

    public AutoLoginResult(int resultCode, String message) {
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

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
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
}
