/*
 * Stand-in for the social provider's sign-in on the device, one for the legacy login module's join types 2, 9, 6
 * and 3 (the providers' SDKs are not available here). The login module starts it for a result with the action
 * com.fenvozo.social.SIGN_IN and the extra join_type; the host (example GameHost) installs this activity as that
 * action's handler and adds the accounts. It lists the accounts the device holds for the join type (AccountManager,
 * type com.fenvozo.social.<join type>, the e-mail as the name and the account id as user data account_id), one row
 * each (id android:id/text1); a tap answers that account's id, an access token computed from the join type and the
 * id, and its e-mail. Back, or no account for the join type, answers cancelled.
 */
package com.fenvozo.stubs.social

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenvozo.stubs.showAccounts
import java.security.MessageDigest

class SocialSignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val joinType = intent.getIntExtra(JOIN_TYPE, -1)
        val manager = AccountManager.get(this)
        showAccounts(manager.getAccountsByType(accountType(joinType))) { choose(joinType, it, manager.getUserData(it, ACCOUNT_ID).orEmpty()) }
    }

    private fun choose(joinType: Int, account: Account, accountId: String) {
        val digest = MessageDigest.getInstance("SHA-256").digest("$joinType:$accountId".toByteArray())
        val accessToken = digest.joinToString("") { "%02x".format(it) }
        setResult(RESULT_OK, Intent().putExtra(ACCOUNT_ID, accountId).putExtra(ACCESS_TOKEN, accessToken).putExtra(EMAIL, account.name))
        finish()
    }

    companion object {
        const val ACTION = "com.fenvozo.social.SIGN_IN"
        const val JOIN_TYPE = "join_type"
        const val ACCOUNT_ID = "account_id"
        const val ACCESS_TOKEN = "access_token"
        const val EMAIL = "email"

        /** The AccountManager type of the device's accounts for this join type. */
        fun accountType(joinType: Int) = "com.fenvozo.social.$joinType"
    }
}
