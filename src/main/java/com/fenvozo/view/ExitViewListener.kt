package com.fenvozo.view

/**
 * Ends the exit popup with the user's choice: logs its exposure and finishes ViewActivity with
 * `{ViewUI.ExitApp: "true"|"false"}` (true: the user chose to leave the game).
 */
internal class ExitViewListener(private val activity: ViewActivity) : (Boolean) -> Unit {
    override fun invoke(exitApp: Boolean) {
        activity.logExposure(ViewActivity.DEFAULT_SEQUENCE)
        activity.finishWithResult(mapOf(ViewUI.ExitApp to exitApp.toString()))
    }
}
