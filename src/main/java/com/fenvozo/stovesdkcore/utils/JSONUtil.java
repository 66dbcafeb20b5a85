package com.fenvozo.stovesdkcore.utils;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON to Bundle, for the messages the receiver and the activity pass on as extras and arguments.
 */
public class JSONUtil {
    /**
     * Each key keeps its type: strings (URL-decoded, as the messages carry them encoded), ints, longs,
     * doubles and booleans; nested objects become Bundles, arrays become string lists, JSON null is
     * left out.
     */
    public static Bundle getJsonToBundle(JSONObject json) throws JSONException, UnsupportedEncodingException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                bundle.putBundle(key, getJsonToBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
                bundle.putStringArrayList(key, list);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value != JSONObject.NULL) {
                bundle.putString(key, URLDecoder.decode(value.toString(), "UTF-8"));
            }
        }
        return bundle;
    }
}
