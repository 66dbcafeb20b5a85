/*
 * Inflates two generated data-binding layouts with an AppCompat-themed inflater and assigns their
 * variables. It then idles the main looper so the pending rebind applies. Finally it checks which
 * Impl class was chosen and the views' text and visibility. The landscape test runs under the land
 * qualifier, so inflate must return the Land implementation.
 */
package com.fenvozo.auth.ui

import android.os.Looper
import android.text.SpannableString
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLoginBinding
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLoginBindingLandImpl
import com.fenvozo.auth.ui.databinding.StoveAuthUiMaintenanceBinding
import com.fenvozo.auth.ui.databinding.StoveAuthUiMaintenanceBindingImpl
import com.fenvozo.auth.ui.operation.Maintenance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The auth UI's binding layouts inflate through the app's mapper and show what is bound to them. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * An AppCompat theme wraps the application context so that layouts using AppCompat attributes
     * can inflate.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    )

    /** Runs the rebind that a change schedules on the main looper. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun portraitMaintenanceShowsTheNotice() {
        val binding = StoveAuthUiMaintenanceBinding.inflate(inflater)
        binding.data = Maintenance("Server maintenance", "Dec 1, 2026 10:00 ~ ", "We are improving the servers.", "https://example.com/notice", false)
        // Setting data only schedules the rebind; until settle runs, the views would not show the
        // bound values.
        settle()

        assertTrue(binding is StoveAuthUiMaintenanceBindingImpl)
        assertEquals("Server maintenance", binding.description.text.toString())
        assertEquals("Dec 1, 2026 10:00 ~ ", binding.time.text.toString())
        assertEquals("We are improving the servers.", binding.message.text.toString())
        // With false as the last Maintenance argument, the link button is expected to be INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, binding.linkButton.visibility)
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeLoginWithTheAppLoginShowsItInPlaceOfTheEmailLogin() {
        val binding = GuidStoveAuthUiLoginBinding.inflate(inflater)
        // appLoginVisible true should show appLogin and hide emailLogin. In this layout
        // enableRegister stays GONE even with registerVisible true, and guest follows guestVisible
        // false.
        binding.data = LoginUiState(SpannableString("Customer support"), guestVisible = false, appLoginVisible = true, registerVisible = true)
        binding.isCaptchaUI = false
        settle()

        assertTrue(binding is GuidStoveAuthUiLoginBindingLandImpl)
        assertEquals("Customer support", binding.customerSupport.text.toString())
        assertEquals(View.VISIBLE, binding.appLogin.visibility)
        assertEquals(View.GONE, binding.emailLogin.visibility)
        assertEquals(View.GONE, binding.enableRegister.visibility)
        assertEquals(View.GONE, binding.guest.visibility)
        assertEquals(View.GONE, binding.captchaLayout.visibility)
        // The included progress layout must sit directly under the binding's root view.
        assertTrue(binding.progress.root.parent === binding.root)
    }
}
