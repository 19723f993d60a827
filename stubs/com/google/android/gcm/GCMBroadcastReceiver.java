// Stand-in for GCMBroadcastReceiver of the Google Cloud Messaging client library (gcm.jar): hands the
// push service's REGISTRATION and RECEIVE broadcasts to the app's intent service, which the library
// names <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService"));
    }
}
