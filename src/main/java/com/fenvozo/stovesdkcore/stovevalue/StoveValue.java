/*
 * Parses one value request from JSON: key and value fall back to empty strings when absent,
 * overwritable defaults to true, and the default value stays null when "default" is missing, which
 * getValue relies on.
 */
package com.fenvozo.stovesdkcore.stovevalue;

import org.json.JSONObject;

public class StoveValue {
    private String key;
    private String value;
    private boolean overwritable;
    private String default_value;

    public StoveValue(JSONObject object){
        this.key = object.optString("key");
        this.value = object.optString("value");
        this.overwritable = object.optBoolean("overwritable", true);
        this.default_value = object.optString("default", null);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean getOverwritable() {
        return overwritable;
    }

    public String getDefault_value() {
        return default_value;
    }

}
