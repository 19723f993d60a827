// Stand-in for Google Play services' PlusClient.Builder (shrunk name com.google.android.gms.plus.b).
// The client it builds never signs in: see plus.internal.k.
package com.google.android.gms.plus;

import android.content.Context;

public class b {
    private final Context context;
    private final com.google.android.gms.common.c callbacks;
    private final com.google.android.gms.common.d failedListener;
    private String[] scopes = new String[0];

    public b(Context context, com.google.android.gms.common.c callbacks, com.google.android.gms.common.d failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** setScopes(scopes). */
    public b a(String... scopes) {
        this.scopes = scopes;
        return this;
    }

    /** build(). */
    public a_2 a() {
        return new a_2(new com.google.android.gms.plus.internal.k(context, callbacks, failedListener, scopes));
    }
}
