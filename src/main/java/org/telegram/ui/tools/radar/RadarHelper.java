/*
 * Reads the device position once, in the constructor, and only when fine location permission is
 * granted. It takes the first enabled provider that has a last fix; a later change of position is
 * not seen. With no permission or no fix, latitude and longitude stay 0 and isLocationEnabled
 * returns false. The other two methods read the secure Android id from a given context and open
 * the system location settings from the activity given at construction.
 */
package org.telegram.ui.tools.radar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/** The device's last known location for the radar, its id, and the way to the location settings. */
public class RadarHelper {

    public double latitude;
    public double longitude;
    private boolean locationEnabled;
    private final Activity activity;

    public RadarHelper(Activity activity) {
        this.activity = activity;
        // Without this permission getLastKnownLocation throws a SecurityException, so the provider
        // loop is skipped entirely.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, and this order decides which fix wins.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                locationEnabled = true;
                return;
            }
        }
    }

    /** Whether an enabled provider knows where the device is. */
    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void showLocationSettings() {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
