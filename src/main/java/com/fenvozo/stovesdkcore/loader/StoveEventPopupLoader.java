/*
 * Fetches event popup data from a URL the caller supplies. It sends the current nickname number as
 * characterNo, together with the device language and country. A non-200 status, or a non-zero
 * return_code in the parsed body, yields popup data with a null return URL and an error
 * description kept for getExtraInfo. On success the parsed data comes back, with a missing return
 * URL normalised to null. Exceptions inside the fetch are logged and give null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.PopupEventData;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoveEventPopupLoader extends LoadTask<PopupEventData> {

    private static final String TAG = "StoveEventPopupLoader";
    private String url;
    private Context context;
    /**
     * Holds a JSON array with one serialized error object after a failed fetch, or "" otherwise.
     */
    private String extra_info;

    public StoveEventPopupLoader(Context context, String url, OnLoadListener<PopupEventData> onLoadListener) {
        super(context, onLoadListener, url);
        this.context = context;
        this.url = url;
        extra_info = "";
    }

    @Override
    public PopupEventData onTask() {
        try {
            return getEventPopup();
        } catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private PopupEventData getEventPopup() {
        StoveLogger.d(TAG, "getEventPopup()");

        PopupEventData popupEventData = new PopupEventData();
        StoveUrlRequest request = new StoveUrlRequest();
        // Cleared on every fetch so that a success after an earlier failure does not report the
        // old error.
        extra_info = "";


        try {
            Locale systemLanguage = Locale.getDefault();

            Map<String, String> params = new HashMap<>();
            params.put("characterNo", String.valueOf(Stove.getAccountInfo().getNicknameNo()));

            StoveUrlRequest.StoveHttpResponseWithMessage responseWithMessage = request.send(this.context, this.url, params, systemLanguage.getLanguage(), systemLanguage.getCountry());
            // Any status other than 200 is treated as failure without reading the body, and the
            // data carries code 39001, the same code onTask gives to loadFail.
            if (responseWithMessage.getResponseCode() != 200) {
                StoveLogger.d(TAG, "response.getReturnCode() : " + responseWithMessage.getResponseCode());
                popupEventData.setReturn_code(39001);
                popupEventData.setReturn_url(null);


                JSONObject extra_info_json = new JSONObject();
                extra_info_json.put("type", "event");
                extra_info_json.put("error_code", responseWithMessage.getResponseCode());
                extra_info_json.put("error_message", responseWithMessage.getResponseMessage());

                JSONArray extra_info_array = new JSONArray();
                // The object is added as a string, so extra_info is an array of JSON text such as
                // ["{\"type\":\"event\",\"error_code\":500}"] with the message included, not an
                // array of objects.
                extra_info_array.put(extra_info_json.toString());
                extra_info = extra_info_array.toString();
                return popupEventData;
            }
            StoveLogger.d(TAG, "response.getResponseBody() : " + responseWithMessage.getResponseBody());


            // Parsing into a JSONObject first makes a body that is not a JSON object throw, and
            // the catch below logs it and returns null.
            JSONObject contents = new JSONObject(responseWithMessage.getResponseBody());
            popupEventData = StoveGson.gson.fromJson(contents.toString(), PopupEventData.class);

            // Any server return_code other than 0 counts as failure; unlike the HTTP case, no
            // error message goes into extra_info.
            if (popupEventData.getReturn_code() != 0) {
                popupEventData.setReturn_url(null);


                JSONObject extra_info_json = new JSONObject();
                extra_info_json.put("type", "event");
                extra_info_json.put("error_code", popupEventData.getReturn_code());

                JSONArray extra_info_array = new JSONArray();
                extra_info_array.put(extra_info_json.toString());
                extra_info = extra_info_array.toString();

                return popupEventData;
            } else {
                // StoveUtils.isNull decides what counts as a missing URL, and any such value is
                // replaced with a real null.
                if (StoveUtils.isNull(popupEventData.getReturn_url()))
                    popupEventData.setReturn_url(null);

                return popupEventData;
            }

        } catch (IllegalStateException e) {
            // These catches only log and fall through to return null, so onTask returns null
            // without calling loadFail.
            StoveLogger.e(TAG, e.toString());
        } catch (IOException e) {
            StoveLogger.e(TAG, e.toString());
        } catch (Exception e) {
            StoveLogger.e(TAG, e.toString());
        }

        return null;
    }

    /**
     * Meant to be read after onTask finishes; it returns "" when the last fetch succeeded or threw
     * before an error was recorded.
     */
    public String getExtraInfo() {
        return extra_info;
    }
}
