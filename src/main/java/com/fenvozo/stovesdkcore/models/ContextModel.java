package com.fenvozo.stovesdkcore.models;

/**
 * A launched UI's result with the "context" JSON the server answered, as text.
 */
@SuppressWarnings("UnusedDeclaration")
public class ContextModel {
    private String request_id;
    private int return_code;
    private String return_message;
    private int ui_num;
    private String context;

    public ContextModel(String requestId, int returnCode, String returnMessage, int uiNum, String context) {
        this.request_id = requestId;
        this.return_code = returnCode;
        this.return_message = returnMessage;
        this.ui_num = uiNum;
        this.context = context;
    }
}
