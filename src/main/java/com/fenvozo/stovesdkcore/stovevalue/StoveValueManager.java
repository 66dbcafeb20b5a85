/*
 * Stores, reads and deletes string values under string keys through StoveShare, answering each
 * JSON request with a StoveValueResult code and message. Each public method first checks the
 * request format and key, builds a StoveValue from the params, asks isExistKey whether the key is
 * stored, and only then reads or writes storage. A null context is reported as INVALID_CONTEXT
 * only at the point where storage would be written, read or removed. The checks run in a fixed
 * order, so a request failing several of them gets the code of the first.
 */
package com.fenvozo.stovesdkcore.stovevalue;

import android.content.Context;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.data.StoveShare;

import org.json.JSONException;
import org.json.JSONObject;

public class StoveValueManager {
    private static final String TAG = "StoveValueManager";

    private Context context;

    public StoveValueManager(Context context){
        this.context = context;
    }

    /**
     * Code 0 means success; each 39xxx value names the check that failed and pairs with the
     * message constant of the same name.
     */
    private final int SUCCESS = 0;
    private final int INVALID_PARAMS = 39002;
    private final int INVALID_KEY = 39400;
    private final int INVALID_VALUE = 39401;
    private final int ALREADY_EXIST_KEY = 39402;
    private final int NOT_EXIST_KEY = 39403;
    private final int INVALID_CONTEXT = 39404;

    private final String MSG_SUCCESS = "Success";
    private final String MSG_INVALID_PARAMS = "Invalid Params";
    private final String MSG_INVALID_KEY = "Invalid Key";
    private final String MSG_INVALID_VALUE = "Invalid Value";
    private final String MSG_ALREADY_EXIST_KEY = "Already Exist Key";
    private final String MSG_NOT_EXIST_KEY = "Not Exist Key";
    private final String MSG_INVALID_CONTEXT = "Invalid Context";

    private final String KEY = "key";
    private final String VALUE = "value";

    /**
     * Needs both "key" and "value"; the key must be a non-empty string and the value any string,
     * empty included. For example, {"key":"a","value":"1","overwritable":false} returns 39402 when
     * "a" is already stored, while the same request without "overwritable" overwrites it.
     */
    public StoveValueResult setValue(JSONObject params){
        if(params == null || !isValidFormat(params)){
            return new StoveValueResult(INVALID_PARAMS, MSG_INVALID_PARAMS);
        }
        // Both checks run before either result is used, but an invalid key is reported ahead of an
        // invalid value.
        boolean isValidKey = isValidKey(params);
        boolean isValidValue = isValidValue(params);

        if(!isValidKey){
            return new StoveValueResult(INVALID_KEY, MSG_INVALID_KEY);
        }
        if(!isValidValue){
            return new StoveValueResult(INVALID_VALUE, MSG_INVALID_VALUE);
        }

        StoveValue storeValue = new StoveValue(params);
        String key = storeValue.getKey();
        String value = storeValue.getValue();

        boolean isExistKey = isExistKey(key);
        if(isExistKey && !storeValue.getOverwritable()){
            return new StoveValueResult(ALREADY_EXIST_KEY, MSG_ALREADY_EXIST_KEY);
        }
        if(context != null) {
            StoveShare.setValue(context, key, value);
        }else{
            return new StoveValueResult(INVALID_CONTEXT, MSG_INVALID_CONTEXT);
        }
        return new StoveValueResult(SUCCESS, MSG_SUCCESS, key, value);
    }

    /**
     * Needs only "key". When the key is not stored, the request's own "default" is returned as a
     * success, e.g. {"key":"a","default":"x"} gives "x", and without "default" the result is
     * 39403.
     */
    public StoveValueResult getValue(JSONObject params){
        boolean isValidFormat = (params != null && params.has(KEY));
        if(!isValidFormat){
            return new StoveValueResult(INVALID_PARAMS, MSG_INVALID_PARAMS);
        }
        if(!isValidKey(params)){
            return new StoveValueResult(INVALID_KEY, MSG_INVALID_KEY);
        }

        StoveValue storeValue = new StoveValue(params);
        String key = storeValue.getKey();
        String value;

        boolean isExistKey = isExistKey(key);
        if(isExistKey){
            if(context != null){
                value = StoveShare.getValue(context, key);
            }else{
                return new StoveValueResult(INVALID_CONTEXT, MSG_INVALID_CONTEXT);
            }
        } else{
            value = storeValue.getDefault_value();
            if(value == null){
                return new StoveValueResult(NOT_EXIST_KEY, MSG_NOT_EXIST_KEY);
            }
        }
        return new StoveValueResult(SUCCESS, MSG_SUCCESS, key, value);
    }

    /**
     * A key that is not stored still yields success, so callers tell the two cases apart only
     * through the numeric result.
     */
    public StoveValueResult removeValue(JSONObject params){
        boolean isValidFormat = (params != null && params.has(KEY));
        if(!isValidFormat){
            return new StoveValueResult(INVALID_PARAMS, MSG_INVALID_PARAMS);
        }
        if(!isValidKey(params)){
            return new StoveValueResult(INVALID_KEY, MSG_INVALID_KEY);
        }

        StoveValue storeValue = new StoveValue(params);
        String key = storeValue.getKey();
        // 1 when a stored value was removed, 0 when the key did not exist
        int resultCode = 0;

        boolean isExistKey = isExistKey(key);
        if(isExistKey){
            if(context != null){
                StoveShare.removeValue(context, key);
                resultCode = 1;
            }else{
                return new StoveValueResult(INVALID_CONTEXT, MSG_INVALID_CONTEXT);
            }
        }
        return new StoveValueResult(SUCCESS, MSG_SUCCESS, key, resultCode);
    }

    private boolean isValidFormat(JSONObject params){
        if(params == null){
            return false;
        }
        if(!params.has(KEY)){
            return false;
        }
        if(!params.has(VALUE)){
            return false;
        }
        return true;
    }

    /**
     * A null or empty key counts as not stored without consulting StoveShare.
     */
    private boolean isExistKey(String key){
        if(!TextUtils.isEmpty(key)){
            return StoveShare.containKeyCheck(context, key);
        }
        return false;
    }

    /**
     * get throws JSONException for a missing key, which is caught and treated as invalid; numbers
     * and JSON null also fail, because only a String instance with text passes.
     */
    private boolean isValidKey(JSONObject params){
        if(params != null){
            try {
                Object key = params.get(KEY);
                if(key != null && key instanceof String && !isEmptyString((String)key)){
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Unlike the key, an empty string value passes; only a missing or non-string value fails.
     */
    private boolean isValidValue(JSONObject params){
        if(params != null){
            try {
                Object value = params.get(VALUE);
                if(value != null && value instanceof String){
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isEmptyString(String str){
        // True for both null and "".
        return !TextUtils.isEmpty(str) ? false : true;
    }
}
