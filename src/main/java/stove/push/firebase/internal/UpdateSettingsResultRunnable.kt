package stove.push.firebase.internal

import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings

/** Hands a settings update's outcome, with the settings as stored, to the caller's listener (posted to the UI thread). */
internal class UpdateSettingsResultRunnable(
    private val listener: (Result, PushSettings?) -> Unit,
    private val result: Result,
    private val settings: PushSettings?
) : () -> Unit {
    override fun invoke() {
        listener(result, settings)
    }
}
