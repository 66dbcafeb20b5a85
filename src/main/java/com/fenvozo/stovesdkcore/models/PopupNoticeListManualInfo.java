/*
 * Plain holder for a return code, a return URL and a PopupUIControl. Its fields and accessors
 * match PopupEventData, but the two share no type, so neither can be passed where the other is
 * expected.
 */
package com.fenvozo.stovesdkcore.models;

@SuppressWarnings("UnusedDeclaration")
public class PopupNoticeListManualInfo {
    private int return_code;
    private String return_url;
    private PopupUIControl control;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public PopupUIControl getControl() {
        return control;
    }

    public void setControl(PopupUIControl control) {
        this.control = control;
    }
}
