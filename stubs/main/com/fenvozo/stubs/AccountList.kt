/*
 * Part of the stand-ins for the device's sign-ins (GoogleAccountChooserActivity in stubs/main/com/fenvozo/stubs/google,
 * SocialSignInActivity in stubs/main/com/fenvozo/stubs/social): the list of the device's accounts they show.
 */
package com.fenvozo.stubs

import android.accounts.Account
import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Shows [accounts], one row each (id android:id/text1, the account's name), a tap on one running [choose]; with no
 * account the activity answers cancelled and closes.
 */
fun Activity.showAccounts(accounts: Array<Account>, choose: (Account) -> Unit) {
    if (accounts.isEmpty()) {
        setResult(Activity.RESULT_CANCELED)
        finish()
        return
    }
    val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    accounts.forEach { account ->
        list.addView(TextView(this).apply {
            id = android.R.id.text1
            text = account.name
            setOnClickListener { choose(account) }
        })
    }
    setContentView(list)
}
