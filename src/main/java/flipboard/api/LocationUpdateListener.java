/*
 * Location listener for the location manager's providers. pickBetterLocation compares each new fix
 * with the manager's current location, and the winner is stored back and logged. Status changes
 * and provider enable or disable events are ignored.
 */
package flipboard.api;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import flipboard.util.BitmapUtil;

/**
 * Keeps the manager's location at the best fix seen from the network and gps providers.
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
        // Reads and writes manager.location, so the stored value is always the helper's pick
        // between the old location and the new fix.
        manager.location = BitmapUtil.pickBetterLocation(manager.location, location);
        FlipboardManager.locationLog.info("location: %s", manager.location);
    }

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
