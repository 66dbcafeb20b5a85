/*
 * Each notify method turns its input into a JSON string, from a model through StoveGson or built
 * by hand with JSONObject, and passes it to send together with a TYPE_ constant. send logs every
 * result and hands it to the single static listener. Results sent while no listener is set are
 * logged as warnings and dropped, not queued.
 */
package com.fenvozo.stovesdkcore.core;

import android.content.Context;

import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.ContextModel;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.ReceivePushModel;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the legacy layer's results to the game: each as a type name and the result's JSON (a model in
 * Gson form) to the listener the game set. Without a listener a result is only logged.
 */
public class StoveNotifier {
    private static final String TAG = "StoveNotifier";

    /**
     * These strings reach the game as the first argument of onStoveResult, so changing one breaks
     * any game that matches on it.
     */
    public static final String TYPE_LOGIN = "Login";
    public static final String TYPE_LAUNCH_UI = "LaunchUI";
    public static final String TYPE_BASE = "BaseModel";
    public static final String TYPE_CUSTOM = "Custom";
    public static final String TYPE_EVENT = "EventResult";
    public static final String TYPE_RECEIVE_PUSH = "ReceivePush";
    public static final String TYPE_CONTEXT_INFO = "ContextInfo";
    public static final String TYPE_RESULT = "Result";

    /**
     * There is one listener for the whole process; setting a new one replaces the old one.
     */
    private static StoveCoreInterface.StoveResultListener listener;

    /** The game's listener; null stops the delivery. */
    public static void setListener(StoveCoreInterface.StoveResultListener resultListener) {
        listener = resultListener;
    }

    public static void notifyLogin(LoginModel model) {
        send(TYPE_LOGIN, StoveGson.gson.toJson(model));
    }

    /** A login result without login data. */
    public static void notifyLogin(Context context, String requestId, int returnCode, String returnMessage) {
        notifyLogin(new LoginModel(requestId, returnCode, returnMessage));
    }

    public static void notifyLaunchUI(LaunchUIModel model) {
        send(TYPE_LAUNCH_UI, StoveGson.gson.toJson(model));
    }

    public static void notifyBaseModel(BaseResult result) {
        send(TYPE_BASE, StoveGson.gson.toJson(result));
    }

    public static void notifyReceivePush(ReceivePushModel model) {
        send(TYPE_RECEIVE_PUSH, StoveGson.gson.toJson(model));
    }

    public static void notifyContextInfo(ContextModel model) {
        send(TYPE_CONTEXT_INFO, StoveGson.gson.toJson(model));
    }

    /** A result the caller has already put in JSON form. */
    public static void notifyResult(String json) {
        send(TYPE_RESULT, json);
    }

    /**
     * A result carrying one named JSON object: {"api_id","request_id","return_code","return_message",
     * key: data}.
     */
    public static void notifyCustom(String requestId, int apiId, int returnCode, String returnMessage, String key, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("api_id", apiId);
            json.put("request_id", requestId);
            json.put("return_code", returnCode);
            json.put("return_message", returnMessage);
            // A null data is stored as JSONObject.NULL so the key still appears. For example,
            // ("r1", 5, 0, "ok", "profile", null) gives "profile":null next to the other four
            // fields. A null requestId or returnMessage, though, leaves that key out.
            json.put(key, data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            // A null key makes the last put throw. The four fields already added are still sent,
            // without the data.
            StoveLogger.w(TAG, e.getMessage(), e);
        }
        send(TYPE_CUSTOM, json.toString());
    }

    /** A server event: {"return_code","return_message","status","from_heartbeat"}. */
    public static void notifyEventResult(int returnCode, String returnMessage, int status, boolean fromHeartbeat) {
        JSONObject json = new JSONObject();
        try {
            json.put("return_code", returnCode);
            json.put("return_message", returnMessage);
            json.put("status", status);
            // Stored as a JSON boolean, so the game reads true or false, not a string.
            json.put("from_heartbeat", fromHeartbeat);
        } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }
        send(TYPE_EVENT, json.toString());
    }

    /** A server event without a status: as above, without "status". */
    public static void notifyEventResult(int returnCode, String returnMessage, boolean fromHeartbeat) {
        JSONObject json = new JSONObject();
        try {
            json.put("return_code", returnCode);
            json.put("return_message", returnMessage);
            json.put("from_heartbeat", fromHeartbeat);
        } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }
        send(TYPE_EVENT, json.toString());
    }

    /**
     * Every notify method ends here, so this is the single place where results are logged and
     * delivered.
     */
    private static void send(String type, String json) {
        StoveLogger.d(TAG, type + " " + json);
        // The field is copied into a local first, so a setListener(null) made between the check
        // and the call cannot cause a null dereference.
        StoveCoreInterface.StoveResultListener current = listener;
        if (current != null) {
            current.onStoveResult(type, json);
        } else {
            StoveLogger.w(TAG, "no listener for " + type + " " + json);
        }
    }
}
