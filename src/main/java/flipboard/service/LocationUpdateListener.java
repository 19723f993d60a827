/*
 * Each new fix is weighed against the manager's stored location by AndroidUtil.betterLocation. The
 * winner is written back and logged. Provider status changes are ignored.
 */
package flipboard.service;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import flipboard.util.AndroidUtil;

/**
 * Keeps the manager's last known location at the better of the old and the new fix.
 */
final class LocationUpdateListener implements LocationListener {
    final FlipboardManager manager;
    final LocationManager locationManager;

    LocationUpdateListener(FlipboardManager manager, LocationManager locationManager) {
        this.manager = manager;
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The old value is read and replaced in one statement, so each comparison uses whatever
        // the manager holds at that moment, including the result of earlier fixes.
        manager.lastKnownLocation = AndroidUtil.betterLocation(manager.lastKnownLocation, location);
        FlipboardManager.locationLog.info("location: %s", manager.lastKnownLocation);
    }

    /**
     * LocationListener requires these callbacks, but only delivered fixes matter here, so they do
     * nothing.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
