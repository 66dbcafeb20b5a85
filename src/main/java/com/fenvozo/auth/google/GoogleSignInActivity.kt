/*
 * Runs one Google sign-in attempt and reports it through GoogleProvider.loginResult. onCreate
 * checks the web client id meta-data and Play services availability. It then signs out the
 * previous account and launches the sign-in intent. onActivityResult turns the returned account or
 * ApiException into a result. Every outcome is stored in pendingCallback before the activity
 * finishes, and the callback runs only in onDestroy, so the caller hears back after this activity
 * is torn down.
 */
package com.fenvozo.auth.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result

class GoogleSignInActivity : Activity() {
    /**
     * Set by the finish override, so onDestroy can tell an explicit finish apart from any other
     * kind of destruction.
     */
    private var finished = false
    private var pendingCallback: (() -> Unit)? = null

    companion object {
        const val placeholderCode = 0
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == GoogleProvider.RequestCodeSignIn) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // getResult throws ApiException on failure, which sends control to the catch block.
            try {
                // Google Sign In was successful
                val account = task.getResult(ApiException::class.java)
                // Entries are added only when present. An account without an email gets no user_id
                // or password, and one without an idToken gets no token.
                val map = mutableMapOf<String, String>()
                account?.email?.let {
                    map["user_id"] = it
                    map["password"] = it
                }
                account?.idToken?.let { map["token"] = it }
                // Held until onDestroy rather than called here, as with every other outcome in
                // this activity.
                pendingCallback = { GoogleProvider.loginResult(Result.successResult, map) }
                finish()
            } catch (e: ApiException) {
                // Google Sign In failed
                Logger.v(e.toString())
                val statusCode = e.statusCode
                val default =
                    getString(R.string.stove_auth_google_play_service_disabled)
                // Both cancel codes map to the shared cancel result. Any other status code becomes
                // a server error that carries the code and the localized disabled-service message.
                val result = when (statusCode) {
                    CommonStatusCodes.CANCELED,
                    GoogleSignInStatusCodes.SIGN_IN_CANCELLED ->
                        Result.canceledResult

                    else ->
                        GoogleProvider.getGoogleServerErrorResult(statusCode, message = default)
                }

                Logger.w("signInResult:failed code=$statusCode\nPlease refer to the GoogleSignInStatusCodes(https://developers.google.com/android/reference/com/google/android/gms/auth/api/signin/GoogleSignInStatusCodes), CommonStatusCodes(https://developers.google.com/android/reference/com/google/android/gms/common/api/CommonStatusCodes.html) class reference for more information.")

                pendingCallback = { GoogleProvider.loginResult(result, mapOf()) }
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When recreated, the sign-in already started and its result arrives in onActivityResult.
        if (savedInstanceState != null) return
        val context = applicationContext
        val info = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )

        // metaData is null when the manifest declares no meta-data at all, and that case is
        // treated like a missing key.
        val webClientId: String? = if (info.metaData == null) {
            null
        } else {
            info.metaData.getString(GoogleProvider.WebClientIdKey)
        }

        // requestIdToken below needs this id, so a missing or empty value ends the attempt with
        // the config error.
        if (webClientId.isNullOrEmpty()) {
            val result = GoogleProvider.getGoogleConfigErrorResult()
            Logger.w(result.toString())
            pendingCallback = { GoogleProvider.loginResult(result, mapOf()) }

            finish()
            return
        }

        val instance = GoogleApiAvailability.getInstance()
        val availableCode = instance.isGooglePlayServicesAvailable(context)
        if (availableCode != ConnectionResult.SUCCESS) {
            // Posts the notification that the Play services library offers for this code, in
            // addition to the error result reported below.
            instance.showErrorNotification(application, availableCode)

            // Both the library's error string and a localized message chosen per status code go
            // into the result. Codes not listed fall back to the disabled-service text.
            pendingCallback = {
                val errorString = instance.getErrorString(availableCode)
                val string = when (availableCode) {
                    ConnectionResult.SERVICE_MISSING,
                    ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ->
                        getString(R.string.stove_auth_google_play_service_missing_or_version_update_required)

                    ConnectionResult.SERVICE_DISABLED ->
                        getString(R.string.stove_auth_google_play_service_disabled)

                    ConnectionResult.SERVICE_INVALID ->
                        getString(R.string.stove_auth_google_play_service_invalid)

                    ConnectionResult.SERVICE_UPDATING ->
                        getString(R.string.stove_auth_google_play_service_updating)

                    else -> getString(R.string.stove_auth_google_play_service_disabled)
                }
                GoogleProvider.loginResult(
                    GoogleProvider.getGoogleServerErrorResult(
                        availableCode,
                        errorString,
                        string,
                    ), mapOf()
                )
            }
            finish()
            return
        }

        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientId)
            .requestEmail()
            .requestId()
            .build()

        val googleSignInClient = GoogleSignIn.getClient(this, options)
        // Sign out any previous account before starting the sign-in flow
        googleSignInClient.signOut().addOnCompleteListener {
            val signInIntent = googleSignInClient.signInIntent
            startActivityForResult(signInIntent, GoogleProvider.RequestCodeSignIn)
        }
    }

    override fun finish() {
        super.finish()
        finished = true
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the Localization configuration, so the getString calls in
        // this activity use that locale.
        val localized = Localization.createConfigurationContext(newBase)
        super.attachBaseContext(localized)
    }

    override fun onDestroy() {
        super.onDestroy()

        // A destruction that came neither from finish nor from a configuration change is reported
        // as a cancel. A recreated instance returns early in onCreate and still receives the
        // sign-in result.
        if (!finished && !isChangingConfigurations) {
            pendingCallback = { GoogleProvider.loginResult(Result.canceledResult, mapOf()) }
        }

        // The callback is cleared before it runs, so it fires at most once per activity instance.
        pendingCallback?.run {
            pendingCallback = null
            invoke()
        }
    }
}
