/*
 * Keeps two stores of links in SharedPreferences, keyed by requester index as a string. The main
 * store holds JSON objects with a url and an execute counter; the temp store holds the raw link
 * string. One application-wide instance opens both stores, and each public method returns early or
 * yields null while its store is unopened. Writes go through StoveShare under the same file names,
 * while reads and removals go through getAllData, removeSingleData and removeAllData, which use
 * the "encrypt_success" flag to decide whether stored strings must be decrypted. An add that finds
 * 101 link entries evicts one key first.
 */
package com.fenvozo.stovesdkcore.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.stovesdkcore.utils.StoveEncrypt;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class StoveLinkDataManager {

    private final String TAG = StoveLinkDataManager.class.getSimpleName();
    /**
     * This is the entry count that triggers eviction; getAllData leaves out the "encrypt_success"
     * flag, so the flag is not counted.
     */
    private final int MAX_STORED_STOVE_LINK_COUNT = 101;

    private static StoveLinkDataManager instance;

    private Context context;
    private SharedPreferences stoveLinkSharedPreferences;
    private SharedPreferences tempStoveLinkPreferences;

    private StoveLinkDataManager(Context ctx) {
        context = ctx;
        init();
    }

    /**
     * Stores the application context, not the caller's, and reopens the preferences if an earlier
     * construction had no context to open them with.
     */
    public static StoveLinkDataManager getInstance(Context ctx) {
        if (instance == null)
            instance = new StoveLinkDataManager(ctx.getApplicationContext());

        if (instance.context == null)
            instance.context = ctx.getApplicationContext();

        if (instance.stoveLinkSharedPreferences == null)
            instance.init();

        return instance;
    }

    private void init() {
        if (context != null) {
            // These names must match the ones passed to StoveShare, since writes go through
            // StoveShare by name while reads use these objects.
            stoveLinkSharedPreferences = context.getSharedPreferences("StoveSDK_StoveLink", Activity.MODE_PRIVATE);
            tempStoveLinkPreferences = context.getSharedPreferences("StoveSDK_StoveLink_Temp", Activity.MODE_PRIVATE);
        }
    }

    /**
     * Stove Link 추가
     */
    public void addStoveLink(long requesterIdx, String stoveLink) {
        if (stoveLinkSharedPreferences == null)
            return;

        Map<String, ?> currentStoveLinkList = getAllData(stoveLinkSharedPreferences);
        // Eviction runs only when the count equals the limit, dropping one key before the new one
        // is written so the store stays at 101; if the new key already exists it overwrites and
        // the count falls to 100.
        if (currentStoveLinkList != null && currentStoveLinkList.size() == MAX_STORED_STOVE_LINK_COUNT) {
            // Ordering by length first and then by text sorts decimal keys numerically: with keys
            // "9", "10" and "11" the first, evicted key is "9".
            TreeSet<String> sortedSet = new TreeSet<>(new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
                }
            });
            sortedSet.addAll(currentStoveLinkList.keySet());
            removeSingleData(stoveLinkSharedPreferences, sortedSet.first());
        }

        JSONObject stoveLinkJSON = new JSONObject();
        try {
            stoveLinkJSON.put("url", stoveLink);
            // New links start at 0; getStoveLink raises the counter on each fetch made for
            // execution.
            stoveLinkJSON.put("execute", 0);
        } catch (JSONException e) {
            StoveLogger.w(TAG, e.getMessage(), e);
        }

        StoveShare.putString(context, "StoveSDK_StoveLink", requesterIdx + "", stoveLinkJSON.toString());
    }

    /**
     * Stove Link 리스트 요청
     * <p>
     * Key / JSON (String) pair
     */
    public Map<String, String> getStoveLinkList() {
        if (stoveLinkSharedPreferences == null)
            return null;

        return (Map<String, String>) getAllData(stoveLinkSharedPreferences);
    }

    /**
     * 요청자 ID 에 대한 StoveLink 를 가져온다.
     *
     * @param requesterIdx 요청자 ID
     */
    public String getStoveLink(boolean isExecute, String requesterIdx) {
        if (stoveLinkSharedPreferences == null)
            return null;

        String stoveLinkJsonString = StoveShare.getString(context, "StoveSDK_StoveLink", requesterIdx, null);
        if (isExecute && !StoveUtils.isNull(stoveLinkJsonString)) {
            try {
                JSONObject stoveLinkJsonObj = new JSONObject(stoveLinkJsonString);

                String stoveLink = stoveLinkJsonObj.optString("url", null);
                int execute = stoveLinkJsonObj.optInt("execute", -1);

                // Only an entry with a url and a non-negative counter is updated; a stored execute
                // of 0 is rewritten as 1.
                if (!StoveUtils.isNull(stoveLink) && execute > -1) {
                    stoveLinkJsonObj.remove("execute");
                    execute++;
                    stoveLinkJsonObj.put("execute", execute);

                    removeSingleData(stoveLinkSharedPreferences, requesterIdx);
                    StoveShare.putString(context, "StoveSDK_StoveLink", requesterIdx, stoveLinkJsonObj.toString());
                }
            } catch (JSONException e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }
        }

        // The string read before the update is returned, so the caller sees the previous count,
        // e.g. 0 on the first executed fetch.
        return stoveLinkJsonString;
    }

    /**
     * StoveLink 제거
     */
    public Set<String> removeStoveLink(boolean isAll, String[] requesterIdxs) {
        if (stoveLinkSharedPreferences == null)
            return null;

        Map<String, ?> currentStoveLinkList = getAllData(stoveLinkSharedPreferences);
        if (currentStoveLinkList == null)
            return null;

        Set<String> deleteSuccessList = null;
        if (isAll) {
            // The key set belongs to the copy built by getAllData, so it still lists every removed
            // key after the store is cleared.
            deleteSuccessList = currentStoveLinkList.keySet();
            removeAllData(stoveLinkSharedPreferences);
        } else {
            deleteSuccessList = new HashSet<>();

            if (requesterIdxs != null) {
                for (String requesterIdx : requesterIdxs) {
                    // Keys rejected by StoveUtils.isNull or absent from the snapshot are skipped
                    // and left out of the result; a null array yields an empty set.
                    if (!StoveUtils.isNull(requesterIdx) && currentStoveLinkList.containsKey(requesterIdx)) {
                        if (removeSingleData(stoveLinkSharedPreferences, requesterIdx)) {
                            deleteSuccessList.add(requesterIdx);
                        }
                    }
                }
            }
        }

        return deleteSuccessList;
    }

    /**
     * Temp
     */
    public void addTempStoveLink(long requesterIdx, String stoveLink) {
        if (tempStoveLinkPreferences == null)
            return;

        // 개수 판단
        Map<String, ?> currentTempStoveLinkList = getAllData(tempStoveLinkPreferences);
        if (currentTempStoveLinkList != null && currentTempStoveLinkList.size() == MAX_STORED_STOVE_LINK_COUNT) {
            // The temp store uses plain text order instead, so of keys "9", "10" and "11" the key
            // "10" is evicted.
            TreeSet<String> sortedSet = new TreeSet<>(currentTempStoveLinkList.keySet());
            removeSingleData(tempStoveLinkPreferences, sortedSet.first());
        }

        StoveShare.putString(context, "StoveSDK_StoveLink_Temp", requesterIdx + "", stoveLink);
    }

    /**
     * TempStoveLink List
     */
    public Map<String, String> getTempStoveLinkList() {
        if (tempStoveLinkPreferences == null)
            return null;

        return (Map<String, String>) getAllData(tempStoveLinkPreferences);
    }

    /**
     * Remove TempStoveLink
     */
    public Set<String> removeTempStoveLink(boolean isAll, String[] requesterIdxs) {
        if (tempStoveLinkPreferences == null)
            return null;

        Map<String, ?> currentStoveLinkList = getAllData(tempStoveLinkPreferences);
        if (currentStoveLinkList == null)
            return null;

        Set<String> deleteSuccessList = null;
        if (isAll) {
            deleteSuccessList = currentStoveLinkList.keySet();
            removeAllData(tempStoveLinkPreferences);
        } else {
            deleteSuccessList = new HashSet<>();

            if (requesterIdxs != null) {
                for (String requesterIdx : requesterIdxs) {
                    if (!StoveUtils.isNull(requesterIdx) && currentStoveLinkList.containsKey(requesterIdx)) {
                        if (removeSingleData(tempStoveLinkPreferences, requesterIdx)) {
                            deleteSuccessList.add(requesterIdx);
                        }
                    }
                }
            }
        }

        return deleteSuccessList;
    }

    /**
     * 단일 데이터 지우기
     */
    public boolean removeSingleData(SharedPreferences sp, String key) {
        if (sp == null)
            return false;

        SharedPreferences.Editor editor = sp.edit();
        if (editor == null)
            return false;

        if (StoveUtils.isNull(key))
            return false;

        // The flag key is never removed here, so single removals leave the store's encryption
        // marker in place.
        if ("encrypt_success".equals(key))
            return false;

        StoveLogger.i(TAG, "call removeSingleData() key : " + key);

        editor.remove(key);
        // apply writes to disk asynchronously but updates the in-memory preferences at once; true
        // means the edit was queued, not that the key existed.
        editor.apply();

        return true;
    }

    /**
     * 모든 데이터 지우기
     */
    public boolean removeAllData(SharedPreferences sp) {
        if (sp == null)
            return false;

        SharedPreferences.Editor editor = sp.edit();
        if (editor == null)
            return false;

        StoveLogger.i(TAG, "call removeAllData()");
        editor.clear();

        // After clearing, the flag is written back as true, so later reads through getAllData
        // decrypt every string value in this store.
        editor.putBoolean("encrypt_success", true);

        editor.apply();

        return true;
    }

    /**
     * 데이터 가져오기
     */
    private Map<String, ?> getAllData(SharedPreferences sp) {
        if (sp == null)
            return null;

        Map<String, ?> spAllData;
        if (sp.getAll() == null) {
            spAllData = new HashMap<String, Object>();
        } else {
            spAllData = sp.getAll();
        }

        Map<String, Object> decryptedAllData = new HashMap<>(); // Decrypted data
        Set<String> keys = spAllData.keySet();
        for (String key : keys) {
            if (key == null) {
                continue;
            }

            Object valueData = spAllData.get(key);

            // Leaving the flag out means callers see only link entries, and sizes line up with the
            // eviction limit.
            if ("encrypt_success".equals(key)) {
                // 복호화 시에 해당 키 값은 저장안해도됨
                continue;
            }

            // valueData 타입이 string이면, 암호화 저장 여부에 따라 복호화 처리를 함
            // valueData 타입이 string이 아니면 그대로 put
            if (null != valueData && valueData instanceof String) {
                String encryptedValue = (String) valueData;

                // The flag decides per store whether strings are decrypted; when it is absent or
                // false the stored text is returned as is, and non-string values skip this step.
                if (sp.getBoolean("encrypt_success", false)) {
                    decryptedAllData.put(key, StoveEncrypt.decryptByAES(context, encryptedValue, ""));
                } else {
                    decryptedAllData.put(key, encryptedValue);
                }
            } else {
                decryptedAllData.put(key, valueData);
            }
        }

        return decryptedAllData;
    }
}
