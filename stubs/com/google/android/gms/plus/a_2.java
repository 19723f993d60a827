// Stand-in for Google Play services' PlusClient (shrunk name com.google.android.gms.plus.a): the app
// reaches every call through its inner client, field a.
package com.google.android.gms.plus;

public class a_2 {
    public final com.google.android.gms.plus.internal.k a;

    a_2(com.google.android.gms.plus.internal.k client) {
        a = client;
    }
}
