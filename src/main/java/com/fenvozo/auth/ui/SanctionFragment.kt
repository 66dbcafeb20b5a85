/*
 * Shows a Sanction through one of two data-bound layouts, chosen by Constants.enableGUID, and
 * treats the confirm button the same as Back. handleBackPress reads the app's meta-data, reports
 * the sanction to listener, then decides whether to end the app. sanction is bound once in
 * onCreateView, so setting it later does not change the screen already shown.
 */
package com.fenvozo.auth.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiSanctionBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiSanctionBinding
import com.fenvozo.auth.ui.operation.Sanction
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

/**
 * The sanction screen: the app and the reason and period of the restriction. Confirm (or Back)
 * reports success with AuthUI.Sanctioned to [listener], then ends the app unless the app's
 * meta-data com.fenvozo.auth.ui.sanction_type is 1, as AuthUiActivity does.
 */
internal class SanctionFragment : Fragment(), BackHandledFragment {
    var sanction: Sanction? = null
    var listener: ((Result) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: View
        val confirmButton: View
        // Both bindings expose root and confirmButton; only the binding class differs.
        if (Constants.enableGUID()) {
            val b = GuidStoveAuthUiSanctionBinding.inflate(inflater, container, false)
            b.setData(sanction)
            root = b.root
            confirmButton = b.confirmButton
        } else {
            val b = StoveAuthUiSanctionBinding.inflate(inflater, container, false)
            b.setData(sanction)
            root = b.root
            confirmButton = b.confirmButton
        }
        confirmButton.setOnClickListener { handleBackPress() }
        return root
    }

    override fun handleBackPress() {
        val activity = requireActivity()
        // GET_META_DATA is needed for metaData to be filled in. When the app declares no meta-data
        // it is null, the comparison below becomes null != 1, and the app exits.
        val metaData = activity.packageManager
            .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData
        // The listener is called before any exit. With sanction_type 1 only the listener runs;
        // with 0 or no entry at all, exitApp follows.
        listener?.invoke(Result.successResult.copy(userInfo = AuthUI.Sanctioned))
        if (metaData?.getInt("com.fenvozo.auth.ui.sanction_type") != 1) {
            exitApp(activity)
        }
    }
}
