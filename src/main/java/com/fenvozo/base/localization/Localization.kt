package com.fenvozo.base.localization

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * The SDK's language: the one the game set with setLanguage, kept across launches, or else the
 * device's (English when the SDK does not serve the device's language).
 */
object Localization {
    private const val PreferencesName = "com.fenvozo.base.localization"
    private const val LanguageKey = "language"

    @JvmStatic
    fun getLanguage(context: Context): Language {
        val stored = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE).getString(LanguageKey, null)
        return Language.entries.firstOrNull { it.name == stored } ?: deviceLanguage()
    }

    /**
     * Stores language and notifies LocalizationObserver.
     */
    @JvmStatic
    fun setLanguage(context: Context, language: Language) {
        context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE).edit()
            .putString(LanguageKey, language.name)
            .apply()
        LocalizationObserver.notifyObservers()
    }

    /**
     * The language's tag, e.g. "ko" or "zh-TW", as the servers take it.
     */
    @JvmStatic
    fun getLanguageString(context: Context): String = getLanguage(context).code

    @JvmStatic
    fun getLanguageLocale(context: Context): Locale = getLanguage(context).locale

    /**
     * A context over base whose resources use the SDK's language, for an activity's
     * attachBaseContext.
     */
    @JvmStatic
    fun createConfigurationContext(base: Context): Context {
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(getLanguageLocale(base))
        return base.createConfigurationContext(configuration)
    }

    /**
     * The device's language, by its language code; Chinese is traditional for a Hant script or for
     * Taiwan, Hong Kong and Macau, simplified otherwise. English when the SDK does not serve it.
     */
    private fun deviceLanguage(): Language {
        val locale = Locale.getDefault()
        return when (locale.language) {
            "zh" -> if (locale.script == "Hant" || locale.country in setOf("TW", "HK", "MO")) Language.CHINESE_TRADITIONAL else Language.CHINESE_SIMPLIFIED
            else -> Language.entries.firstOrNull { it.locale.language == locale.language } ?: Language.ENGLISH
        }
    }
}
