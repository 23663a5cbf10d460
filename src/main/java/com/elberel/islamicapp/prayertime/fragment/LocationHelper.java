package com.elberel.islamicapp.prayertime.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * Headless fragment that gets one location fix for the activity it is attached to, which
 * implements LocationCallback.
 */
public class LocationHelper extends Fragment implements LocationListener {

    public interface LocationCallback {
        void onLocationSettingsFailed();

        void onLocationChanged(Location location);
    }

    private static final int REQUEST_PERMISSION = 100;
    public static final int REQUEST_LOCATION_SETTINGS = 101;

    public static LocationHelper newInstance() {
        return new LocationHelper();
    }

    /** The activity's helper, added under "location_fragment" if it has none yet. */
    public static LocationHelper attach(Activity activity) {
        LocationHelper helper = (LocationHelper) activity.getFragmentManager().findFragmentByTag("location_fragment");
        if (helper == null) {
            helper = newInstance();
            activity.getFragmentManager().beginTransaction().add(helper, "location_fragment").commit();
        }
        return helper;
    }

    /**
     * Asks for the permission if it is missing and for location to be turned on (result 101 to the
     * activity) if it is off; otherwise hands the last known or the next fix to the activity.
     */
    public void checkLocationPermissions() {
        Activity activity = getActivity();
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
            return;
        }
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            ((LocationCallback) activity).onLocationChanged(last);
        } else {
            manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationPermissions();
        } else {
            ((LocationCallback) getActivity()).onLocationSettingsFailed();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        ((LocationCallback) getActivity()).onLocationChanged(location);
    }

    // Called before API 30, where these have no default.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
