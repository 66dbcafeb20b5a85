package com.fenvozo.view

/**
 * How a web view is shown: as a popup over the game, or over the whole screen.
 */
enum class DisplayType {
    Partial, Full
}
