// Stand-in for the Plus service connection of Google Play services (shrunk name
// com.google.android.gms.plus.internal.g).
package com.google.android.gms.plus.internal;

import android.os.RemoteException;

public interface g {
    /** clearDefaultAccount(). */
    void b() throws RemoteException;
}
