package com.fenvozo.view

/**
 * The look of the close button above a popup; CloseButtonBinder draws it. Stored by ordinal.
 */
enum class TopCloseButtonType {
    Template1;

    companion object {
        /**
         * The type with this ordinal, or null when there is none.
         */
        fun from(value: Int): TopCloseButtonType? = values().getOrNull(value)
    }
}
