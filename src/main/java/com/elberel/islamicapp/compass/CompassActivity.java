/*
 * Shows a Qibla compass whose dial turns with the device's heading. onCreate sets the title and
 * dial theme from the intent extras and saved preferences, and attaches the location helper.
 * onResume registers the accelerometer and magnetometer and asks for a location only while none
 * has arrived; onPause unregisters both sensors. onLocationChanged stores qiblaBearing, and
 * onSensorChanged combines it with each new heading to turn the dial and the pointer. Until a fix
 * arrives the bearing stays 0, so the pointer marks north.
 */
package com.elberel.islamicapp.compass;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elberel.islamicapp.R;
import com.elberel.islamicapp.prayertime.fragment.LocationHelper;

import java.util.Locale;

/**
 * Qibla compass: the dial, in the saved theme, turns with the device's heading, and the pointer
 * shows the Qibla bearing from the current location.
 */
public class CompassActivity extends AppCompatActivity implements LocationHelper.LocationCallback, SensorEventListener {

    private static final double KAABA_LATITUDE = 21.4225;
    private static final double KAABA_LONGITUDE = 39.8262;

    private ImageView ivDial, ivQiblaPointer;
    private TextView tvLocation;
    private SensorManager sensorManager;
    private LocationHelper mLocationHelper;
    private Location mLastLocation;
    private float[] gravity, geomagnetic;
    private float qiblaBearing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        Intent intent = getIntent();
        TextView tvTitle = findViewById(R.id.tvTitle);
        String title = intent.getStringExtra(Constants.TOOLBAR_TITLE);
        tvTitle.setText(title != null ? title : getString(R.string.qibla_compass));
        if (intent.hasExtra(Constants.TOOLBAR_TITLE_COLOR)) {
            tvTitle.setTextColor(intent.getIntExtra(Constants.TOOLBAR_TITLE_COLOR, 0));
        }
        tvLocation = findViewById(R.id.tvLocation);
        tvLocation.setVisibility(intent.getBooleanExtra(Constants.LOCATION_TEXT_VISIBLE, true) ? View.VISIBLE : View.GONE);

        ivDial = findViewById(R.id.ivDial);
        // The saved "position" in "IslamicSharedFile" (default 0, the first theme) is used
        // directly as an index into the themes array, so it must be a valid index there.
        ivDial.setImageResource(com.elberel.islamicapp.util.Constants.themes[getSharedPreferences("IslamicSharedFile", MODE_PRIVATE).getInt("position", 0)]);
        ivQiblaPointer = findViewById(R.id.ivQiblaPointer);
        findViewById(R.id.btnTheme).setOnClickListener(v -> startActivity(new Intent(this, CompassThemeActivity.class)));
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mLocationHelper = LocationHelper.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        // Once a fix is held, resuming does not ask again, so the bearing is worked out once per
        // activity instance.
        if (mLastLocation == null) {
            mLocationHelper.checkLocationPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // One call removes both sensor registrations, so neither sensor reports while the activity
        // is paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onLocationSettingsFailed() {
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        // For example, at 24.8607, 67.0011 the bearing comes out at about 267.7°, a little south
        // of due west.
        qiblaBearing = (float) qiblaBearing(location.getLatitude(), location.getLongitude());
        tvLocation.setText(String.format(Locale.US, "%.4f, %.4f\nQibla %.1f°", location.getLatitude(), location.getLongitude(), qiblaBearing));
        // The dial's current rotation is -heading, so this places the pointer correctly before the
        // next sensor event arrives.
        ivQiblaPointer.setRotation(qiblaBearing + ivDial.getRotation());
    }

    /** Initial great-circle bearing from the location to the Kaaba, in degrees from north. */
    static double qiblaBearing(double latitude, double longitude) {
        double lat = Math.toRadians(latitude);
        double kaabaLat = Math.toRadians(KAABA_LATITUDE);
        double dLng = Math.toRadians(KAABA_LONGITUDE - longitude);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(kaabaLat),
                Math.cos(lat) * Math.sin(kaabaLat) - Math.sin(lat) * Math.cos(kaabaLat) * Math.cos(dLng)));
        // atan2 returns -180..180; adding 360 and taking the remainder maps the result into [0,
        // 360), so -92.3 becomes 267.7.
        return (bearing + 360) % 360;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied so that later events cannot change the stored reading.
            gravity = event.values.clone();
        } else {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // A heading needs both readings, and getRotationMatrix returns false when it cannot
        // compute a matrix from them; in that case nothing moves.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth in radians (-π..π), converted here to degrees from
            // magnetic north.
            float heading = (float) Math.toDegrees(orientation[0]);
            ivDial.setRotation(-heading);
            // For example, facing 90° with a bearing of 267.7 rotates the pointer by 177.7°. The
            // dial's rotation of -heading keeps its own north pointing at north.
            ivQiblaPointer.setRotation(qiblaBearing - heading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
