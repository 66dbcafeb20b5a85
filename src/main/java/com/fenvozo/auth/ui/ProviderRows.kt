package com.fenvozo.auth.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.Provider

/**
 * The provider rows of the login and one-click login lists. [rowView] makes a row's view from its
 * binding (GUID or legacy item layout) with the item bound; a click on the row runs its action.
 */
internal class ProviderRowAdapter(
    private val rows: List<Pair<ProviderItem, () -> Unit>>,
    private val rowView: (ViewGroup, ProviderItem) -> View,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val (item, action) = rows[viewType]
        val view = rowView(parent, item)
        view.setOnClickListener { action() }
        // The row bindings only show the delete icon; its click is attached here.
        view.findViewById<View>(R.id.provider_delete)?.setOnClickListener { item.deleteListener?.invoke() }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}

/** A provider's name as the rows show it: by provider type, else its code. */
internal fun providerName(context: Context, provider: Provider): String = when (provider.providerType) {
    0 -> context.getString(R.string.stove_auth_ui_provider_guest)
    1 -> context.getString(R.string.stove_auth_ui_provider_email)
    9 -> context.getString(R.string.stove_auth_ui_provider_google)
    100 -> context.getString(R.string.stove_auth_ui_provider_app)
    else -> provider.providerCode
}
