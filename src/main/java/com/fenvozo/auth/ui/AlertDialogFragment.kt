package com.fenvozo.auth.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The alerts of the auth UI: an optional title, a message and up to three buttons. A button with
 * no text is not shown. The listener gets the pressed button (1 positive, 2 negative, 3 link)
 * after the dialog is dismissed. The alert cannot be cancelled, so every alert ends with a button.
 * The texts are kept in the arguments, so an alert that the system rebuilds keeps them; the
 * listener is not kept, and a button of a rebuilt alert only closes it.
 */
internal class AlertDialogFragment : DialogFragment() {
    private var listener: ((Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
        args.getString("title")?.let { builder.setTitle(it) }
        args.getString("message")?.let { builder.setMessage(it) }
        args.getString("positiveButtonText")?.let { builder.setPositiveButton(it) { _, _ -> listener?.invoke(1) } }
        args.getString("negativeButtonText")?.let { builder.setNegativeButton(it) { _, _ -> listener?.invoke(2) } }
        args.getString("linkButtonText")?.let { builder.setNeutralButton(it) { _, _ -> listener?.invoke(3) } }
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
            fragment.arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("positiveButtonText", positiveButtonText)
                putString("negativeButtonText", negativeButtonText)
                putString("linkButtonText", linkButtonText)
            }
            fragment.listener = listener
            return fragment
        }
    }
}
