package com.fenvozo.stovesdk.feed.data;

/**
 * A sort option of the feed's sorting spinner.
 */
public class SortingType {

    private String name;

    public String getName() {
        return name;
    }
}
