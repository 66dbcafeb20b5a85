/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn, part of the device's Google sign-in stand-in
 * (see com.fenvozo.stubs.google.GoogleAccountChooserActivity): compiled over the served class, it keeps only what
 * the SDK calls: getClient(Activity, options), and getSignedInAccountFromIntent(data), which reads the account the
 * chooser answered, or fails with ApiException SIGN_IN_CANCELLED when it answered none.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.fenvozo.stubs.google.GoogleAccountChooserActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(GoogleAccountChooserActivity.EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(email, data.getStringExtra(GoogleAccountChooserActivity.ID_TOKEN)));
    }
}
