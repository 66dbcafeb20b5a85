/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient, part of the device's Google sign-in
 * stand-in (see com.fenvozo.stubs.google.GoogleAccountChooserActivity). The served client works through Play
 * services, which are not on this device; compiled over it, this keeps only what the SDK calls: signOut(), which
 * completes at once (no account is kept signed in here), and getSignInIntent(), which opens the account chooser
 * stand-in with the web client id the options ask an id token for.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.fenvozo.stubs.google.GoogleAccountChooserActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Intent getSignInIntent() {
        return new Intent(context, GoogleAccountChooserActivity.class)
            .putExtra(GoogleAccountChooserActivity.CLIENT_ID, options.getServerClientId());
    }
}
