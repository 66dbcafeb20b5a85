package com.fenvozo.auth.ui.operation

/**
 * An update of the app that the server offers. A required update cannot be skipped; url is where
 * it is got.
 */
data class AppUpdate(
    val isRequired: Boolean,
    val currentVersion: String,
    val latestVersion: String,
    val url: String,
    val appName: String,
)
