/*
 * Stand-in for the device's Google sign-in: its account chooser, which GoogleSignInClient.getSignInIntent opens (the
 * stand-ins of GoogleSignIn, GoogleSignInClient, GoogleSignInAccount and GoogleApiAvailability in
 * stubs/main/com/google/android/gms are the rest of it; the served play-services-auth is used for the other classes).
 * Google's sign-in is not available here. The chooser lists the Google accounts on the device (AccountManager, type
 * com.google; the example host adds them), one row each (id android:id/text1); a tap answers that account's e-mail
 * and an id token computed from the e-mail and the web client id. Back, or a device with no Google account, answers
 * cancelled.
 */
package com.fenvozo.stubs.google

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenvozo.stubs.showAccounts
import java.security.MessageDigest
import java.util.Base64
import org.json.JSONObject

class GoogleAccountChooserActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAccounts(AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE)) { choose(it.name) }
    }

    private fun choose(email: String) {
        val clientId = intent.getStringExtra(CLIENT_ID).orEmpty()
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val claims = JSONObject().put("iss", "accounts.google.com").put("aud", clientId).put("email", email).toString()
        val signature = MessageDigest.getInstance("SHA-256").digest("$email:$clientId".toByteArray())
        val idToken = encoder.encodeToString(claims.toByteArray()) + "." + encoder.encodeToString(signature)
        setResult(RESULT_OK, Intent().putExtra(EMAIL, email).putExtra(ID_TOKEN, idToken))
        finish()
    }

    companion object {
        const val ACCOUNT_TYPE = "com.google"
        const val CLIENT_ID = "clientId"
        const val EMAIL = "email"
        const val ID_TOKEN = "idToken"
    }
}
