/*
 * Builds the e-mail verification screen from the session's account e-mail and the certifiedEmail
 * flag, so setCertifiedEmail has to be called before onScreen runs. The send button starts a
 * VerifyEmailLoader whose callbacks only touch the screen while the fragment is still added.
 */
package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.VerifyEmailLoader;
import com.fenvozo.stovesdkcore.models.BaseResult;

/**
 * The member's e-mail verification, from the account screen: names the e-mail and whether it is
 * certified, and sends the verification mail to it (VerifyEmailLoader); the answer is shown. Close
 * returns to the account screen.
 */
public class VerifyEmailFragment extends StoveScreenFragment {

    /**
     * Defaults to false, so without setCertifiedEmail the screen shows the uncertified message.
     */
    private boolean certifiedEmail;

    public void setCertifiedEmail(boolean certifiedEmail) {
        this.certifiedEmail = certifiedEmail;
    }

    @Override
    protected void onScreen() {
        // Falls back to "" when nobody is logged in. It is read once, so the message, the request
        // and the "sent" text all use the same address.
        final String email = Stove.getAccountInfo() == null ? "" : Stove.getAccountInfo().getEmail();
        setTitle(getString(R.string.accountsetting_ui_label_auth));
        setMessage(getString(certifiedEmail ? R.string.stove_verify_email_certified : R.string.stove_verify_email_uncertified, email));
        button(R.id.stove_screen_ok, getString(R.string.stove_verify_email_send), () ->
                LoadManager.startLoad(new VerifyEmailLoader(getActivity(), email, new LoadTask.OnLoadListener<BaseResult>() {
                    @Override
                    public void onLoadSuccess(BaseResult result) {
                        // The answer can arrive after the fragment is detached; isAdded keeps
                        // getString and setMessage from running then.
                        if (isAdded()) setMessage(getString(R.string.stove_verify_email_sent, email));
                    }

                    @Override
                    public void onLoadFail(int returnCode, String returnMessage) {
                        // A failure leaves the message as it was and shows the server's text in an
                        // alert.
                        if (isAdded()) alert(returnMessage);
                    }
                })));
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), () -> getParentFragmentManager().popBackStack());
    }
}
