package com.fenvozo.auth.ui

/**
 * The variable of the link screen's binding. The layout binds nothing from it: the screen fills its
 * provider list itself.
 */
class LinkUiData
