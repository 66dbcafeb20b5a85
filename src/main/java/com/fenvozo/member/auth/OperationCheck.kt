package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import org.json.JSONObject

/**
 * The maintenance and forced-update rules, read by initialize (from the constants) and by
 * Operation.fetch (from the server's answer).
 */
internal object OperationCheck {
    /**
     * 30003 with userInfo maintenance_config while now lies between the notice's notice_start_dt
     * and notice_end_dt (milliseconds); else 30004 with userInfo update_config when the update is
     * "ENFORCE_UPDATE" to a version above the game's ([version], or the installed app's); else
     * success, carrying update_config when there is an update to offer.
     */
    fun check(context: Context, version: String?, maintenance: JSONObject?, update: JSONObject?): Result {
        if (maintenance != null) {
            val now = System.currentTimeMillis()
            val start = maintenance.optLong("notice_start_dt", Long.MAX_VALUE)
            val end = maintenance.optLong("notice_end_dt", Long.MIN_VALUE)
            if (now in start..end) {
                return Result(Auth.Domain, Auth.MaintenanceError, "MaintenanceError", mapOf("maintenance_config" to maintenance.toString()))
            }
        }
        if (update != null) {
            val gameVersion = if (version.isNullOrEmpty()) Utils.getAppVersion(context) else version
            if (compareVersions(update.optString("update_version", ""), gameVersion) > 0) {
                return if (update.optString("update_type") == "ENFORCE_UPDATE") {
                    Result(Auth.Domain, Auth.AppUpdateError, "AppUpdateError", mapOf("update_config" to update.toString()))
                } else {
                    Result(Result.SuccessDomain, Result.Success, "Success", mapOf("update_config" to update.toString()))
                }
            }
        }
        return Result.successResult
    }

    /** Compares dotted versions part by part as numbers ("5.10" is above "5.9"); a missing part counts as 0. */
    fun compareVersions(a: String, b: String): Int {
        val left = a.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val right = b.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            val difference = left.getOrElse(i) { 0 } - right.getOrElse(i) { 0 }
            if (difference != 0) return difference
        }
        return 0
    }
}
