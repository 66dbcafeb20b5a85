package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.data.Stove;

/**
 * Resetting the member's password, from the account screen: the input view names the account's
 * e-mail, and its button turns to the confirm view, which handles back itself (back returns to the
 * input view). The back button leaves the screen (isBack) through the activity's back.
 */
public class ResetPasswordFragment extends StoveScreenFragment {

    private boolean confirmView;
    private boolean back;

    /** True once the screen's back button asked to leave, so the activity pops it. */
    public boolean isBack() {
        return back;
    }

    public boolean isConfirmView() {
        return confirmView;
    }

    public void onBackPressed() {
        confirmView = false;
        onScreen();
    }

    @Override
    protected void onScreen() {
        String email = Stove.getAccountInfo() == null ? "" : Stove.getAccountInfo().getEmail();
        setTitle(getString(R.string.accountsetting_ui_button_password));
        if (confirmView) {
            setMessage(getString(R.string.stove_reset_password_confirm, email));
            button(R.id.stove_screen_ok, getString(R.string.passwordreset_alert_notice_changepassword_button_confirm), this::leave);
        } else {
            setMessage(getString(R.string.stove_reset_password_input, email));
            button(R.id.stove_screen_ok, getString(R.string.accountsetting_ui_button_password), () -> {
                confirmView = true;
                onScreen();
            });
        }
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), this::leave);
    }

    private void leave() {
        back = true;
        getActivity().onBackPressed();
    }
}
