package com.fenvozo.auth.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The alerts of the auth UI: an optional title, a message and up to three buttons. A button with
 * no text is not shown. The listener gets the pressed button (1 positive, 2 negative, 3 link)
 * after the dialog is dismissed. The alert cannot be cancelled, so every alert ends with a button.
 */
internal class AlertDialogFragment : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null
    private var linkButtonText: String? = null
    private var listener: ((Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        positiveButtonText?.let { builder.setPositiveButton(it) { _, _ -> listener?.invoke(1) } }
        negativeButtonText?.let { builder.setNegativeButton(it) { _, _ -> listener?.invoke(2) } }
        linkButtonText?.let { builder.setNeutralButton(it) { _, _ -> listener?.invoke(3) } }
        return builder.create()
    }

    companion object {
        fun newInstance(
            title: String? = null,
            message: String? = null,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            linkButtonText: String? = null,
            listener: ((Int) -> Unit)? = null
        ): AlertDialogFragment {
            val fragment = AlertDialogFragment()
            fragment.isCancelable = false
            fragment.title = title
            fragment.message = message
            fragment.positiveButtonText = positiveButtonText
            fragment.negativeButtonText = negativeButtonText
            fragment.linkButtonText = linkButtonText
            fragment.listener = listener
            return fragment
        }
    }
}
