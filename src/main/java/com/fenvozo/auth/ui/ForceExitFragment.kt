package com.fenvozo.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiMaintenanceBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiMaintenanceBinding
import com.fenvozo.auth.ui.operation.Maintenance
import com.fenvozo.base.constants.Constants

/**
 * The maintenance screen: the notice's title, period and message, and a link button to its page
 * when the notice allows it. The game cannot be played meanwhile: leaving the screen ends the app.
 */
internal class ForceExitFragment : Fragment(), BackHandledFragment {
    var maintenance: Maintenance? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: View
        val linkButton: View
        val exitButtons: List<View>
        if (Constants.enableGUID()) {
            val b = GuidStoveAuthUiMaintenanceBinding.inflate(inflater, container, false)
            b.setData(maintenance)
            root = b.root
            linkButton = b.linkButton
            exitButtons = listOf(b.closeButton, b.backButton)
        } else {
            val b = StoveAuthUiMaintenanceBinding.inflate(inflater, container, false)
            b.setData(maintenance)
            root = b.root
            linkButton = b.linkButton
            exitButtons = listOf(b.closeButton, b.backButton)
        }
        linkButton.setOnClickListener { maintenance?.let { openUrl(requireContext(), it.url) } }
        exitButtons.forEach { it.setOnClickListener { handleBackPress() } }
        return root
    }

    override fun handleBackPress() = exitApp(requireActivity())
}
