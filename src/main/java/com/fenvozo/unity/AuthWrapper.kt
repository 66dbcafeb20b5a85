/*
 * Bridges calls from a Unity game to the auth, operation and terms-of-service libraries, and sends
 * their asynchronous results back to Unity as JSON strings. Each callback method takes an
 * identifier from the caller. When the library calls back, the method builds {"identifier": id,
 * "value": {"result": ..., plus extra fields}} and sends it with UnitySendMessage to one fixed
 * game object and method. Providers are created by reflection from a class name, and the generic
 * variants fill the provider's map from a flat JSON object. Terms-of-service lists cross the
 * bridge as JSON arrays, while the token getter and setter, logout and the game profile setters
 * act directly and send no message.
 */
package com.fenvozo.unity

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GameProfile
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.Provider
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AuthWrapper {
    /**
     * Every callback message is delivered to this game object and method, so the Unity scene must
     * contain an object with exactly this name that has a method with exactly this name.
     */
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"
    /**
     * These are the keys of the outgoing envelope. Replies arrive later and in any order, so the
     * identifier echoes the caller's string and lets the game match a reply to its request.
     */
    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    private const val ResultKey = "result"
    private const val AccessTokenKey = "accessToken"
    private const val PlayerIdKey = "playerId"
    private const val TermsOfServiceDataListKey = "termsOfServiceDataList"
    
    @JvmStatic
    fun getVersion(): String {
        return "2.4.1"
    }
    
    @JvmStatic
    fun initialize(identifier: String) {
        // The activity is read when the call is made, not cached. The callback's result goes under
        // value.result, e.g. identifier "init1" yields
        // {"identifier":"init1","value":{"result":{...}}}.
        val activity = UnityPlayer.currentActivity
        Auth.initialize(activity) { result ->
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey,
                    JSONObject().putIgnoreException(
                        ResultKey, result.toJSONObject()
                    )
                )
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    @JvmStatic
    fun initialize(identifier: String, version: String) {
        val activity = UnityPlayer.currentActivity
        // Works like the one-argument overload, but also passes the version string to
        // Auth.initialize; the reply envelope has the same shape.
        Auth.initialize(activity, version) { result ->
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey,
                    JSONObject().putIgnoreException(
                        ResultKey, result.toJSONObject()
                    )
                )
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    private fun getProvider(providerClassName: String): Provider? {
        // Loads the class by its fully qualified name and calls its no-argument constructor. The
        // four caught failures are logged at debug level and turn into null. Any exception thrown
        // inside the constructor is not caught here and propagates to the caller.
        try {
            val clazz = Class.forName(providerClassName)
            // A class that loads but does not implement Provider fails this cast with a
            // ClassCastException and so yields null.
            return clazz.newInstance() as Provider
        } catch (e: ClassNotFoundException) {
            Logger.d(e.toString())
        } catch (e: ClassCastException) {
            Logger.d(e.toString())
        } catch (e: InstantiationException) {
            Logger.d(e.toString())
        } catch (e: IllegalAccessException) {
            Logger.d(e.toString())
        }
        
        return null
    }
    
    @JvmStatic
    fun login(providerClassName: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)
        // If no provider can be built, only a warning is logged and no message is sent, so the
        // game never receives a reply for this identifier.
        if (provider == null) {
            Logger.w("provider is null")
            return
        }
        
        // The token is nullable, so its JSON is added through a safe call and the result is always
        // present next to it.
        Auth.login(activity, provider) { result, accessToken ->
            val value = JSONObject()
                .putIgnoreException(ResultKey, result.toJSONObject())
                .putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    fun loginGameCenter(playerId: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // The provider is built directly from the player id instead of by reflection, so unlike
        // login there is no null-provider exit.
        val provider = GuestProvider(playerId)
        Auth.login(activity, provider) { result, accessToken ->
            val value = JSONObject()
                .putIgnoreException(ResultKey, result.toJSONObject())
                .putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    fun loginGeneric(providerClassName: String, jsonString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)
        if (provider == null) {
            Logger.w("provider is null")
            return
        }

        // The map is set before login so the provider carries the parameters into Auth.login. If
        // convert gets malformed JSON it returns an empty map, and login then proceeds with no
        // parameters instead of stopping.
        provider.map = convert(jsonString)
        Auth.login(activity, provider) { result, accessToken ->
            val value = JSONObject()
                .putIgnoreException(ResultKey, result.toJSONObject())
                .putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    @Throws(JSONException::class)
    fun register(providerClassName: String, termsOfServiceDataListString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)
        if (provider == null) {
            Logger.w("provider is null")
            return
        }
        // The list is parsed before Auth.register runs. A JSONException from parsing propagates
        // out of this method, as the @Throws declaration exposes to Java callers, and no message
        // is sent.
        val termsOfServiceDataList = makeTermsOfServiceDataList(termsOfServiceDataListString)
        Auth.register(activity, provider, termsOfServiceDataList) { result, accessToken ->
            val value = JSONObject()
                .putIgnoreException(ResultKey, result.toJSONObject())
                .putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    @Throws(JSONException::class)
    fun registerGameCenter(playerId: String, termsOfServiceDataListString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val provider = GuestProvider(playerId)
        // Parsing happens first here too, so a malformed terms string throws before registration
        // starts, and this identifier gets no reply.
        val termsOfServiceDataList = makeTermsOfServiceDataList(termsOfServiceDataListString)
        Auth.register(activity, provider, termsOfServiceDataList) { result, accessToken ->
            val value = JSONObject()
                .putIgnoreException(ResultKey, result.toJSONObject())
                .putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    @Throws(JSONException::class)
    fun registerGeneric(providerClassName: String, jsonString: String, termsOfServiceDataListString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)
        if (provider == null) {
            Logger.w("provider is null")
            return
        }

        provider.map = convert(jsonString)
        // The provider map is already set when this parse runs. If the parse throws, that map is
        // discarded along with the provider and register never runs.
        val termsOfServiceDataList = makeTermsOfServiceDataList(termsOfServiceDataListString)
        Auth.register(activity, provider, termsOfServiceDataList) { result, accessToken ->
            val value = JSONObject()
                .putIgnoreException(ResultKey, result.toJSONObject())
                .putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    fun link(providerClassName: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)
        if (provider == null) {
            Logger.w("provider is null")
            return
        }
        
        // Linking goes through the stored token's user. If no token or no user is stored, the
        // safe-call chain does nothing and the game gets no reply. The callback carries only a
        // result, so the value object holds the result key alone.
        Auth.getAccessToken()?.user?.link(activity, provider) { result ->
            val value = JSONObject().putIgnoreException(ResultKey, result.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    fun linkGeneric(providerClassName: String, jsonString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)
        if (provider == null) {
            Logger.w("provider is null")
            return
        }

        provider.map = convert(jsonString)
        // Same chain as link, with the provider's map filled from convert first. No stored token
        // means no call and no message.
        Auth.getAccessToken()?.user?.link(activity, provider) { result ->
            val value = JSONObject().putIgnoreException(ResultKey, result.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    fun fetchOperation(identifier: String) {
        val activity = UnityPlayer.currentActivity
        // The application context is passed rather than the activity. The reply holds only the
        // result.
        Operation.fetch(activity.applicationContext) { result ->
            val value = JSONObject().putIgnoreException(ResultKey, result.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    fun logout() {
        val activity = UnityPlayer.currentActivity
        // Logout has no callback, so Unity receives no message and must treat it as finished once
        // this returns.
        Auth.logout(activity.applicationContext)
    }

    @JvmStatic
    fun getAccessToken(): String? {
        // Returns the stored token as a JSON string, or null when no token is stored.
        return Auth.getAccessToken()?.toJSONObject()?.toString()
    }

    @JvmStatic
    fun setAccessToken(accessTokenString: String) {
        val activity = UnityPlayer.currentActivity
        // Only a JSONException from parsing the string or building the token is caught. On failure
        // a warning is logged and Auth.setAccessToken is never reached, so the stored token is not
        // replaced.
        try {
            val accessToken = AccessToken(JSONObject(accessTokenString))
            Auth.setAccessToken(activity.applicationContext, accessToken)
        } catch (e: JSONException) {
            Logger.w("accessToken is null")
        }
    }
    
    @JvmStatic
    fun refresh(identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Refreshing needs a stored token. Without one the safe call skips the refresh, and no
        // reply is sent for this identifier.
        Auth.getAccessToken()?.refresh(activity.applicationContext) { result ->
            val value = JSONObject().putIgnoreException(ResultKey, result.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    fun fetch(identifier: String) {
        val activity = UnityPlayer.currentActivity
        // The fetched list is turned into a JSON array and stored under termsOfServiceDataList
        // next to the result.
        TermsOfService.fetch(activity.applicationContext) { result, list ->
            val value = JSONObject()
                .putIgnoreException(ResultKey, result.toJSONObject())
                .putIgnoreException(TermsOfServiceDataListKey, makeTermsOfServiceData(list))
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }
    
    @JvmStatic
    fun fetchForRegister(identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Same envelope as fetch, but the list comes from the registration variant of the terms
        // fetch.
        TermsOfService.fetchForRegister(activity.applicationContext) { result, list ->
            val value = JSONObject()
                .putIgnoreException(ResultKey, result.toJSONObject())
                .putIgnoreException(TermsOfServiceDataListKey, makeTermsOfServiceData(list))
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun save(termsOfServiceDataListString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // The caller's JSON array is parsed first, so a JSONException propagates before save
        // starts and no message is sent.
        val termsOfServiceDataList = makeTermsOfServiceDataList(termsOfServiceDataListString)
        TermsOfService.save(activity.applicationContext, termsOfServiceDataList) { result ->
            val value = JSONObject().putIgnoreException(ResultKey, result.toJSONObject())
            val data = JSONObject()
                .putIgnoreException(IdentifierKey, identifier)
                .putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    @JvmStatic
    fun setGameProfile(gameProfileString: String) {
        val activity = UnityPlayer.currentActivity
        
        // An empty string clears the profile by passing null. Any other string must parse through
        // GameProfile.from. If that returns null, a warning is logged and the current profile is
        // left untouched. Both branches do nothing when no token or user is stored.
        if (gameProfileString.isEmpty()) {
            Auth.getAccessToken()?.user?.setGameProfile(
                activity.applicationContext,
                null
            )
        } else {
            val gameProfile = GameProfile.from(gameProfileString)
            if (gameProfile == null) {
                Logger.w("gameProfile is null")
                return
            }
            Auth.getAccessToken()?.user?.setGameProfile(
                activity.applicationContext,
                gameProfile
            )
        }
    }

    @JvmStatic
    fun setGameProfileProperties(propertiesString: String) {
        val activity = UnityPlayer.currentActivity
        
        // An empty string sets an empty JSONObject rather than null. Invalid JSON logs a warning
        // and returns before any change. Nothing happens without a stored token, user and game
        // profile.
        if (propertiesString.isEmpty()) {
            Auth.getAccessToken()?.user?.gameProfile?.setProperties(
                activity.applicationContext,
                JSONObject()
            )
        } else {
            val properties = try {
                JSONObject(propertiesString)
            } catch (e: JSONException) {
                Logger.w("properties is null")
                return
            }
            Auth.getAccessToken()?.user?.gameProfile?.setProperties(
                activity.applicationContext,
                properties
            )
        }
    }

    @Throws(JSONException::class)
    private fun makeTermsOfServiceDataList(termsOfServiceDataListString: String): List<TermsOfServiceData> {
        val termsOfServiceDataList = mutableListOf<TermsOfServiceData>()
        val jsonArray = JSONArray(termsOfServiceDataListString)
        for (index in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(index)
            TermsOfServiceData.from(jsonObject)?.let {
                termsOfServiceDataList.add(it)
            }
        }
        return termsOfServiceDataList
    }

    /**
     * Serializes each item in list order, so an empty list gives "[]" and the game always receives
     * an array under termsOfServiceDataList.
     */
    private fun makeTermsOfServiceData(list: List<TermsOfServiceData>): JSONArray {
        val jsonArray = JSONArray()
        list.forEach {
            jsonArray.put(
                it.toJSONObject()
            )
        }
        return jsonArray
    }

    /**
     * Flattens a JSON object into string pairs, with getString converting non-string values to
     * text, e.g. {"token":"abc","n":5} becomes token=abc and n=5. Any JSONException, including on
     * an empty string, returns an empty map and drops any pairs read before the failure.
     */
    private fun convert(jsonString: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        try {
            val jsonObject = JSONObject(jsonString)
            jsonObject.keys().forEach { key ->
                val value = jsonObject.getString(key)
                map[key] = value
            }
        } catch (e: JSONException) {
            return emptyMap()
        }
        return map
    }
}
