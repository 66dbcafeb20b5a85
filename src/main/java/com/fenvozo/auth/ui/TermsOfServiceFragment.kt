package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiTermsOfServiceBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiTermsOfServiceItemBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceItemBinding
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.result.Result

/**
 * The terms screen: one row per term with its check box and a "more" button that opens its page;
 * "agree to all" ticks every row, and Start is enabled once every required term is agreed. Start
 * answers success with the list (agreement in TermsOfServiceData.isAgreed); close, back and Back
 * answer a cancel. The host saves the agreement or pops the screen.
 */
internal abstract class TermsOfServiceFragmentBase : Fragment(), BackHandledFragment {
    var termsOfServiceList: List<TermsOfServiceData> = emptyList()
    /** The provider the terms are agreed for; null when none was given. */
    var providerCode: String? = null
    var callback: (Result, List<TermsOfServiceData>) -> Unit = { _, _ -> }

    /** The screen's views, from either layout. */
    protected class Screen(
        val root: View,
        val listView: RecyclerView,
        val selectAll: CheckBox,
        val start: Button,
        val close: Button,
        val back: Button,
    )

    /** One row's binding (variable data) and the views the screen handles. */
    protected class Row(val binding: ViewDataBinding, val checkBox: CheckBox, val more: View, val bind: (TermsOfServiceData) -> Unit)

    protected abstract fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen

    protected abstract fun inflateRow(inflater: LayoutInflater, parent: ViewGroup): Row

    private lateinit var screen: Screen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        screen = inflateScreen(inflater, container)
        screen.listView.layoutManager = LinearLayoutManager(requireContext())
        screen.listView.adapter = Adapter()
        screen.selectAll.setOnClickListener {
            termsOfServiceList.filter { it.enabled }.forEach { it.isAgreed = screen.selectAll.isChecked }
            screen.listView.adapter?.notifyDataSetChanged()
            update()
        }
        screen.start.setOnClickListener { callback(Result.successResult, termsOfServiceList) }
        screen.close.setOnClickListener { handleBackPress() }
        screen.back.setOnClickListener { handleBackPress() }
        update()
        return screen.root
    }

    override fun handleBackPress() = callback(Result.canceledResult, termsOfServiceList)

    /** Start needs every required term agreed; "agree to all" shows whether all are. */
    private fun update() {
        screen.start.isEnabled = termsOfServiceList.all { !it.isRequired || it.isAgreed }
        screen.selectAll.isChecked = termsOfServiceList.all { it.isAgreed }
    }

    private inner class Holder(val row: Row) : RecyclerView.ViewHolder(row.binding.root)

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflateRow(LayoutInflater.from(parent.context), parent))

        override fun getItemCount() = termsOfServiceList.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = termsOfServiceList[position]
            holder.row.bind(data)
            holder.row.binding.executePendingBindings()
            holder.row.checkBox.setOnClickListener {
                data.isAgreed = holder.row.checkBox.isChecked
                update()
            }
            holder.row.more.setOnClickListener {
                TermsOfServiceUI.showTermsDetail(this@TermsOfServiceFragmentBase, data.url, data.text, data.title) {}
            }
        }
    }
}

internal class TermsOfServiceFragmentGuid : TermsOfServiceFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen {
        val b = GuidStoveAuthUiTermsOfServiceBinding.inflate(inflater, container, false)
        return Screen(b.root, b.listView, b.selectAllCheckBox, b.startButton, b.closeButton, b.backButton)
    }

    override fun inflateRow(inflater: LayoutInflater, parent: ViewGroup): Row {
        val b = GuidStoveAuthUiTermsOfServiceItemBinding.inflate(inflater, parent, false)
        return Row(b, b.checkBox, b.more) { b.data = it }
    }
}

internal class TermsOfServiceFragmentLegacy : TermsOfServiceFragmentBase() {
    override fun inflateScreen(inflater: LayoutInflater, container: ViewGroup?): Screen {
        val b = StoveAuthUiTermsOfServiceBinding.inflate(inflater, container, false)
        return Screen(b.root, b.listView, b.selectAllCheckBox, b.startButton, b.closeButton, b.backButton)
    }

    override fun inflateRow(inflater: LayoutInflater, parent: ViewGroup): Row {
        val b = StoveAuthUiTermsOfServiceItemBinding.inflate(inflater, parent, false)
        return Row(b, b.checkBox, b.more) { b.data = it }
    }
}
