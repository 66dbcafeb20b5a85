/*
 * Filled by deserializing the server's JSON. Only player_id can be set afterwards; the other
 * fields keep what the answer held, or 0 and null when a key is missing.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * The member's account as the server sends it under "account_info".
 */
@SuppressWarnings("UnusedDeclaration")
public class AccountInfo {
    /**
     * The identity that StoveLoginInfoManager compares to replace an older recent-login entry with
     * the newer one.
     */
    private long member_no;
    private String member_id;
    private long nickname_no;
    private String account_nickname;
    private int account_type;
    /**
     * Kept when a login is stored, per StoveCoreFragment.notifyLogin.
     */
    private String refresh_token;
    private String profile_img_url;
    private String game_access_token;
    private String email;
    private String email_verify_yn;
    private String person_verify_yn;
    private String country_cd;
    /**
     * Written only through setPlayer_id and read by no getter here.
     */
    private String player_id;

    public long getMember_no() {
        return member_no;
    }

    public String getMemberId() {
        return member_id;
    }

    public long getNicknameNo() {
        return nickname_no;
    }

    public String getAccount_nickname() {
        return account_nickname;
    }

    public int getAccount_type() {
        return account_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getProfile_img_url() {
        return profile_img_url;
    }

    public String getGame_access_token() {
        return game_access_token;
    }

    public String getEmail() {
        return email;
    }

    public String getEmail_verify_yn() {
        return email_verify_yn;
    }

    public String getPerson_verify_yn() {
        return person_verify_yn;
    }

    public String getCountry_cd() {
        return country_cd;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }
}
