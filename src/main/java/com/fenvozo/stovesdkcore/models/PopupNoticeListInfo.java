/*
 * Gson target for the notice popup list answer: a return code, a message and a list of
 * NoticeListInfo entries. Each field has a get and set pair, and notice_list stays null when the
 * answer lacks that key.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class PopupNoticeListInfo {
    private int return_code;
    private String return_message;
    private ArrayList<NoticeListInfo> notice_list;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public void setReturn_message(String return_message) {
        this.return_message = return_message;
    }

    public ArrayList<NoticeListInfo> getNotice_list() {
        return notice_list;
    }

    public void setNotice_list(ArrayList<NoticeListInfo> notice_list) {
        this.notice_list = notice_list;
    }
}
