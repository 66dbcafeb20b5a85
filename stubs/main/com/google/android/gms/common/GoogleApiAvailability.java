/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability, Google Play services' availability check, part of
 * the device's Google sign-in stand-in (see com.fenvozo.stubs.google.GoogleAccountChooserActivity). Play services
 * are not on this device; compiled over the served class, this keeps only what the SDK calls: getInstance(),
 * isGooglePlayServicesAvailable(Context), which answers [availability] (SUCCESS unless a test or host sets another
 * ConnectionResult code), and showErrorNotification(Context, int), which shows nothing. The rest (getErrorString,
 * isUserResolvableError) is the served GoogleApiAvailabilityLight's.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    /** What isGooglePlayServicesAvailable answers: a ConnectionResult code. */
    public static volatile int availability = ConnectionResult.SUCCESS;

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    /** Play services' repair notification; there is nothing here to repair. */
    public void showErrorNotification(Context context, int errorCode) {
    }
}
