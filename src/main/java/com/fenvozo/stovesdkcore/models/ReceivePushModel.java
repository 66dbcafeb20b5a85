/*
 * Carries one received push to the game as title, message, link URL and extra text. All four are
 * set in the constructor, and there are no setters.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * A received push message for the game.
 */
@SuppressWarnings("UnusedDeclaration")
public class ReceivePushModel {
    private String title;
    private String message;
    private String link_url;
    private String extra;

    public ReceivePushModel(String title, String message, String linkUrl, String extra) {
        this.title = title;
        this.message = message;
        this.link_url = linkUrl;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLinkUrl() {
        return link_url;
    }

    public String getExtra() {
        return extra;
    }
}
