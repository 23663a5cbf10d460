/*
 * Robolectric tests for the Qibla compass: its launch from MainActivity, the extras that change
 * the title and location line, sensor-driven rotation of the dial and pointer, and the theme
 * picker round trip. A location fix near Karachi is supplied before every test, and the expected
 * bearing of 267.7° depends on it. The dial helper identifies the current theme by the resource id
 * the dial drawable was created from, which is compared against the themes array.
 */
package com.elberel.islamicapp.compass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberel.islamicapp.Fixes;
import com.elberel.islamicapp.MainActivity;
import com.elberel.islamicapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static com.elberel.islamicapp.util.Constants.themes;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    /**
     * An intent without extras. Tests that need extras copy it with new Intent(plain), so this one
     * stays plain.
     */
    private final Intent plain = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class);

    @Before
    public void locate() {
        Fixes.give(24.8607, 67.0011);
    }

    private static CompassActivity open(Intent intent) {
        return Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
    }

    private static int dial(CompassActivity compass) {
        // Gives the drawable resource id, which equals one entry of themes when a theme is
        // applied.
        return shadowOf(((ImageView) compass.findViewById(R.id.ivDial)).getDrawable()).getCreatedFromResId();
    }

    private static TextView text(CompassActivity compass, int id) {
        return compass.findViewById(id);
    }

    @Test
    public void opensFromMainInSavedThemeWithDefaultTitleAndQibla() {
        // Theme index 2 is written straight into the shared preferences file before MainActivity
        // starts, so the compass it opens reads that saved choice.
        RuntimeEnvironment.getApplication().getSharedPreferences("IslamicSharedFile", 0).edit().putInt("position", 2).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.compass).performClick();
        CompassActivity compass = open(shadowOf(main).getNextStartedActivity());
        assertEquals(themes[2], dial(compass));
        assertEquals("Qibla Compass", text(compass, R.id.tvTitle).getText().toString());
        // Only the end of the text is checked, the Qibla bearing for the Karachi fix.
        assertTrue(text(compass, R.id.tvLocation).getText().toString().endsWith("Qibla 267.7°"));
    }

    @Test
    public void extrasSetTitleItsColourAndHideTheLocation() {
        CompassActivity compass = open(new Intent(plain).putExtra(Constants.TOOLBAR_TITLE, "Kaaba")
                .putExtra(Constants.TOOLBAR_TITLE_COLOR, Color.RED).putExtra(Constants.LOCATION_TEXT_VISIBLE, false));
        assertEquals("Kaaba", text(compass, R.id.tvTitle).getText().toString());
        assertEquals(Color.RED, text(compass, R.id.tvTitle).getCurrentTextColor());
        assertEquals(View.GONE, text(compass, R.id.tvLocation).getVisibility());
    }

    @Test
    public void headingTurnsTheDialAndQiblaPointer() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        CompassActivity compass = open(plain);
        // Gravity lies entirely on z, so the device is flat. With the horizontal field along
        // negative x, SensorManager's rotation matrix yields east along the device's y axis, an
        // azimuth of 90°.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[]{-20, 0, -40}).build());
        // A heading of 90° leaves the dial at -90°, so the dial turns against the heading to keep
        // north in place.
        float dial = compass.findViewById(R.id.ivDial).getRotation();
        assertEquals(-90, dial, 0.5);
        // The pointer's angle relative to the dial equals the Qibla bearing, so the pointer stays
        // fixed on the Kaaba direction whatever the heading.
        assertEquals(267.7, compass.findViewById(R.id.ivQiblaPointer).getRotation() - dial, 0.1);
    }

    @Test
    public void themeTapIsStoredAndBackReopensTheCompassInIt() {
        CompassActivity compass = open(plain);
        compass.findViewById(R.id.btnTheme).performClick();
        // The picker is built from the intent the theme button started.
        CompassThemeActivity picker = Robolectric.buildActivity(CompassThemeActivity.class, shadowOf(compass).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rvThemes);
        assertEquals(themes.length, grid.getAdapter().getItemCount());
        // Adapter position 3 is tapped. The stored choice is checked at the end through the
        // reopened compass.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("Theme updated Successfully!", ShadowToast.getTextOfLatestToast());
        picker.onBackPressed();
        // Back from the picker starts a new compass, which must show theme 3.
        assertEquals(themes[3], dial(open(shadowOf(picker).getNextStartedActivity())));
    }
}
