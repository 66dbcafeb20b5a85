/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount, part of the device's Google sign-in
 * stand-in (see com.fenvozo.stubs.google.GoogleAccountChooserActivity): compiled over the served class, it keeps
 * only what the SDK reads of a signed-in account, its e-mail and id token.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
