package com.fenvozo.auth.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

import com.fenvozo.auth.termsofservice.TermsOfServiceData

/**
 * The title of a terms row.
 */
object TermsOfServiceTextBuilder {
    /**
     * The title of data after a bold mark that says whether agreeing is required, e.g.
     * "[Required] Terms of service".
     */
    @JvmStatic
    fun build(data: TermsOfServiceData, context: Context): SpannableString {
        val mark = context.getString(
            if (data.isRequired) R.string.stove_auth_ui_terms_of_service_required
            else R.string.stove_auth_ui_terms_of_service_optional
        )
        return SpannableString("$mark ${data.title}").apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, mark.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
