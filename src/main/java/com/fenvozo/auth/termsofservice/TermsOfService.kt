/*
 * Fetches and saves terms-of-service entries, choosing a backend on each call. When
 * Constants.enableGUID() is true, work runs on the default thread through a runnable or
 * FetchServicesTask. Each result is then logged with logResult and delivered to the caller on the
 * UI thread by a Deliver*Runnable. Otherwise the call goes to the member.auth TermsOfService.
 * Entries are converted between that module's TermsOfServiceData and this package's type through
 * toJSONObject and from, and results are passed back without logging or a thread hop.
 */
package com.fenvozo.auth.termsofservice

import android.content.Context
import com.fenvozo.auth.DeliverRegisterGameTermsRunnable
import com.fenvozo.auth.DeliverRegisterTermsRunnable
import com.fenvozo.auth.DeliverSaveResultRunnable
import com.fenvozo.auth.DeliverTermsRunnable
import com.fenvozo.auth.FetchTermsRunnable
import com.fenvozo.auth.SaveTermsRunnable
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

object TermsOfService {

    @JvmStatic
    fun fetch(context: Context, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        // Logging and the UI-thread delivery happen only in this branch.
        if (Constants.enableGUID()) {
            Logger.d("context($context) listener($listener)")
            val callback = { result: Result, list: List<TermsOfServiceData> ->
                logResult(context, "TermsOfService.fetch", result)

                Logger.d("result($result) list($list)")

                ThreadHelper.runOnUiThread(DeliverTermsRunnable(listener, result, list))
            }

            ThreadHelper.runOnDefaultThread(FetchTermsRunnable(context, callback))
        } else {
            // Each member-side entry is converted through JSON into this package's
            // TermsOfServiceData type before reaching the listener.
            com.fenvozo.member.auth.termsofservice.TermsOfService.fetch(context) { result, list ->
                val termsOfServices = mutableListOf<TermsOfServiceData>()

                for (i in list) {
                    val tos =
                        com.fenvozo.auth.termsofservice.TermsOfServiceData.from(i.toJSONObject())
                    // Entries that from() returns null for are dropped, so the delivered list can
                    // be shorter than the one received.
                    if (tos != null) {
                        termsOfServices.add(tos)
                    }
                }

                listener(result, termsOfServices)
            }
        }
    }

    @JvmStatic
    fun save(context: Context, list: List<TermsOfServiceData>, listener: (Result) -> Unit) {
        if (Constants.enableGUID()) {
            Logger.d("context($context) list($list) listener($listener)")
            val callback = { result: Result ->
                logResult(context, "TermsOfService.save", result)

                Logger.d("result($result)")

                ThreadHelper.runOnUiThread(DeliverSaveResultRunnable(listener, result))
            }

            // SaveTermsRunnable takes the list as given; no context is passed to it.
            ThreadHelper.runOnDefaultThread(SaveTermsRunnable(list, callback))
        } else {
            // Going the other way, each entry is converted to the member module's type before
            // saving, and entries that convert to null are skipped.
            val termsOfServices =
                mutableListOf<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>()

            for (i in list) {
                val tos = com.fenvozo.member.auth.termsofservice.TermsOfServiceData.from(
                    i.toJSONObject()
                )

                if (tos != null) {
                    termsOfServices.add(tos)
                }
            }

            com.fenvozo.member.auth.termsofservice.TermsOfService.save(context, termsOfServices) {
                listener(it)
            }
        }
    }

    @JvmStatic
    fun fetchForRegister(context: Context, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        if (Constants.enableGUID()) {
            Logger.d("context($context) listener($listener)")

            // Two ids are requested together: the environment-based platform id from getServiceId
            // and the configured service_id. If service_id is unset, the second entry is an empty
            // string and the query becomes, e.g., "10,".
            val platformServiceId = getServiceId()
            val serviceId = Constants.get("service_id", "")
            val services = listOf(platformServiceId, serviceId)

            val callback = { result: Result, list: List<TermsOfServiceData> ->
                logResult(
                    context,
                    "TermsOfService.fetchForRegister",
                    result
                )

                Logger.d("result($result) list($list)")

                ThreadHelper.runOnUiThread(DeliverRegisterTermsRunnable(listener, result, list))
            }

            // fetchByServices returns Unit, so this return just ends the branch.
            return fetchByServices(context, services, callback)
        } else {
            com.fenvozo.member.auth.termsofservice.TermsOfService.fetchForRegister(context) { result, list ->
                val termsOfServices = mutableListOf<TermsOfServiceData>()

                for (i in list) {
                    val tos =
                        com.fenvozo.auth.termsofservice.TermsOfServiceData.from(i.toJSONObject())
                    if (tos != null) {
                        termsOfServices.add(tos)
                    }
                }

                listener(result, termsOfServices)
            }
        }
    }

    @JvmStatic
    fun fetchForRegisterGame(context: Context, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        if (Constants.enableGUID()) {
            Logger.d("context($context) listener($listener)")

            // Unlike fetchForRegister, only the configured service_id is requested; the platform
            // id is left out.
            val serviceId = Constants.get("service_id", "")
            val services = listOf(serviceId)

            val callback = { result: Result, list: List<TermsOfServiceData> ->
                logResult(
                    context,
                    "TermsOfService.fetchForRegisterGame",
                    result
                )

                Logger.d("result($result) list($list)")

                ThreadHelper.runOnUiThread(DeliverRegisterGameTermsRunnable(listener, result, list))
            }

            return fetchByServices(context, services, callback)
        } else {
            com.fenvozo.member.auth.termsofservice.TermsOfService.fetchForRegisterGame(context) { result, list ->
                val termsOfServices = mutableListOf<TermsOfServiceData>()

                for (i in list) {
                    val tos =
                        com.fenvozo.auth.termsofservice.TermsOfServiceData.from(i.toJSONObject())
                    if (tos != null) {
                        termsOfServices.add(tos)
                    }
                }

                listener(result, termsOfServices)
            }
        }
    }

    /**
     * Matches on substrings of the environment constant, checked in order. "dev_qa" yields "Stove"
     * because the dev test comes first. Any value containing "qa2" already contains "qa", so the
     * qa2 check never changes the result. An unset or unmatched environment, e.g. "", yields "10".
     */
    fun getServiceId(): String {
        val environment = Constants.get("environment", "")

        return when {
            environment.contains("dev") -> "Stove"
            environment.contains("qa") || environment.contains("qa2") -> "274"
            environment.contains("sandbox") -> "222"
            else -> "10"
        }
    }

    /**
     * Hands the listener straight to FetchServicesTask without logging or UI-thread delivery; the
     * register fetches add both through the callback they pass in.
     */
    fun fetchByServices(context: Context, services: List<String>, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        val task = FetchServicesTask(context, services, listener)
        ThreadHelper.runOnDefaultThread(task)
    }

    /**
     * Records a LogEvent named after the calling function, with the Result's JSON under the
     * "result" key of the extra object.
     */
    private fun logResult(context: Context, funcName: String, result: Result) {
        val extra = JSONObject()
        extra.putIgnoreException("result", result.toJSONObject())
        Log.add(context, LogEvent(funcName, null, null, null, extra, null, false))
    }
}
