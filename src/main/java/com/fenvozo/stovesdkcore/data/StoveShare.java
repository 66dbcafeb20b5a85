/*
 * Stores the SDK's persistent state in Android SharedPreferences through static helpers: tokens
 * and their expiry, login type, guest flags, push settings, permission flags, purchase restore
 * records, popup suppression records and free-form prefixed values. Most string values go through
 * the inherited putString/getString helpers with the PREFERENCES_NAME file. Booleans, ints, longs
 * and removals go straight to the cached instance from getInstance. Purchase restore records are
 * kept per member number as a JSON object holding a "restore" array. Popup records are "/"-joined
 * "id_date" strings with the newest entry first, and the check methods read them back.
 */
package com.fenvozo.stovesdkcore.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create value for save to SharedPreference
 */
public class StoveShare extends EncryptionSharedPreference {

  /**
   * Log tag used by every StoveLogger call in this class.
   */
  private static final String TAG = "StoveShare";

  /**
   * Stored key strings: existing saved data is looked up by these exact literals, so renaming a
   * constant is harmless but editing a string value, spelling included, would orphan what is
   * already on the device.
   */
  private static final String KEY_ADVERTISING_ID = "key_advertising_id";
  private static final String KEY_ACCESS_TOKEN = "key_access_token";
  private static final String KEY_ACCESS_TOKEN_EXPIRE_TIME = "key_access_token_expire_time";
  private static final String KEY_LOGIN_REFRESH_TOKEN = "key_login_refresh_token";
  private static final String KEY_GUEST_REFRESH_TOKEN = "key_geust_refresh_token";
  private static final String KEY_LOGIN_TYPE = "key_login_type";
  private static final String KEY_GUEST_FRAGMENT_OK = "key_guest_fragment_ok";
  private static final String KEY_GDS_INFO = "key_gds_info";
  private static final String KEY_AUTO_LOGIN_YN = "key_auto_login_yn";
  private static final String KEY_PUSH_TYPE = "key_push_type";
  private static final String KEY_THIRD_PARTY_AUTH = "key_third_party_auth";
  /**
   * Used only as a prefix: the member number is appended, so each member gets its own restore
   * record, e.g. member 1001 reads and writes "key_order_confirm1001".
   */
  private static final String KEY_ORDER_CONFIRM = "key_order_confirm";
  private static final String KEY_INAPPBILLINGKEY = "key_inappbillingkey";
  private static final String KEY_UNCAUGHT_EXCEPTION = "key_uncaught_exception";
  private static final String KEY_PUSH_EXPOSURE_TYPE = "key_push_exposure_type";
  private static final String KEY_PUSH_ID = "key_push_id";
  private static final String KEY_REFERRER_INFO = "key_referrer_info";
  private static final String KEY_LAST_MESSAGE = "key_last_message";
  private static final String KEY_LAST_ERROR = "key_last_error";
  private static final String KEY_POPUP_NOTICELIST_USER_INFO = "key_popup_noticelist_user_info";
  private static final String KEY_POPUP_NOTICELIST_INFO = "key_popup_noticelist_info";
  private static final String KEY_POPUP_ADSLIST_INFO = "key_popup_adslist_info";
  private static final String KEY_CROSS_PROMOTION = "key_cross_promotion";
  private static final String KEY_MARKET_GAME_ID = "key_market_game_id";
  private static final String KEY_PUSH_NOTIFICATION_IMPORTANCE = "key_push_notification_importance";
  private static final String KEY_GCM_REG_ID = "key_gcm_reg_id";

  /**
   * File name passed both to getSharedPreferences in getInstance and to every inherited
   * putString/getString call in this class.
   */
  private static final String PREFERENCES_NAME = "StoveSDK";
  public static final String STOVELINK_PREF_NAME = "StoveSDK_StoveLink";
  public static final String STOVELINK_TEMP_PREF_NAME = "StoveSDK_StoveLink_Temp";
  /**
   * Separate file for permission flags, where the permission name itself is the key, so those keys
   * never mix with the ones above.
   */
  private static final String PERMISSION_PREF_NAME = "StoveSDK_Permission";

  /**
   * Lazily created on the first getInstance call and reused for the lifetime of the process.
   */
  private static SharedPreferences preferences;

