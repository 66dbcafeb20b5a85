/*
 * A plain holder for one popup list request: which list it is (AUTO or ADS), its progress state,
 * and on failure a return code, message and extra info. Nothing here enforces any order of state
 * changes.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * The progress of one popup list request (auto notices or ads) and its error, if any.
 */
@SuppressWarnings("UnusedDeclaration")
public class PopupState {
    public enum API_STATE { READY, ONGOING, DONE, ERROR }

    public enum API_TYPE { AUTO, ADS }

    /**
     * state starts as null, not READY, until setState is called; returnCode starts as 0 until set.
     */
    private API_STATE state;
    /**
     * Write-only here: api has a setter but no getter.
     */
    private API_TYPE api;
    private int returnCode;
    private String errorMessage;
    private String extraInfo;

    public API_STATE getState() {
        return state;
    }

    public void setState(API_STATE state) {
        this.state = state;
    }

    public void setApi(API_TYPE api) {
        this.api = api;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
