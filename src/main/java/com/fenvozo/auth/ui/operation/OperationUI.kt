/*
 * Turns a sign-in Result into user-facing UI: alert dialogs, full-screen fragments placed in
 * R.id.frame, or an AuthUiActivity launch. The two handleResult entry points run first. The
 * fragment variant checks that the fragment can still host a dialog. The activity variant stores
 * its listener in the shared resultListener slot and starts AuthUiActivity. Both refetch config
 * through Operation.fetch when the network layer reports 403. showResultAlert is the dispatcher,
 * choosing a dialog by isServerError, domain and errorCode; most branches end by passing
 * Result.successResult to the listener. The exceptions are the withdraw, captcha and sanction
 * branches, which forward other results, and the maintenance branch, which does not call the
 * listener at all.
 */
package com.fenvozo.auth.ui.operation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.Auth
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.AuthUiActivity
import com.fenvozo.auth.ui.AppUpdateFragment
import com.fenvozo.auth.ui.AlertDialogFragment
import com.fenvozo.auth.ui.EmailExistDialogListener
import com.fenvozo.auth.ui.ForceExitFragment
import com.fenvozo.auth.ui.GoogleAuthDialogListener
import com.fenvozo.auth.ui.InactiveAccountDialogListener
import com.fenvozo.auth.ui.IpBlockDialogListener
import com.fenvozo.auth.ui.CaptchaDialogListener
import com.fenvozo.auth.ui.SignInErrorDialogListener
import com.fenvozo.auth.ui.SanctionFragmentListener
import com.fenvozo.auth.ui.WithdrawCancelErrorListener
import com.fenvozo.auth.ui.WithdrawNoticeDialogListener
import com.fenvozo.auth.ui.PasswordWrongDialogListener
import com.fenvozo.auth.ui.SanctionFragment
import com.fenvozo.auth.ui.NotAllowedDialogListener
import com.fenvozo.auth.ui.WrongPasswordDialogListener
import com.fenvozo.auth.ui.ResultListenerAdapter
import com.fenvozo.auth.ui.R
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import java.text.DateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless apart from resultListener, so all helpers can be called from any flow that has a
 * Context and a FragmentManager.
 */
object OperationUI {

    /**
     * A fragment that is detached, or whose state is already saved, cannot commit a
     * DialogFragment; show() after onSaveInstanceState throws IllegalStateException.
     */
    private fun isFragmentUnavailable(fragment: Fragment): Boolean {
        return !fragment.isAdded || fragment.isStateSaved
    }

    @JvmStatic
    fun handleResult(fragment: Fragment, result: Result, listener: (Result) -> Unit) {
        // No alert can be shown, so the caller is told success and its flow continues as if the
        // alert had been dismissed.
        if (isFragmentUnavailable(fragment)) {
            listener.invoke(Result.successResult)
            return
        }

        // On a network 403 the config is refetched first, and the alert then describes the fetch
        // result, not the original 403.
        if (result.domain == "com.fenvozo.base.network" && result.errorCode == 403) {
            // HTTP code 403 : need to fetch config
            Operation.fetch(fragment.requireContext()) { fetchResult ->
                if (isFragmentUnavailable(fragment)) {
                    // The fetch completes asynchronously, so the fragment may have detached in the
                    // meantime; it is re-checked before any dialog is shown.
                    listener.invoke(Result.successResult)
                } else {
                    showResultAlert(fragment.requireContext(), fragment.requireActivity().supportFragmentManager, withLocalizedMessage(fragment.requireContext(), fetchResult), ResultListenerAdapter(listener))
                }
            }
        } else {
            // The message is localized first, so a local string for the error code takes
            // precedence over the server text.
            showResultAlert(fragment.requireContext(), fragment.requireActivity().supportFragmentManager, withLocalizedMessage(fragment.requireContext(), result)) {
                listener.invoke(it)
            }
        }
    }

