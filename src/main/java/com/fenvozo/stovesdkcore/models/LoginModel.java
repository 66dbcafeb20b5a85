/*
 * Pairs a login request id with its return code and message. The five-argument form also carries
 * the LoginInfo and UpdateInfo reported for a successful login.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * A login result for the game. login_info and update_info stay null in the short form.
 */
@SuppressWarnings("UnusedDeclaration")
public class LoginModel {
    private String request_id;
    private int return_code;
    private String return_message;
    private LoginInfo login_info;
    private UpdateInfo update_info;

    public LoginModel(String requestId, int returnCode, String returnMessage) {
        this.request_id = requestId;
        this.return_code = returnCode;
        this.return_message = returnMessage;
    }

    /**
     * LoginPresenter.reportLogin builds this form after handOnNotice has let the answer through.
     * That means the answer had no update_info, or its update_code was 0.
     */
    public LoginModel(String requestId, int returnCode, String returnMessage, LoginInfo loginInfo, UpdateInfo updateInfo) {
        this(requestId, returnCode, returnMessage);
        this.login_info = loginInfo;
        this.update_info = updateInfo;
    }
}
