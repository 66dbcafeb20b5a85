package com.fenvozo

import com.fenvozo.log.CommonLog
import com.fenvozo.log.LogRoomDatabase

/**
 * Robolectric gives each test a new application but keeps the SDK's process-wide objects; this drops those that hold
 * the previous application's storage, as a new process would start without them.
 */
fun freshProcess() {
    fun clear(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    clear(CommonLog::class.java, "preferences")
    clear(CommonLog::class.java, "logInitCount")
    clear(LogRoomDatabase::class.java, "instance")
}
