/*
 * Lists today's five prayer times for the device's location. onCreate attaches LocationHelper,
 * onResume asks it for a fix until one has arrived, and onLocationChanged formats the times
 * NamazTime returns into one text line per prayer.
 */
package com.elberel.islamicapp.prayertime;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elberel.islamicapp.R;
import com.elberel.islamicapp.prayertime.fragment.LocationHelper;
import com.elberel.islamicapp.util.NamazTime;

import java.util.Map;

/** Today's five prayer times for the current location. */
public class NamazTimesActivity extends AppCompatActivity implements LocationHelper.LocationCallback {

    private LocationHelper mLocationHelper;
    private Location mLastLocation;
    private TextView tvTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namaz_times);
        tvTimes = findViewById(R.id.tvTimes);
        mLocationHelper = LocationHelper.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming after a fix has been shown does not ask again, so the times stay those of the
        // first fix.
        if (mLastLocation == null) {
            mLocationHelper.checkLocationPermissions();
        }
    }

    @Override
    public void onLocationSettingsFailed() {
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        StringBuilder text = new StringBuilder();
        // dayOffset 0 means today and timeFormat 1 gives "hh:mm AM". The LinkedHashMap keeps the
        // order Fajr, Dhuhr, Asr, Maghrib, Isha.
        for (Map.Entry<String, String> time : NamazTime.getPrayerTimes(this, 0, location.getLatitude(), location.getLongitude(), 1).entrySet()) {
            text.append(time.getKey()).append("   ").append(time.getValue()).append('\n');
        }
        // trim drops the final newline, so splitting the text on "\n" gives exactly five lines.
        tvTimes.setText(text.toString().trim());
    }

    public void BackPress(View view) {
        onBackPressed();
    }
}