    /**
     * Has no lifecycle check: it does not show a dialog here but hands the localized result to
     * AuthUiActivity, which receives "type"="alert".
     */
    @JvmStatic
    fun handleResult(activity: Activity, result: Result, listener: (Result) -> Unit) {
        if (result.domain == "com.fenvozo.base.network" && result.errorCode == 403) {
            // HTTP code 403 : need to fetch config
            Operation.fetch(activity.applicationContext) {
                // The listener is stored only once the fetch has finished, just before the
                // activity is started with the fetched result.
                resultListener = listener
                val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
                intent.putExtra("type", "alert")
                intent.putExtra("result", withLocalizedMessage(activity.applicationContext, it))
                activity.startActivity(intent)
            }
        } else {
            // Nothing in this object ever invokes the stored listener; it is parked in the shared
            // slot so it outlives this call.
            resultListener = listener
            val intent = Intent(activity.applicationContext, AuthUiActivity::class.java)
            intent.putExtra("type", "alert")
            intent.putExtra("result", withLocalizedMessage(activity.applicationContext, result))
            activity.startActivity(intent)
        }
    }

    @JvmField
    var resultListener: ((Result) -> Unit)? = null

    /**
     * Example: errorCode 41004 looks up the string resource stove_auth_ui_authsign_41004. If that
     * resource exists it replaces errorMessage; otherwise the server message is kept. All other
     * fields are copied unchanged.
     */
    fun withLocalizedMessage(context: Context, result: Result): Result {
        val message = fetchErrorMessage(context, result.errorCode) ?: result.errorMessage
        Logger.v("result($result) message($message)")
        return result.copy(errorMessage = message)
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) throws
     * Resources.NotFoundException, which is mapped to null here.
     */
    fun fetchErrorMessage(context: Context, errorCode: Int): String? {
        return try {
            val resourceId = "stove_auth_ui_authsign_$errorCode"
            Logger.v("fetchMessage -> resourceId($resourceId)")
            context.resources.getString(context.resources.getIdentifier(resourceId, "string", context.packageName))
        } catch (e: Resources.NotFoundException) {
            // not defined
            null
        }
    }

    /**
     * Precondition: userInfo is non-null and holds "member_no" and "access_token". Otherwise the
     * call throws: !! gives NullPointerException, getValue gives NoSuchElementException, and a
     * non-numeric member_no gives NumberFormatException.
     */
    fun getMemberNoAndToken(result: Result): Pair<Long, String> {
        val userInfo = result.userInfo!!
        val memberNo = userInfo.getValue("member_no").toLong()
        val accessToken = userInfo.getValue("access_token")
        return Pair(memberNo, accessToken)
    }

    /**
     * A null context is tolerated and the event is silently dropped after logging. Only the event
     * name is filled in.
     */
    fun addLogEvent2(context: Context?, eventName: String) {
        Logger.v("addLogEvent($eventName)")
        if (context == null) {
            return
        }
        Log.add(context, LogEvent(eventName, null, null, null, null, null, false))
    }


