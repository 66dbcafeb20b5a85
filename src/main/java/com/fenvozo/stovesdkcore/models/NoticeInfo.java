package com.fenvozo.stovesdkcore.models;

/**
 * A server notice. The JSON key of the heartbeat flag is literally "isHeartbeat".
 */
@SuppressWarnings("UnusedDeclaration")
public class NoticeInfo {
    private boolean isHeartbeat;
    private String notice_url;

    public boolean isHeartbeat() {
        return isHeartbeat;
    }

    public String getNotice_url() {
        return notice_url;
    }
}
