package com.fenvozo.stovesdkcore.utils;

import com.google.gson.Gson;

/**
 * The one Gson of the legacy layer; the models' field names are the JSON keys.
 */
public class StoveGson {
    public static final Gson gson = new Gson();
}
