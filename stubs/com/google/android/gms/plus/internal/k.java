// Stand-in for the Plus client of Google Play services (shrunk name
// com.google.android.gms.plus.internal.k). Play services are not rebuilt: no Google account is ever
// signed in, so connect() reports a failure without resolution to the failed listener, on the main
// thread as the real client does, and the client never becomes connected.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class k implements g {
    /** The signed-in account name; stays null. */
    public String a;

    private final com.google.android.gms.common.d failedListener;

    public k(Context context, com.google.android.gms.common.c callbacks, com.google.android.gms.common.d failedListener, String[] scopes) {
        this.failedListener = failedListener;
    }

    /** getAccountName(). */
    public String c() {
        return a;
    }

    /** connect(): fails, since there is no account. */
    public void d() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                failedListener.a(new com.google.android.gms.common.a_2(com.google.android.gms.common.ConnectionResult.SERVICE_MISSING));
            }
        });
    }

    /** isConnected(). */
    public boolean e() {
        return false;
    }

    /** disconnect(). */
    public void g() {
    }

    /** checkConnected(). */
    public void h() {
    }

    /** getService(). */
    public g i() {
        return this;
    }

    /** clearDefaultAccount(): there is none. */
    @Override
    public void b() {
        a = null;
    }

    /** getCurrentPerson(): nobody is signed in. */
    public Person k() {
        return null;
    }

    /** The signed-in person. */
    public static final class Person {
        private final String displayName;

        public Person(String displayName) {
            this.displayName = displayName;
        }

        /** getDisplayName(). */
        public String e() {
            return displayName;
        }
    }
}
