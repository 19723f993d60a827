// Stand-in for the custom-variable buffer of Google Analytics for Android v1 (shrunk name
// com.google.android.apps.analytics.a).
package com.google.android.apps.analytics;

public class a_2 {
}
