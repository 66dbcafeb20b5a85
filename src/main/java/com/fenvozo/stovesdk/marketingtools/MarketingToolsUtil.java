/*
 * Thin static wrappers that pass metadata lookup, null-string checks, debug logging and the custom
 * user id through to the core SDK's StoveUtils and StoveLogger.
 */
package com.fenvozo.stovesdk.marketingtools;

import android.content.Context;

import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class MarketingToolsUtil
{
    public static String getMetaData(Context context, String key)
    {
        return StoveUtils.getMetaData(context, key);
    }

    public static boolean isNull(String str)
    {
        return StoveUtils.isNull(str);
    }

    /**
     * Logs at debug level, using classType as the log tag.
     */
    public static void printDebugMessage(String classType, String message)
    {
        StoveLogger.d(classType, message);
    }

    public static String getCustomUserId() {
        return StoveUtils.getCustomUserId();
    }
}
