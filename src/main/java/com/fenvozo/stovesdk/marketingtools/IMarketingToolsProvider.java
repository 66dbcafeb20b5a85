package com.fenvozo.stovesdk.marketingtools;

import android.content.Context;

import org.json.JSONObject;

/**
 * A marketing SDK bridge. {@link StoveMarketingTools} finds the implementation by class name and
 * takes its instance from its {@code public static getInstance()}.
 */
public interface IMarketingToolsProvider
{
    /** An event named by message (e.g. "clearTutorial"). */
    void sendMessage(Context context, String message);

    /** A purchase, as the game describes it. */
    void revenue(Context context, JSONObject json);
}