    /**
     * The message is split on "|". Segment 1 becomes the reason line and segment 2 the period
     * line; segment 0 and any later segments are ignored. Example: "x|abuse|7 days" gives "<reason
     * label>  abuse\n<period label>  7 days". With fewer segments the missing lines stay empty, so
     * "x" yields just "\n".
     */
    fun parseSanction(context: Context, message: String): Sanction? {
        var display = ""
        var reason = ""
        var period = ""
        return try {
            val parsedMessage = message.split("|")
            var i = 0
            for (result in parsedMessage) {
                if (i == 1) {
                    reason = context.getString(R.string.stove_auth_ui_sanction_reason) + "  " + result
                } else if (i == 2) {
                    period = context.getString(R.string.stove_auth_ui_sanction_period) + "  " + result
                }
                i++
            }
            display = reason + "\n" + period
            Sanction(Utils.getAppName(context), display)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Reads the update_config JSON from userInfo. An update_type of "ENFORCE_UPDATE" sets the
     * first AppUpdate flag. A missing or malformed config, including one lacking any of the three
     * keys, shows nothing and reports success at once.
     */
    fun showAppUpdate(context: Context, fragmentManager: FragmentManager, result: Result, listener: (Result) -> Unit) {
        val updateConfig = result.userInfo?.get("update_config")
        var appUpdate: AppUpdate? = null
        if (updateConfig != null) {
            try {
                val json = JSONObject(updateConfig)
                appUpdate = AppUpdate(
                        json.getString("update_type") == "ENFORCE_UPDATE",
                        Utils.getAppVersion(context),
                        json.getString("update_version"),
                        json.getString("update_url"),
                        Utils.getAppName(context)
                )
            } catch (e: JSONException) {
                // ignore
            }
        }
        if (appUpdate == null) {
            // No Data
            listener.invoke(Result.successResult)
            return
        }
        val appUpdateFragment = AppUpdateFragment()
        appUpdateFragment.appUpdate = appUpdate
        // The caller is only told success once the update fragment fires its callback, so its flow
        // pauses while the fragment is shown.
        appUpdateFragment.callback = { listener.invoke(Result.successResult) }
        // This is a replace without a back stack entry, so the update screen cannot be popped back
        // to whatever occupied the frame before.
        fragmentManager.beginTransaction()
                .replace(R.id.frame, appUpdateFragment, AppUpdateFragment::class.java.simpleName)
                .commit()
    }

    /**
     * The branches are checked in this order: saved state, canceled, server error codes, the auth
     * domain, the google domain, then success. A code not matched inside its branch falls through
     * to the generic showErrorAlert at the end.
     */
    fun showResultAlert(context: Context, fragmentManager: FragmentManager, result: Result, listener: (Result) -> Unit) {
        if (fragmentManager.isStateSaved) {
            listener.invoke(Result.successResult)
            return
        }
        // A user cancellation shows no alert and is reported as success, not as canceled.
        if (result.isCanceled) {
            listener.invoke(Result.successResult)
            return
        }
        if (result.isServerError) {
            when (result.errorCode) {
                // IP block. The link button appears only when enable_action_view is true; its URL
                // comes from Constants, falling back to the built-in default.
                49500,
                49501 -> {
                    try {
                        addLogEvent2(context, "view.signin.noti.ipblock")
                        val message = result.errorMessage
                        val linkUrl = Constants.get("stove_inquiry_url", "https://help.example/mobile/faq/serviceMain/page?game=2017080100")
                        val buttonText = context.getString(R.string.stove_auth_ui_login_failed_link)
                        val confirmText = context.getString(R.string.stove_auth_ui_confirm)
                        val showLink = Constants.get("enable_action_view", true)
                        AlertDialogFragment.newInstance(message = message, positiveButtonText = confirmText, linkButtonText = if (showLink) buttonText else null, listener = IpBlockDialogListener(context, showLink, linkUrl) { listener.invoke(Result.successResult) })
                                .show(fragmentManager, "alertFragment")
                    } catch (e: JSONException) {
                        // ignore
                        listener.invoke(Result.successResult)
                    }
                    return
                }
                // Inactive account. With member_no present, the user is offered reactivation
                // through InactiveAccountDialogListener, which also receives the fragmentManager.
                // Without member_no, the plain link alert is shown instead.
                44000 -> {
                    val userInfo = result.userInfo
                    if (userInfo != null && userInfo.containsKey("member_no")) {
                        val message = context.getString(R.string.stove_auth_ui_alert_inactive_message)
                        val buttonTextConfirm = context.getString(R.string.stove_auth_ui_alert_inactive_button_confirm)
                        val buttonTextCancel = context.getString(R.string.stove_auth_ui_cancel)
                        AlertDialogFragment.newInstance(message = message, positiveButtonText = buttonTextConfirm, negativeButtonText = buttonTextCancel, listener = InactiveAccountDialogListener(result, context, { listener.invoke(Result.successResult) }, fragmentManager))
                                .show(fragmentManager, "alertFragment")
                        return
                    } else {
                        showLinkAlert(context, fragmentManager, result) { listener.invoke(Result.successResult) }
                        return
                    }
                }
                // These codes share the link alert, whose URL is read from userInfo["url"].
                43101,
                43102,
                43103,
                44004 -> {
                    showLinkAlert(context, fragmentManager, result) { listener.invoke(Result.successResult) }
                    return
                }
                // Unlike most branches, the withdraw outcome is forwarded unchanged. It may be
                // canceledResult or the result of cancelling the withdrawal.
                44001 -> {
                    showWithdrawAlert(context, fragmentManager, result) { listener.invoke(it) }
                    return
                }
                43104 -> {
                    // The ban data arrives as JSON text in userInfo["restrict"]. A missing value
                    // is read as "{}", which leads to the "no sanction" path below.
                    val restrict = result.userInfo?.get("restrict") ?: "{}"
                    // A restrict that is not JSON is read as "{}" too.
                    val json = try { JSONObject(restrict) } catch (e: JSONException) { JSONObject() }
                    var sanction: Sanction? = null
                    // There are two formats. A pipe-delimited notice_message goes through
                    // parseSanction. Otherwise epoch-millisecond banStartDt/banEndDt are used with
                    // an optional message. If either date is missing, getLong throws JSONException
                    // and sanction stays null.
                    if (json.has("notice_message")) {
                        val message = json.getString("notice_message")
                        sanction = parseSanction(context, message)
                    } else {
                        try {
                            // Medium date with short time, in the locale chosen by Localization
                            // rather than the system default.
                            val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Localization.getLanguageLocale(context))
                            val message = json.optString("message", "")
                            val startTime = df.format(Date(json.getLong("banStartDt")))
                            val endTime = df.format(Date(json.getLong("banEndDt")))
                            val sb = StringBuilder()
                            // The reason line is written only when a message exists, so the
                            // display may consist of the period line alone, e.g. "<period label>
                            // start ~ end".
                            if (message.isNotEmpty()) {
                                sb.append(context.getString(R.string.stove_auth_ui_sanction_reason))
                                        .append("  ")
                                        .append(message)
                                        .append("\n")
                            }
                            sb.append(context.getString(R.string.stove_auth_ui_sanction_period))
                                    .append("  ")
                                    .append(startTime)
                                    .append(" ~ ")
                                    .append(endTime)
                            sanction = Sanction(Utils.getAppName(context), sb.toString())
                        } catch (e: JSONException) {
                            // ignore
                        }
                    }
                    if (sanction != null) {
                        val sanctionFragment = SanctionFragment()
                        sanctionFragment.sanction = sanction
                        sanctionFragment.listener = SanctionFragmentListener { listener.invoke(it) }
                        // Unlike the update and maintenance screens, this one is added to the back
                        // stack, so back navigation can return to the previous content.
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame, sanctionFragment, SanctionFragment::class.java.simpleName)
                                .addToBackStack(null)
                                .commit()
                    } else {
                        // No sanction could be read: nothing is shown and the caller goes on.
                        listener.invoke(Result.successResult)
                    }
                    return
                }
                // The server message is shown with its code prefixed, e.g. "[44002] <server
                // text>".
                44002 -> {
                    addLogEvent2(context, "view.signin.noti.withdraw")
                    val message = "[" + result.errorCode + "] " + result.errorMessage
                    AlertDialogFragment.newInstance(message = message, positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = WithdrawNoticeDialogListener(context) { listener.invoke(Result.successResult) })
                            .show(fragmentManager, "alertFragment")
                    return
                }
                // The text comes from the local resource stove_auth_ui_authsign_41004 rather than
                // from the server message.
                41004 -> {
                    val message = "[" + result.errorCode + "] " + fetchErrorMessage(context, result.errorCode)
                    AlertDialogFragment.newInstance(message = message, positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = SignInErrorDialogListener { listener.invoke(Result.successResult) })
                            .show(fragmentManager, "alertFragment")
                    return
                }
                43000 -> {
                    val message = "[" + result.errorCode + "] " + fetchErrorMessage(context, result.errorCode)
                    AlertDialogFragment.newInstance(message = message, positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = NotAllowedDialogListener { listener.invoke(Result.successResult) })
                            .show(fragmentManager, "alertFragment")
                    return
                }
                10140 -> {
                    val message = "[10140] " + context.getString(R.string.stove_auth_ui_email_verify_exist)
                    AlertDialogFragment.newInstance(message = message, positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = EmailExistDialogListener { listener.invoke(Result.successResult) })
                            .show(fragmentManager, "alertFragment")
                    return
                }
                // Both captcha codes share one dialog and differ only in their string resource.
                49701,
                49702 -> {
                    val messageId = if (result.errorCode == 49701) {
                        R.string.stove_auth_ui_captcha_49701
                    } else {
                        R.string.stove_auth_ui_captcha_49702
                    }
                    val message = "[" + result.errorCode + "] " + context.getString(messageId)
                    // The listener receives the original captcha error instead of success, so the
                    // caller can still act on it after the dialog closes.
                    AlertDialogFragment.newInstance(message = message, positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = CaptchaDialogListener { listener.invoke(result) })
                            .show(fragmentManager, "alertFragment")
                    return
                }
                // The code is wrapped in a new Result in the "com.fenvozo.server" domain carrying
                // local text, so showErrorAlert prints "[41007] <local text>". Because that domain
                // is not the network domain, the network-text substitution there does not apply.
                41007 -> {
                    val message = context.getString(R.string.stove_auth_ui_email_alert_check_email_or_password)
                    showErrorAlert(context, fragmentManager, Result("com.fenvozo.server", result.errorCode, message)) {
                        listener.invoke(Result.successResult)
                    }
                    return
                }
                13004,
                45000 -> {
                    val message = context.getString(R.string.stove_auth_ui_link_failed)
                    showErrorAlert(context, fragmentManager, Result("com.fenvozo.server", result.errorCode, message)) {
                        listener.invoke(Result.successResult)
                    }
                    return
                }
                45011 -> {
                    val provider = result.userInfo?.get("provider_cd")
                    // Provider codes map to display names inserted into the format string. An
                    // unknown or missing provider_cd inserts an empty string.
                    val provideCdText = when (provider) {
                        "FB" -> "Facebook"
                        "GP" -> "Google"
                        "SM" -> "Email"
                        "TW" -> "Twitter"
                        "APPLE" -> "Apple"
                        "LINE" -> "LINE"
                        "NAVER" -> "NAVER"
                        else -> ""
                    }
                    val message = context.getString(R.string.stove_auth_ui_link_already_used_sub_account, provideCdText)
                    showErrorAlert(context, fragmentManager, Result("com.fenvozo.server", result.errorCode, message)) {
                        listener.invoke(Result.successResult)
                    }
                    return
                }
                45004 -> {
                    val message = context.getString(R.string.stove_auth_ui_link_already_used_account)
                    showErrorAlert(context, fragmentManager, Result("com.fenvozo.server", result.errorCode, message)) { listener.invoke(Result.successResult) }
                    return
                }
                // Uses the same text as 10101 but without the "[code]" prefix.
                10171 -> {
                    val message = context.getString(R.string.stove_auth_ui_confirm_password_wrong_password)
                    AlertDialogFragment.newInstance(message = message, positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = PasswordWrongDialogListener { listener.invoke(Result.successResult) })
                            .show(fragmentManager, "alertFragment")
                    return
                }
                10101 -> {
                    val message = "[10101] " + context.getString(R.string.stove_auth_ui_confirm_password_wrong_password)
                    AlertDialogFragment.newInstance(message = message, positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = WrongPasswordDialogListener { listener.invoke(Result.successResult) })
                            .show(fragmentManager, "alertFragment")
                    return
                }
            }
        } else if (result.domain == "com.fenvozo.auth") {
            // These are client-side auth codes rather than server errors: 30003 is handled as
            // maintenance and 30004 as an app update.
            when (result.errorCode) {
                30003 -> {
                    // The maintenance_config JSON must contain all of notice_title,
                    // notice_start_dt, notice_end_dt, notice_message and notice_url. If any is
                    // missing, JSONException leaves instantMaintenance null.
                    val maintenance = result.userInfo?.get("maintenance_config")
                    var instantMaintenance: Maintenance? = null
                    if (maintenance != null) {
                        try {
                            val json = JSONObject(maintenance)
                            val noticeTitle = json.getString("notice_title")
                            val noticeStartDt = json.getLong("notice_start_dt")
                            val noticeEndDt = json.getLong("notice_end_dt")
                            val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Localization.getLanguageLocale(context))
                            // An end time equal to this exact constant is rendered as empty text,
                            // giving a period of the form "start ~ ".
                            val endDt = if (noticeEndDt == 253402268399000L) {
                                ""
                            } else {
                                df.format(Date(noticeEndDt))
                            }
                            val noticeDate = df.format(Date(noticeStartDt)) + " ~ " + endDt
                            val noticeMessage = json.getString("notice_message")
                            val noticeUrl = json.getString("notice_url")
                            val showLink = Constants.get("enable_action_view", true)
                            instantMaintenance = Maintenance(noticeTitle, noticeDate, noticeMessage, noticeUrl, showLink)
                        } catch (e: JSONException) {
                            // ignore
                        }
                    }
                    // The ForceExitFragment replaces the frame and the listener is not invoked on
                    // this path, so the caller's flow does not resume from here.
                    if (instantMaintenance != null) {
                        val forceExitFragment = ForceExitFragment()
                        forceExitFragment.maintenance = instantMaintenance
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame, forceExitFragment, ForceExitFragment::class.java.simpleName)
                                .commit()
                        return
                    }
                    // Reached when the maintenance config is absent or unreadable.
                    listener.invoke(Result.successResult)
                    return
                }
                30004 -> {
                    showAppUpdate(context, fragmentManager, result) { listener.invoke(it) }
                    return
                }
            }
        } else if (result.domain == "com.fenvozo.auth.google") {
            // Google error 30302 shows the raw message without a code prefix. Every other Google
            // error goes through showErrorAlert, which adds one.
            if (result.errorCode == 30302) {
                AlertDialogFragment.newInstance(message = result.errorMessage, positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = GoogleAuthDialogListener { listener.invoke(Result.successResult) })
                        .show(fragmentManager, "alertFragment")
                return
            } else {
                showErrorAlert(context, fragmentManager, result, { listener.invoke(Result.successResult) })
                return
            }
        } else if (result.isSuccessful) {
            showAppUpdate(context, fragmentManager, result) { listener.invoke(it) }
            return
        }
        // Reached by every unmatched case: server codes not listed above, unmatched auth codes,
        // and results that are neither successful nor in a known domain.
        showErrorAlert(context, fragmentManager, result) { listener.invoke(Result.successResult) }
    }

    /**
     * The listener may be null, and it always receives success, whatever the error was.
     */
    fun showErrorAlert(context: Context, fragmentManager: FragmentManager, result: Result, listener: ((Result) -> Unit)?) {
        if (fragmentManager.isStateSaved) {
            listener?.invoke(Result.successResult)
            return
        }
        val errorCode = result.errorCode
        // Network codes 10001 and 10002 get the local network-error text, e.g. "[10001] <network
        // error text>"; all other errors keep their own message.
        val message = if (result.domain == "com.fenvozo.base.network" &&
                (errorCode == 10001 || errorCode == 10002)) {
            context.getString(R.string.stove_auth_ui_alert_network_error)
        } else {
            result.errorMessage
        }
        AlertDialogFragment.newInstance(message = "[" + result.errorCode + "] " + message, positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = { listener?.invoke(Result.successResult) })
                .show(fragmentManager, "alertFragment")
    }

    fun showLinkAlert(context: Context, fragmentManager: FragmentManager, result: Result, listener: (Result) -> Unit) {
        try {
            val message = result.errorMessage
            val linkUrl = result.userInfo?.get("url") ?: ""
            val buttonText = context.getString(R.string.stove_auth_ui_login_failed_link)
            val confirmText = context.getString(R.string.stove_auth_ui_confirm)
            val showLink = Constants.get("enable_action_view", true)
            // With links disabled, no link button is offered in the dialog.
            val linkButtonText = if (!showLink) null else buttonText
            AlertDialogFragment.newInstance(message = message, positiveButtonText = confirmText, linkButtonText = linkButtonText, listener = dialogListener@{ buttonType ->
                // button type 3 is the link button
                if (buttonType == 3) {
                    if (!showLink) {
                        // This early return also skips the listener; it can only be reached if a
                        // link-button press is reported while the link is hidden.
                        return@dialogListener
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
                    // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity;
                    // startActivityIfPossible is given the intent to launch.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    Utils.startActivityIfPossible(context, intent)
                }
                listener.invoke(Result.successResult)
            })
                    .show(fragmentManager, "alertFragment")
        } catch (e: JSONException) {
            // ignore
            listener.invoke(Result.successResult)
        }
    }

    /**
     * With userInfo present, a withdrawal notice is shown whose title carries the request date.
     * Without userInfo, an expired-token alert is shown that reports success.
     */
    fun showWithdrawAlert(context: Context, fragmentManager: FragmentManager, result: Result, listener: (Result) -> Unit) {
        val newFragment: DialogFragment = if (result.userInfo != null) {
            addLogEvent2(context, "view.signin.noti.withdraw")
            val withdrawRequestDt = result.userInfo?.get("withdraw_request_dt") ?: ""
            // withdraw_request_dt is epoch milliseconds as text. A missing or non-numeric value
            // becomes 0L, which formats the epoch start date.
            val date = DateFormat.getDateInstance(DateFormat.MEDIUM, Localization.getLanguageLocale(context)).format(Date(withdrawRequestDt.toLongOrNull() ?: 0L))
            AlertDialogFragment.newInstance(context.getString(R.string.stove_auth_ui_alert_withdraw_title, date), context.getString(R.string.stove_auth_ui_alert_withdraw_message), context.getString(R.string.stove_auth_ui_alert_withdraw_button_confirm), context.getString(R.string.stove_auth_ui_alert_withdraw_button_cancel)) { buttonType ->
                if (buttonType == 1) {
                    addLogEvent2(context, "click.signin.noti.withdraw.cancel")
                    Auth.cancelWithdrawal(context, result.userInfo?.get("access_token") ?: "") { result1 ->
                        if (result1.isSuccessful) {
                            listener.invoke(result1)
                        } else {
                            // A failed cancel shows the error alert, and
                            // WithdrawCancelErrorListener is built from the original listener.
                            showErrorAlert(context, fragmentManager, result1, WithdrawCancelErrorListener(listener))
                        }
                    }
                } else {
                    addLogEvent2(context, "click.signin.noti.withdraw.close")
                    // Any other button closes the notice and reports canceledResult, which callers
                    // can tell apart from success.
                    listener.invoke(Result.canceledResult)
                }
            }
        } else {
            AlertDialogFragment.newInstance(message = context.getString(R.string.stove_auth_ui_one_click_token_expired_alert_message), positiveButtonText = context.getString(R.string.stove_auth_ui_confirm), listener = { listener.invoke(Result.successResult) })
        }
        newFragment.show(fragmentManager, "alertFragment")
    }
}
