// Stand-in for the error-dialog part of Google Play services' GooglePlayServicesUtil (shrunk name
// com.google.android.gms.common.g): a plain dialog saying the services are not available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class g {

    private g() {
    }

    /**
     * getErrorDialog(errorCode, activity): a dialog telling the user Google Play services are
     * unavailable, with the code it was given.
     */
    public static Dialog a(int errorCode, Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
