/*
 * Robolectric test setup that grants both location permissions and gives the GPS provider a last
 * known fix at the given coordinates. With these in place, LocationHelper.checkLocationPermissions
 * can hand this fix straight to the activity instead of requesting permission or waiting for
 * updates.
 */
package com.elberel.islamicapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

/** Gives the host the location permission and a last known fix. */
public class Fixes {

    public static void give(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time, so it reads as a fresh fix.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
