/*
 * Fetches and saves terms-of-service lists on a background thread and returns each result to the
 * caller on the UI thread. fetch and save run their own tasks. The two register fetches go through
 * requestTerms with a list of service ids built from configuration. Every completion first logs an
 * event named after its entry point on the worker thread, then posts a UI callback wrapping the
 * listener and the result.
 */
package com.fenvozo.member.auth.termsofservice

import android.content.Context

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.TermsFetchTask
import com.fenvozo.member.auth.TermsFetchUiCallback
import com.fenvozo.member.auth.TermsRegisterGameUiCallback
import com.fenvozo.member.auth.TermsRegisterUiCallback
import com.fenvozo.member.auth.TermsSaveTask
import com.fenvozo.member.auth.TermsSaveUiCallback

import org.json.JSONObject

object TermsOfService {

    @JvmStatic
    fun fetch(context: Context, listener: (result: Result, list: List<TermsOfServiceData>) -> Unit) {
        Logger.d("context($context) listener($listener)")

        TermsFetchTask(context) { result, list ->
            logResult(context, "TermsOfService.fetch", result)
            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(
                TermsFetchUiCallback(listener, result, list)
            )
        }.let {
            ThreadHelper.runOnDefaultThread(it)
        }
    }

    @JvmStatic
    fun save(
        context: Context,
        list: List<TermsOfServiceData>,
        listener: (result: Result) -> Unit
    ) {
        Logger.d("context($context) list($list) listener($listener)")

        TermsSaveTask(list) { result ->
            logResult(context, "TermsOfService.save", result)
            Logger.d("result($result)")

            ThreadHelper.runOnUiThread(
                TermsSaveUiCallback(listener, result)
            )
        }.let {
            ThreadHelper.runOnDefaultThread(it)
        }
    }

    /**
     * Asks for the platform id first and the configured game id second, so a single request covers
     * both services.
     */
    @JvmStatic
    fun fetchForRegister(
        context: Context,
        listener: (result: Result, list: List<TermsOfServiceData>) -> Unit
    ) {
        Logger.d("context($context) listener($listener)")
        val gameServiceId = Constants.get("service_id", "")

        requestTerms(
            context,
            listOf(getServiceId(), gameServiceId)
        ) { result, list ->
            logResult(context, "TermsOfService.fetchForRegister", result)
            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(
                TermsRegisterUiCallback(listener, result, list)
            )
        }
    }

    /**
     * Same flow as fetchForRegister, but the request list holds only the game id.
     */
    @JvmStatic
    fun fetchForRegisterGame(
        context: Context,
        listener: (result: Result, list: List<TermsOfServiceData>) -> Unit
    ) {
        Logger.d("context($context) listener($listener)")
        val gameServiceId = Constants.get("service_id", "")

        requestTerms(
            context,
            listOf(gameServiceId)
        ) { result, list ->
            logResult(context, "TermsOfService.fetchForRegisterGame", result)
            Logger.d("result($result) list($list)")

            ThreadHelper.runOnUiThread(
                TermsRegisterGameUiCallback(listener, result, list)
            )
        }
    }

    /**
     * Same event shape as the captcha logging: the result JSON goes under "result", with
     * entryPoint as the event name.
     */
    private fun logResult(context: Context, entryPoint: String, result: Result) {
        val detailsResult = JSONObject()
        detailsResult.putIgnoreException("result", result.toJSONObject())

        Log.add(
            context = context,
            logEvent = LogEvent(entryPoint, parameters = detailsResult)
        )
    }

    // Platform-level terms service id for the configured environment
    fun getServiceId(): String {
        // The branches are tried in order, so an environment string containing "dev" yields the
        // dev id even if it also contains "sandbox". For example, "sandbox" alone gives "222", and
        // anything that matches none of the substrings gives "10".
        val envVal = Constants.get("environment", "")

        return when {
            envVal.contains("dev") -> "Stove"
            envVal.contains("qa") || envVal.contains("qa2") -> "274"
            envVal.contains("sandbox") -> "222"
            else -> "10"
        }
    }

    /**
     * requestTerms does not post to the UI thread itself. Callers that need UI delivery do that
     * inside their listener, as both register fetches do.
     */
    fun requestTerms(
        context: Context,
        list: List<String>,
        listener: (result: Result, list: List<TermsOfServiceData>) -> Unit,
    ) {
        // The request object is itself a () -> Unit, so it is passed straight to the worker
        // thread.
        TermsOfServiceRequest(context, list, listener).let {
            ThreadHelper.runOnDefaultThread(it)
        }
    }
}
