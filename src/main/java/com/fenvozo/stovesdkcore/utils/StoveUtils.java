/*
 * Static helpers for the legacy screens, in three groups: app and device facts, Volley request
 * builders, and small dialogs. The Context overload of newStoveRequest turns the params into a
 * JSON body, adds the stored access token and the device language as headers, and hands off to the
 * tagged overload, which only wraps body and headers into a JsonObjectRequest. requestWithToken
 * builds a PUT with a token given by the caller and queues it through RequestManager. The two
 * dialog fragments call it from their positive button and pass the server's code and message to
 * their listener. No state is kept here; the token and member number are read from Stove on each
 * call.
 */
package com.fenvozo.stovesdkcore.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.fenvozo.base.util.Utils;
import com.fenvozo.log.Log;
import com.fenvozo.log.LogEvent;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveDefine;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.NoticeInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the legacy layer: app and device facts, the Volley requests of its screens, and its small
 * dialogs.
 */
public class StoveUtils {
    private static final String TAG = "StoveUtils";

    /** True for null or "". */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    public static String getAppVersion(Context context) {
        return Utils.INSTANCE.getAppVersion(context);
    }

    /** The device as the servers log it: "manufacturer model; Android release". */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;
    }

    /** The application's meta-data string; null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            // Any exception from the lookup is logged and turned into null, the same answer as a
            // missing key, so callers need only one null check.
            return Utils.INSTANCE.getStringFromMetaData(context, key);
        } catch (Exception e) {
            StoveLogger.w(TAG, e.getMessage(), e);
            return null;
        }
    }

    /** RFC 3986 percent-encoding (as OAuth signs): unreserved characters stay, a space is "%20". */
    public static String getPercentEncoded(String s) {
        // A null input gives an empty string instead of throwing, so optional values can be
        // encoded without a check.
        if (s == null) return "";
        // The replacements undo form-style habits in the encoder's output: a "+" becomes "%20", a
        // "*" becomes "%2A", and "%7E" goes back to a plain "~".
        return Utils.INSTANCE.percentEncode(s).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap is returned as is, so no copy is drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // getIntrinsicWidth/Height return -1 for drawables without an intrinsic size, and
        // createBitmap throws on sizes below 1, so each side is raised to at least one pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas, or draw paints the drawable at whatever bounds it had
        // before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Downloads the image (blocking: not on the main thread); null when it cannot be had. */
    public static Bitmap urlToBitmap(Context context, String url) {
        try {
            // Any failure, such as a malformed URL, a timeout or an HTTP error status that makes
            // getInputStream throw, ends in the catch below and returns null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 15000 ms for connecting and 15000 ms for reading, so a stalled server fails within
            // those limits instead of blocking the thread indefinitely.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // The stream is closed by try-with-resources and the connection is released in
            // finally; decodeStream itself returns null for data that is not an image.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            StoveLogger.w(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * A request to the legacy servers with the member's access token and the device language. params is
     * the JSON body: a JSONObject, a Bundle (its values become the body's keys) or null (no body).
     */
    public static JsonObjectRequest newStoveRequest(Context context, int method, String url, Object params,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = null;
        // A JSONObject is sent as it is; any other type, null included, leaves body null and the
        // request goes without a body.
        if (params instanceof JSONObject) {
            body = (JSONObject) params;
        } else if (params instanceof Bundle) {
            body = new JSONObject();
            Bundle bundle = (Bundle) params;
            for (String key : bundle.keySet()) {
                try {
                    // JSONObject.wrap converts collections, arrays and maps, and returns null for
                    // values it cannot convert; put with a null value drops the key, so those
                    // entries are left out. A JSONException, such as one from a NaN double, skips
                    // only that key.
                    body.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                }
            }
        }
        HashMap<String, String> headers = new HashMap<>();
        String token = Stove.getAccessToken(context);
        // The authorization header is added only when a token is stored, so calls made before a
        // login go without it.
        if (!isNull(token)) headers.put("authorization", "Bearer " + token);
        // Only the language code is sent: a device set to English (United States) sends "en".
        headers.put("Accept-Language", getCurrentLocale(context).getLanguage());
        // The empty tag means the tagged overload sets no tag on this request.
        return newStoveRequest(context, "", method, url, headers, body, listener, errorListener);
    }

    /** A JSON request with the caller's headers only; a non-empty tag is set on it. */
    public static JsonObjectRequest newStoveRequest(Context context, String tag, int method, String url, final HashMap<String, String> headers,
            JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A null map falls back to Volley's default headers; a given map is returned as
                // the complete header set, with nothing added.
                return headers != null ? headers : super.getHeaders();
            }
        };
        // A tag lets the request queue cancel every request that carries it in one call.
        if (!isNull(tag)) request.setTag(tag);
        return request;
    }

    /** A request whose answer is text, with the caller's headers only; a non-empty tag is set on it. */
    public static StringRequest newStoveRequest(Context context, String tag, int method, String url, final HashMap<String, String> headers,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }
        };
        if (!isNull(tag)) request.setTag(tag);
        return request;
    }

    public static int getTargetVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getAppLabel(Context context) {
        return Utils.INSTANCE.getAppName(context);
    }

    /** The terms server's view-area code for the prefix. */
    public static String getViewAreaCd(StoveDefine.TermsTypePrefix prefix) {
        return prefix.name();
    }

    public static Locale getCurrentLocale(Context context) {
        // The first entry of the configuration's locale list is the user's most preferred
        // language.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @SuppressWarnings("deprecation")
    public static boolean isAvailableNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The id the marketing tools know the user by: the member number, null before a login. */
    public static String getCustomUserId() {
        // A member number of 0 or below counts as not logged in and gives null.
        return Stove.getMemberNo() > 0 ? String.valueOf(Stove.getMemberNo()) : null;
    }

    /** True when the back stack holds an entry of that name. */
    public static boolean hasFragment(FragmentManager fragmentManager, String name) {
        if (fragmentManager == null) return false;
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null name matches an entry that was
            // added without a name.
            if (TextUtils.equals(fragmentManager.getBackStackEntryAt(i).getName(), name)) return true;
        }
        return false;
    }

    /** Opens the page in the browser. */
    public static void openNewWebPage(Context context, String url) {
        if (isNull(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.INSTANCE.startActivityIfPossible(context, intent);
    }

    /** Records a screen view or tap ("view.signup.terms", "click.signup.terms", …) as a log event. */
    public static void sendFixedAction(Context context, String action) {
        if (context == null || isNull(action)) return;
        // The application context is passed because the log outlives the screen that records the
        // event.
        Log.INSTANCE.add(context.getApplicationContext(), new LogEvent(action, "stove", "fixed_action", null, null, null, false), null);
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }

    public static void showAlert(Context context, String title, String message) {
        // A dialog shown for a finishing activity can fail with a bad window token, so it is
        // skipped; the check applies only when the context is an Activity.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(S.getString(context, "stovecore_ok"), null)
                .show();
    }

    /**
     * The notice that the account is restricted: "close" and "see the notice" (the caller opens the
     * notice's page); not cancelable.
     */
    public static void showStoveAuthRestrictionDialog(Activity activity, NoticeInfo notice, DialogInterface.OnClickListener closeListener,
            DialogInterface.OnClickListener noticeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(S.getString(activity, "stovecore_auth_restriction_title"))
                .setMessage(S.getString(activity, "stovecore_auth_restriction_message"))
                .setCancelable(false)
                .setNegativeButton(S.getString(activity, "stovecore_close"), closeListener);
        // Without a notice URL there is nothing to open, so only the close button is shown.
        if (notice != null && !isNull(notice.getNotice_url())) {
            builder.setPositiveButton(S.getString(activity, "stovecore_auth_restriction_notice"), noticeListener);
        }
        builder.show();
    }

    public static float convertDpToPixel(Context context, float dp) {
        // Scales by the screen density: 10 dp at a density of 2.0 gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The answer to the dormant-account dialog: 0 when woken, 39003 when the user declined, else the error. */
    public interface OnSleepAccountListener {
        void onAwake(int resultCode, String message);
    }

    /** The answers of the withdrawal dialog. */
    public interface OnUnregistAccountListener {
        /** 0 when the withdrawal was cancelled, else the error. */
        void onUnregistCancel(int resultCode, String message);

        /** The user closed the dialog without cancelling. */
        void onUnregistPopupClose();
    }

    /** Sends a PUT with the given token and hands the answer's return_code/return_message to done. */
    private static void requestWithToken(Context context, String url, String accessToken, final ResultCallback done) {
        HashMap<String, String> headers = new HashMap<>();
        // This uses the token from the dialog's arguments, not the one stored in Stove, and sends
        // no header when that token is empty.
        if (!isNull(accessToken)) headers.put("authorization", "Bearer " + accessToken);
        // An empty JSON object is sent as the PUT body; the request is tagged with TAG, so all
        // such requests can be cancelled together.
        JsonObjectRequest request = newStoveRequest(context, TAG, Request.Method.PUT, url, headers, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt gives 0 and optString gives "" when a field is missing, so an
                        // answer without return_code is reported as code 0.
                        done.onResult(response.optInt("return_code"), response.optString("return_message"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        StoveLogger.w(TAG, "request failed", error);
                        // Every Volley failure (no connection, timeout or an error status) is
                        // reported as code 39001 with "Network Error"; the details only go to the
                        // log.
                        done.onResult(39001, "Network Error");
                    }
                });
        // The request is sent on RequestManager's shared queue, and done runs when Volley delivers
        // the answer.
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    private interface ResultCallback {
        void onResult(int code, String message);
    }

    /**
     * The dormant-account dialog: "wake up" asks the server to wake the member's account
     * (StoveURL.STOVE_SERVER_URL_MEMBER_AWAKE) and reports its answer; "close" reports 39003.
     */
    public static class FragmentAlert extends DialogFragment {
        /**
         * The listener is kept only in this field, not in the arguments, so a fragment the system
         * recreates has it null; the null checks in the click handlers allow for that.
         */
        private OnSleepAccountListener listener;

        public static FragmentAlert newInstance(String requestId, long memberNo, String accessToken, OnSleepAccountListener listener) {
            FragmentAlert fragment = new FragmentAlert();
            Bundle args = new Bundle();
            args.putString("request_id", requestId);
            args.putLong("member_no", memberNo);
            args.putString("access_token", accessToken);
            fragment.setArguments(args);
            fragment.listener = listener;
            // Not cancelable, so back and outside taps cannot dismiss it, and the user must choose
            // one of the two buttons.
            fragment.setCancelable(false);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // requireContext and requireArguments throw when the fragment is detached or was built
            // without newInstance.
            final Context context = requireContext();
            final Bundle args = requireArguments();
            return new AlertDialog.Builder(context)
                    .setMessage(S.getString(context, "stovecore_sleep_message"))
                    .setPositiveButton(S.getString(context, "stovecore_sleep_awake"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Locale.US keeps the member number in ASCII digits in the URL,
                            // whatever the device's locale.
                            String url = String.format(Locale.US, StoveURL.STOVE_SERVER_URL_MEMBER_AWAKE, args.getLong("member_no"));
                            // The application context is used because the request can still be
                            // running after the dialog has closed.
                            requestWithToken(context.getApplicationContext(), url, args.getString("access_token"), new ResultCallback() {
                                @Override
                                public void onResult(int code, String message) {
                                    if (listener != null) listener.onAwake(code, message);
                                }
                            });
                        }
                    })
                    .setNegativeButton(S.getString(context, "stovecore_close"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing makes no server call; the listener gets 39003 straight away.
                            if (listener != null) listener.onAwake(39003, "Task canceled");
                        }
                    })
                    .create();
        }
    }

    /**
     * The dialog of an account being withdrawn: "cancel withdrawal" asks the server to cancel it
     * (StoveURL.STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL) and reports its answer; "close" reports that.
     */
    public static class UnregisterCancleFragmentAlert extends DialogFragment {
        /**
         * As in FragmentAlert, the listener is held only here and is null after the system
         * recreates the fragment.
         */
        private OnUnregistAccountListener listener;

        /** withdrawDt is the server's text of the withdrawal date; the two times are in milliseconds. */
        public static UnregisterCancleFragmentAlert constructor(String requestId, long memberNo, String accessToken, String withdrawDt,
                long withdrawRequestDt, long withdrawPredictDt, OnUnregistAccountListener listener) {
            UnregisterCancleFragmentAlert fragment = new UnregisterCancleFragmentAlert();
            Bundle args = new Bundle();
            args.putString("request_id", requestId);
            args.putLong("member_no", memberNo);
            args.putString("access_token", accessToken);
            args.putString("withdraw_dt", withdrawDt);
            args.putLong("withdraw_request_dt", withdrawRequestDt);
            args.putLong("withdraw_predict_dt", withdrawPredictDt);
            fragment.setArguments(args);
            fragment.listener = listener;
            fragment.setCancelable(false);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context context = requireContext();
            final Bundle args = requireArguments();
            // The dates use the medium date style of the device's current locale.
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, getCurrentLocale(context));
            // A positive request time is formatted as a date; otherwise the server's withdraw_dt
            // text is shown, and String.valueOf turns a missing value into "null".
            String requested = args.getLong("withdraw_request_dt") > 0
                    ? format.format(new Date(args.getLong("withdraw_request_dt"))) : String.valueOf(args.getString("withdraw_dt"));
            String predicted = format.format(new Date(args.getLong("withdraw_predict_dt")));
            return new AlertDialog.Builder(context)
                    .setMessage(context.getString(S.getStringId(context, "stovecore_unregister_message"), requested, predicted))
                    .setPositiveButton(S.getString(context, "stovecore_unregister_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = String.format(Locale.US, StoveURL.STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL, args.getLong("member_no"));
                            requestWithToken(context.getApplicationContext(), url, args.getString("access_token"), new ResultCallback() {
                                @Override
                                public void onResult(int code, String message) {
                                    if (listener != null) listener.onUnregistCancel(code, message);
                                }
                            });
                        }
                    })
                    .setNegativeButton(S.getString(context, "stovecore_close"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) listener.onUnregistPopupClose();
                        }
                    })
                    .create();
        }
    }
}
