/*
 * Robolectric tests for LocationHelper attached to a bare activity that records its two callbacks.
 * Three paths are covered: denied permission reports a failure, both providers off sends the user
 * to location settings with request code 101, and a granted permission delivers the next fix.
 * JUnit creates a fresh test instance per test, so each test gets its own host, helper and
 * location-manager shadow.
 */
package com.elberel.islamicapp.prayertime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.elberel.islamicapp.prayertime.fragment.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /**
     * Records the outcome instead of reacting to it: failed marks a settings or permission
     * failure, and fix holds the last location delivered.
     */
    public static class Host extends Activity implements LocationHelper.LocationCallback {
        boolean failed;
        Location fix;

        @Override
        public void onLocationSettingsFailed() {
            failed = true;
        }

        @Override
        public void onLocationChanged(Location location) {
            fix = location;
        }
    }

    private final Host host = Robolectric.buildActivity(Host.class).setup().get();
    private final LocationHelper helper = LocationHelper.attach(host);
    private final ShadowLocationManager locations = shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE));

    private void grant() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void deniedPermissionReportsFailure() {
        // Runs any fragment transactions still pending, including those queued by attach, so the
        // helper is in place before it checks permissions.
        host.getFragmentManager().executePendingTransactions();
        helper.checkLocationPermissions();
        // Without a grant, the check starts the platform's permission request activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        // The denial is fed straight to the helper with request code 100, as the system would
        // return it.
        helper.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(host.failed);
        assertNull(host.fix);
    }

    @Test
    public void locationOffAsksForSettingsWith101() {
        grant();
        // Both GPS and network providers are turned off, so the helper finds no enabled source.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        host.getFragmentManager().executePendingTransactions();
        helper.checkLocationPermissions();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        assertNull(host.fix);
    }

    @Test
    public void nextFixReachesTheActivity() {
        grant();
        host.getFragmentManager().executePendingTransactions();
        helper.checkLocationPermissions();
        assertNull(host.fix);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5);
        locations.simulateLocation(location);
        // The simulated fix is delivered through the main looper, so idling is needed before
        // host.fix is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(51.5, host.fix.getLatitude(), 0);
    }
}
