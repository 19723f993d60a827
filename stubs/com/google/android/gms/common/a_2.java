// Stand-in for Google Play services' ConnectionResult object, in the shrunk name the app calls
// (com.google.android.gms.common.a). It carries a failure code and never a resolution, since there
// is no Google account to sign in.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class a_2 {
    /** The status code, one of ConnectionResult's constants. */
    public final int code;

    public a_2(int code) {
        this.code = code;
    }

    /**
     * hasResolution(): always false, there is nothing the user could do to connect.
     */
    public boolean a() {
        return false;
    }

    /**
     * startResolutionForResult(Activity): with no resolution there is nothing to start.
     */
    public void a(Activity activity) throws IntentSender.SendIntentException {
    }
}
