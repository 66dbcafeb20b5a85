package com.fenvozo.stovesdkcore.models;

/**
 * A result with its code and message, as the server sends it (return_code, return_message) and as
 * it goes to the game (with api_id and request_id).
 */
@SuppressWarnings("UnusedDeclaration")
public class BaseResult {
    private int api_id;
    private String request_id;
    private int return_code;
    private String return_message;

    /**
     * For Gson and for the result types that only the server fills.
     */
    public BaseResult() {}

    public BaseResult(int resultCode, String message) {
        this.return_code = resultCode;
        this.return_message = message;
    }

    public BaseResult(int apiId, String requestId, int returnCode, String returnMessage) {
        this.api_id = apiId;
        this.request_id = requestId;
        this.return_code = returnCode;
        this.return_message = returnMessage;
    }

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_message() {
        return return_message;
    }
}
