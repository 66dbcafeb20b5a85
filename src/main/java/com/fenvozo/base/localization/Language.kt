package com.fenvozo.base.localization

import java.util.Locale

/**
 * The languages the SDK serves. The ordinal is the number Unity passes for a language, so new
 * languages go at the end.
 *
 * @property code the BCP 47 tag sent to the servers
 */
enum class Language(val code: String) {
    KOREAN("ko"),
    ENGLISH("en"),
    JAPANESE("ja"),
    CHINESE_SIMPLIFIED("zh-CN"),
    CHINESE_TRADITIONAL("zh-TW"),
    GERMAN("de"),
    FRENCH("fr"),
    SPANISH("es"),
    PORTUGUESE("pt"),
    RUSSIAN("ru"),
    THAI("th"),
    INDONESIAN("id"),
    VIETNAMESE("vi");

    val locale: Locale
        get() = Locale.forLanguageTag(code)

    companion object {
        /**
         * Null for an ordinal that names no language.
         */
        fun from(ordinal: Int): Language? = entries.getOrNull(ordinal)
    }
}
