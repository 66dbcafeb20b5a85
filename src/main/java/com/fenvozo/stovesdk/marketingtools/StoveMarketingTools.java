/*
 * Forwards marketing events, both plain messages and revenue JSON, to a provider chosen from the
 * app's manifest metadata. A lazily created singleton holds the provider list. The first send or
 * revenue call that finds the list empty reads the type key, maps it to a provider class name and
 * gets that class's instance by reflection. Later calls reuse the list and hand each event to
 * every provider in it. If creation fails, the list stays empty, the event is dropped and the next
 * call tries again.
 */
package com.fenvozo.stovesdk.marketingtools;

import android.content.Context;

import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoveMarketingTools
{
    private static final String TAG = "StoveMarketingTools";

    private List<IMarketingToolsProvider> providerList;

    private StoveMarketingTools()
    {
        providerList = new ArrayList<>();
    }

    /**
     * INSTANCE is built on the first getInstance call, and class initialization ensures only one
     * instance exists across threads.
     */
    private static class InstanceHolder
    {
        public static final StoveMarketingTools INSTANCE = new StoveMarketingTools();
    }

    public static StoveMarketingTools getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    private void createProvider(Context context)
    {
        if (context == null)
        {
            StoveLogger.d(TAG, "Can not find (Application)Context.");
            return;
        }

        String type = MarketingToolsUtil.getMetaData(context, "com.fenvozo.marketingtools.type");
        if (MarketingToolsUtil.isNull(type))
        {
            StoveLogger.d(TAG, "Can not find marketing tools type. ('com.fenvozo.marketingtools.type')");
            return;
        }

        // Replaces the list, so providers from any earlier attempt are discarded before the new
        // one is added.
        providerList = new ArrayList<>();
        IMarketingToolsProvider provider = null;
        try
        {
            // Providers are singletons looked up by class name through their static getInstance()
            Class<?> clazz = Class.forName(findProviderClassName(type));
            Method method = clazz.getMethod("getInstance");
            provider = (IMarketingToolsProvider) method.invoke(null);
        }
        catch (Exception e)
        {
            StoveLogger.w(TAG, "Can not create new instance of IMarketingToolsProvider. (reflect, '"+type+"')", e);
        }

        if (provider != null)
        {
            providerList.add(provider);
        }
    }

    /**
     * Only "singular" is mapped; any other type yields an empty name, which Class.forName rejects,
     * so the catch in createProvider logs it and no provider is added.
     */
    private String findProviderClassName(String type)
    {
        String providerClassName = "";
        if ("singular".equals(type))
        {
            providerClassName = "com.fenvozo.stovesdk.marketingtools.provider.singular.SingularProvider";
        }

        return providerClassName;
    }

    private boolean existProvider()
    {
        return providerList != null && !providerList.isEmpty() ? true : false;
    }

    public void sendMessage(Context context, String message)
    {
        if (MarketingToolsUtil.isNull(message))
        {
            StoveLogger.d(TAG, "Empty message.");
            return;
        }

        if (!existProvider())
        {
            StoveLogger.d(TAG, "Need create provider.");
            // Runs on every call while no provider exists, so a missing key or failed lookup is
            // retried on each send.
            createProvider(context);
        }

        if (providerList != null)
        {
            for(IMarketingToolsProvider provider : providerList)
            {
                provider.sendMessage(context, message);
            }
        }
    }

    public void clearTutorial(Context context)
    {
        sendMessage(context, "clearTutorial");
    }

    public void revenue(Context context, JSONObject json)
    {
        // A null object, or one with no keys, is dropped before any provider is created.
        if (json == null || json.length() == 0)
        {
            StoveLogger.d(TAG, "Empty json.");
            return;
        }

        if (!existProvider())
        {
            StoveLogger.d(TAG, "Need create provider.");
            createProvider(context);
        }

        if (providerList != null)
        {
            for(IMarketingToolsProvider provider : providerList)
            {
                provider.revenue(context, json);
            }
        }
    }
}
