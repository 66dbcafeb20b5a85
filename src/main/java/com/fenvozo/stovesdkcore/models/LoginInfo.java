/*
 * Filled only through its setters, which LoginPresenter.toLoginInfo calls once each from an
 * AccountInfo. The class has no getters, so the values reach the game through the model that
 * carries it.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * The login data reported to the game inside a LoginModel or RegisterModel.
 */
@SuppressWarnings("UnusedDeclaration")
public class LoginInfo {
    /**
     * The type codes seen in LoginPresenter.storeLogin: 0 is the guest, whose refresh token is
     * also stored separately. 1, 2, 3, 6, 9 and 10 are added to the recent-login list.
     */
    private int account_type;
    /**
     * toLoginInfo stores "" here rather than null when the account's member id is empty.
     */
    private String member_id;
    private long member_no;
    private String nickname;
    private String profile_img_url;
    private String game_access_token;
    private String email;
    private String email_verify_yn;
    private String person_verify_yn;
    private String country_cd;

    public void setAccountType(int account_type) {
        this.account_type = account_type;
    }

    public void setMemberId(String member_id) {
        this.member_id = member_id;
    }

    public void setMemberNo(long member_no) {
        this.member_no = member_no;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfileImgUrl(String profile_img_url) {
        this.profile_img_url = profile_img_url;
    }

    public void setGame_access_token(String game_access_token) {
        this.game_access_token = game_access_token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_verify_yn(String email_verify_yn) {
        this.email_verify_yn = email_verify_yn;
    }

    public void setPerson_verify_yn(String person_verify_yn) {
        this.person_verify_yn = person_verify_yn;
    }

    public void setCountry_cd(String country_cd) {
        this.country_cd = country_cd;
    }
}