  /**
   * Returns the cached preferences object; only the Context from the very first call is used to
   * open the file, and later calls ignore their argument.
   */
  public static SharedPreferences getInstance(Context context) {
    if (preferences == null) {
      preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
    return preferences;
  }

  /**
   * 설명 : 게스트 모드 프래그먼트 진행 설정
   */
  public static void setGuestFragmentOk(Context context, boolean ok) {
    SharedPreferences.Editor editor = getInstance(context).edit();
    // apply() writes asynchronously; the in-memory value is visible to isGuestFragmentOk
    // immediately.
    editor.putBoolean(KEY_GUEST_FRAGMENT_OK, ok).apply();
  }

  /**
   * 설명 : 게스트 모드 프래그먼트 진행 중인지 확인
   */
  public static boolean isGuestFragmentOk(Context context) {
    SharedPreferences prefs = getInstance(context);
    boolean isOk =  prefs.getBoolean(KEY_GUEST_FRAGMENT_OK, false);
    return isOk;
  }

  /**
   * 설명 : GDS Info 저장
   */
  public static void setGdsInfo(Context context, JSONObject gdsInfo) {
    // A null object is ignored rather than clearing the stored value, so the previous GDS info
    // stays in place.
    if (gdsInfo == null) {
      return;
    }

    putString(context, PREFERENCES_NAME, KEY_GDS_INFO, gdsInfo.toString());
  }

  /**
   * 설명 : GDS Info 전달
   */
  public static String getGdsInfo(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_GDS_INFO);
  }

  /**
   * Auto login key Value 저장
   */
  public static void setAutoLogin(Context context, boolean login) {
    SharedPreferences.Editor editor = getInstance(context).edit();
    editor.putBoolean(KEY_AUTO_LOGIN_YN, login).apply();
  }

  /**
   * Push 의 Exposure type Value 저장
   */
  public static void setPushExposureType(Context context, String exposureType) {
    putString(context, PREFERENCES_NAME, KEY_PUSH_EXPOSURE_TYPE, exposureType);
  }

  /**
   * Push 의 Exposure type Value 전달
   */
  public static String getPushExposureType(Context context) {
    // Falls back to "INDIVIDUAL" when nothing has been stored.
    return getString(context, PREFERENCES_NAME, KEY_PUSH_EXPOSURE_TYPE, "INDIVIDUAL");
  }

  public static void setAdvertisingId( Context context, String advertisingId ) {
    putString( context, PREFERENCES_NAME, KEY_ADVERTISING_ID, advertisingId );
  }

  public static String getAdvertisingId( Context context ) {
    return getString( context, PREFERENCES_NAME, KEY_ADVERTISING_ID );
  }

  /**
   * AccessToken Value 저장
   */
  public static void setAccessToken(Context context, String accessToken) {
    putString(context, PREFERENCES_NAME, KEY_ACCESS_TOKEN, accessToken);
  }

