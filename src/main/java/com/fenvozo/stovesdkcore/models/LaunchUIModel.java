package com.fenvozo.stovesdkcore.models;

/**
 * The result of a launched UI for the game. ui_num stays 0 and extra_info null in the shorter
 * forms.
 */
@SuppressWarnings("UnusedDeclaration")
public class LaunchUIModel {
    private String request_id;
    private int return_code;
    private String return_message;
    private int ui_num;
    private String extra_info;

    public LaunchUIModel(String requestId, int returnCode, String returnMessage) {
        this.request_id = requestId;
        this.return_code = returnCode;
        this.return_message = returnMessage;
    }

    public LaunchUIModel(String requestId, int returnCode, String returnMessage, int uiNum) {
        this(requestId, returnCode, returnMessage);
        this.ui_num = uiNum;
    }

    public LaunchUIModel(String requestId, int returnCode, String returnMessage, int uiNum, String extraInfo) {
        this(requestId, returnCode, returnMessage, uiNum);
        this.extra_info = extraInfo;
    }
}
