package com.fenvozo.stovesdk.feed.data;

/**
 * A tag group shown in the feed's tag spinners (read from the feed server's JSON).
 */
public class TagGroup {

    private String tag_group_name;

    public String getTag_group_name() {
        return tag_group_name;
    }
}