  /**
   * AccessToken Value 전달
   */
  public static String getAccessToken(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_ACCESS_TOKEN);
  }

  /**
   * AccessToken 만료 시간 Value 저장
   */
  public static void setAccessTokenExpireTime(Context context, long expireTime) {
    SharedPreferences.Editor editor = getInstance(context).edit();
    editor.putLong(KEY_ACCESS_TOKEN_EXPIRE_TIME, expireTime).apply();
  }

  /**
   * AccessToken 만료 시간 Value 전달
   */
  public static long getAccessTokenExpireTime(Context context) {
    // Returns 0 when no expiry has ever been saved.
    return getInstance(context).getLong(KEY_ACCESS_TOKEN_EXPIRE_TIME, 0);
  }

  /**
   * 일반/소셜 회원의 refreshToken Value 저장
   */
  public static void setLoginRefreshToken(Context context, String refreshToken) {
    putString(context, PREFERENCES_NAME, KEY_LOGIN_REFRESH_TOKEN, refreshToken);
  }

  /**
   * 게스트 회원의 refreshToken Value 저장
   */
  public static void setGuestRefreshToken(Context context, String refreshToken) {
    putString(context, PREFERENCES_NAME, KEY_GUEST_REFRESH_TOKEN, refreshToken);
  }

  /**
   * Guest 관련 정보 제거
   */
  public static void removeGuestRefreshToken(Context context) {
    SharedPreferences prefs = getInstance(context);
    SharedPreferences.Editor editor = prefs.edit();
    // Clearing the guest token also drops the guest fragment flag, so isGuestExist and
    // isGuestFragmentOk both report false afterwards.
    editor.remove(KEY_GUEST_REFRESH_TOKEN);
    editor.remove(KEY_GUEST_FRAGMENT_OK);
    // commit() writes synchronously, unlike the apply() calls elsewhere, so the removal is on disk
    // before this method returns.
    editor.commit();

  }

  /**
   * 게스트 존재 여부 check
   */
  public static boolean isGuestExist(Context context) {
    SharedPreferences prefs = getInstance(context);
    String refreshToken = prefs.getString(KEY_GUEST_REFRESH_TOKEN, "");
    // A guest counts as existing only when the stored text is non-empty; both a missing key and ""
    // mean no guest.
    return !TextUtils.isEmpty(refreshToken);
  }

  /**
   * 설명 : 게스트 RefreshToken
   */
  public static String getGuestRefreshToken(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_GUEST_REFRESH_TOKEN);
  }

  /**
   * 설명 : Login Type 저장
   */
  public static void setLoginType(Context context, int loginType) {
    SharedPreferences prefs = getInstance(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(KEY_LOGIN_TYPE, loginType).apply();
  }

  /**
   * 설명 : Login Type 전달
   */
  public static int getLoginType(Context context) {
    SharedPreferences prefs = getInstance(context);
    // Defaults to 1 when no login type has been saved.
    return prefs.getInt(KEY_LOGIN_TYPE, 1);
  }

  /**
   * 일반/소셜 회원의 refreshToken Value 전달
   */
  public static String getLoginRefreshToken(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_LOGIN_REFRESH_TOKEN);
  }

  /**
   * 설명 : 퍼미션에 대한 체크 여부를 저장
   */
  public static void setPermissionChecked(Context context, String permissionName) {
    // Empty or null permission names are skipped, so nothing is ever stored under an empty key.
    if (!TextUtils.isEmpty(permissionName)) {
      SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREF_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(permissionName, true).apply();
    }
  }

  /**
   * 설명 : 퍼미션에 대한 체크 여부를 리턴
   */
  public static boolean isPermissionChecked(Context context, String permissionName) {
    SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREF_NAME, Context.MODE_PRIVATE);
    // Unknown permissions read as false, i.e. not yet checked.
    return prefs.getBoolean(permissionName, false);
  }

  /**
   * purchase 주문 정보 저장
   */
  public static void addPurchaseRestoreInfo(Context context, OrderRestoreInfoEntity restoreEntity) {
    StoveLogger.i(TAG, "addPurchaseRestoreInfo()");
    // Restore records are scoped to the member currently returned by Stove.getMemberNo().
    String orderPrefKey = KEY_ORDER_CONFIRM + Stove.getMemberNo();
    // The timestamp is set on the entity before serialization, so the stored item carries the time
    // it was added.
    restoreEntity.setPurchaseTimestamp(System.currentTimeMillis());
    try {
      // Null here means either no record yet or a stored string that failed to parse; in both
      // cases a fresh object is started, so an unparsable old record is replaced by one holding
      // only the new item.
      JSONObject restoreJson = getOrderRestoreJson(context);
      if (restoreJson == null) {
        restoreJson = new JSONObject();
      }

      // add new data
      JSONArray restoreList = restoreJson.optJSONArray("restore");
      // The entity is turned into JSON through Gson, then wrapped as a JSONObject so it can be
      // appended to the org.json array.
      JSONObject restoreItem = new JSONObject(StoveGson.gson.toJson(restoreEntity));
      if (restoreList != null) {
        // optJSONArray returns the live array inside restoreJson, so appending here already
        // updates the object that is saved below.
        restoreList.put(restoreItem);
      } else {
        restoreList = new JSONArray();
        restoreList.put(restoreItem);
        restoreJson.put("restore", restoreList);
      }

      StoveLogger.i(TAG, "addPurchaseRestoreInfo : " + restoreJson.toString());

      // set encrypt string
      putString(context, PREFERENCES_NAME, orderPrefKey, restoreJson.toString());
    } catch (JSONException e) {
      StoveLogger.w(TAG, e.getMessage(), e);
    }
  }

  /**
   * Restore 저장된 값을 JsonObject 타입으로 전달
   */
  public static JSONObject getOrderRestoreJson(Context context) {
    StoveLogger.i(TAG, "getOrderRestoreJson()");
    String orderPrefKey = KEY_ORDER_CONFIRM + Stove.getMemberNo();
    // Reads the per-member string through the inherited getString helper, the same path
    // addPurchaseRestoreInfo writes with.
    String resultString = getString(context, PREFERENCES_NAME, orderPrefKey);

    if (!StoveUtils.isNull(resultString)) {
      JSONObject decodeObj = null;
      try {
        decodeObj = new JSONObject(resultString);
        StoveLogger.i(TAG, "getOrderRestoreJson : " + decodeObj.toString());
      } catch (JSONException e) {
        StoveLogger.w(TAG, e.getMessage(), e);
      }
      // Stays null when parsing failed, so callers cannot tell a corrupt record from a missing
      // one.
      return decodeObj;
    } else {
      return null;
    }
  }

  /**
   * purchase 정보가 저장된 값 list 로 전달
   */
  public static ArrayList<OrderRestoreInfoEntity> getPurchaseRestoreInfoList(Context context) {
    // Returns null, never an empty list, when there is no record, no "restore" array, or an empty
    // array; callers must null-check.
    StoveLogger.i(TAG, "getPurchaseRestoreInfoList()");
    JSONObject orderRestoreList = getOrderRestoreJson(context);
    if (orderRestoreList == null) {
      StoveLogger.i(TAG, "getPurchaseRestoreInfoList() - orderRestoreList is null");
      return null;
    }

    JSONArray restoreJsonArray = orderRestoreList.optJSONArray("restore");
    if (restoreJsonArray == null) {
      StoveLogger.i(TAG, "getPurchaseRestoreInfoList() - restoreList is null");
      return null;
    }

    final int restoreCount = restoreJsonArray.length();
    if (restoreCount == 0) {
      StoveLogger.i(TAG, "getPurchaseRestoreInfoList() - restoreCount is zero");
      return null;
    }

    ArrayList<OrderRestoreInfoEntity> restoreEntityList = new ArrayList<>();
    // Any item that fails to convert aborts the whole read with null, so one bad entry hides every
    // other entry.
    try {
      for (int i = 0 ; i < restoreCount ; i++) {
        JSONObject itemObj = restoreJsonArray.getJSONObject(i);
        OrderRestoreInfoEntity entity =  StoveGson.gson.fromJson(itemObj.toString(), OrderRestoreInfoEntity.class);
        restoreEntityList.add(entity);
      }
    } catch (JsonSyntaxException e) {
      StoveLogger.w(TAG, e.getMessage(), e);
      return null;
    } catch (JSONException e) {
      StoveLogger.w(TAG, e.getMessage(), e);
      return null;
    }

    return restoreEntityList;
  }

  /**
   * 부분삭제
   *
   * @param orderId: orderId 또는 "all". orderId 일 경우 orderId가 일치하는 목록만 삭제.
   */
  public static synchronized void removePurchaseRestoreInfo(Context context, String orderId) {
    StoveLogger.i(TAG, "removePurchaseRestoreInfo()");
    String orderPrefKey = KEY_ORDER_CONFIRM + Stove.getMemberNo();

    // orderId must not be null, since equals is called on it; the literal "all" clears the whole
    // record for the current member.
    if (orderId.equals("all")) {
      // On Android, putString with a null value removes the key, so this deletes the member's
      // record outright.
      getInstance(context).edit().putString(orderPrefKey, null).apply();
    } else {
      // get previous data
      ArrayList<OrderRestoreInfoEntity> restoreList = StoveShare.getPurchaseRestoreInfoList(context);
      JSONObject resultJson = new JSONObject();
      JSONArray restoreJsonArray = new JSONArray();

      // remove only orderId matched data
      if (restoreList != null && restoreList.size() != 0) {
        for (OrderRestoreInfoEntity item : restoreList) {
          if (!item.getOrderId().equals(orderId)) {
            try {
              restoreJsonArray.put(new JSONObject(StoveGson.gson.toJson(item)));
            } catch (JSONException e) {
              StoveLogger.w(TAG, e.getMessage(), e);
            }
          }
        }

        // save or remove
        if (restoreJsonArray.length() == 0) {
          // If every entry matched, the key is removed instead of saving an empty "restore" array,
          // so the next read returns null.
          getInstance(context).edit().putString(orderPrefKey, null).apply();
        } else {
          try {
            // add data to json array
            resultJson.put("restore", restoreJsonArray);
            String resultString = resultJson.toString();
            putString(context, PREFERENCES_NAME, orderPrefKey, resultString);
          } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
            // If rebuilding the JSON fails, the record is dropped rather than left half-updated.
            getInstance(context).edit().putString(orderPrefKey, null).apply();
          }
        }
      }
    }
  }

  /**
   * refreshToken 관련 정보 제거
   */
  public static void removeLoginRefreshToken(Context context) {
    getInstance(context).edit().remove(KEY_LOGIN_REFRESH_TOKEN).apply();
  }

  /**
   * 발생한 최신 exception 관련 정보 삭제
   */
  public static void removeUncaughtInfo(Context context) {
    getInstance(context).edit().remove(KEY_UNCAUGHT_EXCEPTION).apply();
  }

  /**
   * GCM 등록 id 저장
   */
  public static void setGCMRegID(Context context, String regId) {
    putString(context, PREFERENCES_NAME, KEY_GCM_REG_ID, regId);
  }

  /**
   * Push 의 id 값 저장
   */
  public static void setPushId(Context context, String pushId) {
    putString(context, PREFERENCES_NAME, KEY_PUSH_ID, pushId);
  }

  /**
   * Push 의 id 값 전달
   */
  public static String getPushId(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_PUSH_ID);
  }

  /**
   * Push 의 type 값 저장
   */
  public static void setPushType(Context context, String pushType) {
    putString(context, PREFERENCES_NAME, KEY_PUSH_TYPE, pushType);
  }

  /**
   * Push 의 Type 값 전달
   */
  public static String getPushType(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_PUSH_TYPE);
  }

  /**
   * Referrer information Value 저장
   */
  public static void setReferrerInfo(Context context, String referrerInfo) {
    putString(context, PREFERENCES_NAME, KEY_REFERRER_INFO, referrerInfo);
  }

  /**
   * Referrer information Value 전달
   */
  public static String getReferrerInfo(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_REFERRER_INFO);
  }

  /**
   * 발생한 exception 관련 정보 저장
   */
  public static void setUncaughtInfo(Context context, String uncaughtInfo) {
    putString(context, PREFERENCES_NAME, KEY_UNCAUGHT_EXCEPTION, uncaughtInfo);
  }

  /**
   * 발생한 exception 관련 정보 전달
   */
  public static String getUncaughtInfo(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_UNCAUGHT_EXCEPTION);
  }

  /**
   * InAppBillingKey Value 저장
   */
  public static void setInAppBillingKey(Context context, String inappbillingkey) {
    putString(context, PREFERENCES_NAME, KEY_INAPPBILLINGKEY, inappbillingkey);
  }

  /**
   * InAppBillingKey Value 전달
   */
  public static String getInAppBillingKey(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_INAPPBILLINGKEY);
  }

  /**
   * Message Value 저장
   */
  public static void setLastMessage(Context context, String message) {
    putString(context, PREFERENCES_NAME, KEY_LAST_MESSAGE, message);
  }

  /**
   * Message Value 전달
   */
  public static String getLastMessage(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_LAST_MESSAGE);
  }

  /**
   * Error Value 저장
   */
  public static void setLastError(Context context, String error) {
    putString(context, PREFERENCES_NAME, KEY_LAST_ERROR, error);
  }

  /**
   * Error Value 전달
   */
  public static String getLastError(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_LAST_ERROR);
  }

  /**
   * Message, Error 정보 삭제
   */
  public static void removeAllLastMessage(Context context) {
    // Two separate edits, each applied on its own; the message and error keys are removed
    // independently.
    getInstance(context).edit().remove(KEY_LAST_MESSAGE).apply();
    getInstance(context).edit().remove(KEY_LAST_ERROR).apply();
  }

  /**
   * ThirdPartyAuth Value 저장
   */
  public static void setThirdPartyAuth(Context context, String thirdpartyauth) {
    putString(context, PREFERENCES_NAME, KEY_THIRD_PARTY_AUTH, thirdpartyauth);
  }

  /**
   * ThirdPartyAuth Value 전달
   */
  public static String getThirdPartyAuth(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_THIRD_PARTY_AUTH);
  }

  /**
   * ThirdPartyAuth Value 삭제
   */
  public static void removeThirdPartyAuth(Context context) {
    getInstance(context).edit().remove(KEY_THIRD_PARTY_AUTH).apply();
  }

  /**
   * set value
   */
  public static void setValue(Context context, String key, String value) {
    if (context != null) {
      // Free-form values are namespaced with the "stoveValue:" prefix, e.g. key "lang" is stored
      // under "stoveValue:lang", so they cannot collide with the fixed keys above.
      putString(context, PREFERENCES_NAME, "stoveValue:" + key, value);
    }
  }

  /**
   * get value
   */
  public static String getValue(Context context, String key) {
    // A null Context returns null here; removeValue then does nothing and containKeyCheck returns
    // false.
    if (context != null) {
      getInstance(context);
      return getString(context, PREFERENCES_NAME, "stoveValue:" + key);
    } else {
      return null;
    }
  }

  /**
   * remove value
   */
  public static void removeValue(Context context, String key) {
    if (context != null) {
      SharedPreferences prefs = getInstance(context);
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove("stoveValue:" + key);
      editor.apply();
    }
  }

  /**
   * contains key check
   */
  public static boolean containKeyCheck(Context context, String key) {
    if (context != null) {
      SharedPreferences prefs = getInstance(context);
      // Checks the prefixed key directly in the cached preferences file.
      return prefs.contains("stoveValue:" + key);
    }
    return false;
  }

  /**
   * popupNoticeList check
   */
  public static boolean checkPopupNoticeList(Context context, String id) {
    // Records are keyed by notice id with the member number appended, e.g. id "12" and member 345
    // give "12345", so the same notice is tracked per member.
    String noticeId = id + String.valueOf(Stove.getMemberNo());

    String popupList = getPopupNoticeListTable(context);
    // No stored table means nothing is suppressed, so the popup may be shown.
    if (popupList == null) {
      return true;
    }
    // The table is "/"-separated "id_date" entries with the newest first, because
    // setPopupNoticeTime prepends.
    String[] tempArray = popupList.split("/");

    // If the stored text is empty, split yields a single empty element; this check treats that as
    // having no records and returns true.
    if (tempArray.length > 0 && !tempArray[0].equals("")) {
      String tempId = "";
      String tempDate = "";
      for (String str : tempArray) {
        String[] tempData = str.split("_");
        if (tempData != null && tempData.length >= 2) {
          tempId = tempData[0];
          tempDate = tempData[1];
        }

        // The first match is the newest record for this notice, and the method returns on it, so
        // older records for the same id are never consulted.
        if (tempId.equals(noticeId)) {
          try {
            // Dates are yyyyMMdd-shaped strings compared as integers; the popup stays hidden while
            // today is on or before the stored day. For example, a record stored with the current
            // day hides the popup until the day changes.
            int currentDate = Integer.valueOf(getCurrentDate()).intValue();
            int expirationDate = Integer.valueOf(tempDate).intValue();
            if (currentDate > expirationDate) {
              return true;
            }
          } catch (Exception e) {
            // If either date fails to parse, the exception is logged and control falls through to
            // return false, so the popup stays hidden.
            StoveLogger.w(TAG, e.getMessage(), e);
          }
          return false;
        }
      }
    }

    return true;
  }

  /**
   * popupAdsList check
   */
  public static boolean checkPopupAdsList(Context context, long id) {
    // Same id-plus-member-number key scheme as the notice table.
    String adsId = id + String.valueOf(Stove.getMemberNo());

    String popupList = getPopupAdsListTable(context);
    if (popupList == null) {
      return true;
    }
    String[] tempArray = popupList.split("/");

    if (tempArray.length > 0 && !tempArray[0].equals("")) {
      String tempId = "";
      String tempDate = "";
      for (String str : tempArray) {
        String[] tempData = str.split("_");
        if (tempData != null && tempData.length >= 2) {
          tempId = tempData[0];
          tempDate = tempData[1];
        }

        // Ads are suppressed only for the exact day recorded; every matching entry is scanned
        // until one has today's date, and on any other day the ad may be shown again.
        if (tempId.equals(adsId) && getCurrentDate().equals(tempDate)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * get current date
   */
  @SuppressLint("DefaultLocale")
  private static String getCurrentDate() {
    Calendar cal = Calendar.getInstance();
    // Calendar.MONTH is zero-based, so the middle two digits run 00 to 11; getDisallowedDay
    // formats the same way, which keeps the stored and current strings comparable with each other.
    return String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * get date
   */
  @SuppressLint("DefaultLocale")
  private static String getDisallowedDay(int dataCount) {
    Calendar cal = Calendar.getInstance();
    // dataCount counts today as the first day: 1 adds 0 days, giving today, and 3 adds 2 days, so
    // the notice stays hidden through the day after tomorrow.
    cal.add(Calendar.DAY_OF_MONTH, dataCount - 1);
    return String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * get Popup Notice List
   */
  public static String getPopupNoticeListTable(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_POPUP_NOTICELIST_INFO);
  }

  /**
   * get Popup Ads List
   */
  public static String getPopupAdsListTable(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_POPUP_ADSLIST_INFO);
  }

  /**
   * set Popup Notice Time
   */
  public static void setPopupNoticeTime(Context context, String id) {
    // The default of 1 hides the notice for the rest of the current day only.
    setPopupNoticeTime(context, id, 1);
  }

  /**
   * set Popup Notice Time
   */
  public static void setPopupNoticeTime(Context context, String id, int time) {
    String noticeId = id + Stove.getMemberNo();
    // The expiry is the last day on which the notice stays hidden; checkPopupNoticeList shows it
    // again once the current day is past this value.
    String date = getDisallowedDay(time);

    String prevDate = getPopupNoticeListTable(context);

    if (prevDate == null) {
      putString(context, PREFERENCES_NAME, KEY_POPUP_NOTICELIST_INFO, noticeId + "_" + date);
    } else {
      // ID가 2개 이상 일경우 SHARE 사용방법 (ID, EXPIRATIONDATE)로 여러개 넣기위해
      String tempString = noticeId + "_" + date + "/" + prevDate;
      putString(context, PREFERENCES_NAME, KEY_POPUP_NOTICELIST_INFO, tempString);
    }
  }

  /**
   * set Popup Ads Time
   */
  public static void setPopupAdsTime(Context context, long id) {
    String adsId = id + String.valueOf(Stove.getMemberNo());
    // Ads store today rather than an expiry, since checkPopupAdsList compares for equality with
    // the current day.
    String date = getCurrentDate();

    String prevDate = getPopupAdsListTable(context);

    if (prevDate == null) {
      putString(context, PREFERENCES_NAME, KEY_POPUP_ADSLIST_INFO, adsId + "_" + date);
    } else {
      String tempString = adsId + "_" + date + "/" + prevDate;
      putString(context, PREFERENCES_NAME, KEY_POPUP_ADSLIST_INFO, tempString);
    }
  }

  public static void clearPopupNoticeTime(Context context) {
    // Clearing writes "" instead of removing the key; the check methods handle an empty table by
    // treating it as having no records.
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(KEY_POPUP_NOTICELIST_INFO, "");
    editor.apply();
  }

  public static void clearPopupAdsTime(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(KEY_POPUP_ADSLIST_INFO, "");
    editor.apply();
  }

  /**
   * CrossPromotion Result Value 저장
   */
  public static void setCrossPromotionResult(Context context, String result) {
    putString(context, PREFERENCES_NAME, KEY_CROSS_PROMOTION, result);
  }

  /**
   * CrossPromotion Result Value 전달
   */
  public static String getCrossPromotionResult(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_CROSS_PROMOTION);
  }

  /**
   * MarketGameId 저장
   */
  public static void setMarketGameId(Context context, String id) {
    putString(context, PREFERENCES_NAME, KEY_MARKET_GAME_ID, id);
  }

  /**
   * MarketGameId 전달
   */
  public static String getMarketGameId(Context context) {
    return getString(context, PREFERENCES_NAME, KEY_MARKET_GAME_ID);
  }

  /**
   * 설명 : 푸쉬 노티 중요도 저장
   */
  public static void setPushNotificationImportance(Context context, String pushNotificationImportance) {
    putString(context, PREFERENCES_NAME, KEY_PUSH_NOTIFICATION_IMPORTANCE, pushNotificationImportance);
  }

  /**
   * 설명 : 푸시 노티 중요도
   */
  public static int getPushNotificationImportance(Context context) {
    int pushNotificationImportance = 0;
    try{
      // Any failure, including a missing value or non-numeric text, leaves the result at 0.
      pushNotificationImportance = Integer.parseInt(getString(context, PREFERENCES_NAME, KEY_PUSH_NOTIFICATION_IMPORTANCE));
    }catch (Exception e){

    }
    return pushNotificationImportance;
  }
}
