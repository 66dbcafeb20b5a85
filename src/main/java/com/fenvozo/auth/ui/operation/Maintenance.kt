package com.fenvozo.auth.ui.operation

/**
 * A maintenance notice: its title, its period as text, its message and the page about it, which
 * the screen links to when enableActionView.
 */
data class Maintenance(
    val title: String,
    val time: String,
    val description: String,
    val url: String,
    val enableActionView: Boolean,
)
