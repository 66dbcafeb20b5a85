/*
 * Four constants with no fields or methods; None has ordinal zero.
 */
package com.fenvozo.view

enum class BottomCloseButtonType {
  None, Image, Text, DoNotShowWeekText
}
