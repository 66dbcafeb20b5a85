package com.fenvozo.stovesdk.feed.view.listener;

/**
 * Callbacks from a feed view to its host. The feed view only keeps the reference; no callback is
 * made in the SDK.
 */
public interface FeedViewListener {
}
