package com.fenvozo.stovesdkcore.models;

/**
 * One ad banner: the page it shows and the event number its "don't show again" is stored under.
 */
@SuppressWarnings("UnusedDeclaration")
public class PopupAds {
    private long event_no;
    private String url;

    public long getEvent_no() {
        return event_no;
    }

    public String getUrl() {
        return url;
    }
}
