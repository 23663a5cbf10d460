/*
 * Robolectric tests for the tasbeeh counter screen, opened through MainActivity. Taps on the add
 * button raise the count, the count outlives the activity, and a confirmation dialog guards the
 * reset. The tests also cover the vibration toggle in the settings dialog. The controller field
 * holds the current activity, so helpers and lifecycle steps always act on the latest instance.
 */
package com.elberel.islamicapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.elberel.islamicapp.util.MyPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TasbeehActivityTest {

    private ActivityController<TasbeehActivity> controller;

    @Before
    public void open() {
        // Every media source reports a 100 ms duration and no preparation delay. This lets the
        // screen's sound playback prepare under Robolectric instead of failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openTasbeeh(null);
        controller = Robolectric.buildActivity(TasbeehActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private String count() {
        return ((TextView) controller.get().findViewById(R.id.tvCounter)).getText().toString();
    }

    private void tap(int times) {
        for (int i = 0; i < times; i++) {
            controller.get().findViewById(R.id.btnAdd).performClick();
        }
    }

    /**
     * Reset only shows the dialog. The chosen button is clicked on the latest dialog, and the main
     * looper is idled so work posted by the click runs before the assertions.
     */
    private void answerReset(int button) {
        controller.get().Reset(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapsCountAndTheCountSurvivesLeaving() {
        tap(3);
        assertEquals("3", count());
        controller.pause().stop().destroy();
        // The new activity is built without the launch intent, so the count of 3 can only come
        // from stored state.
        controller = Robolectric.buildActivity(TasbeehActivity.class).setup();
        assertEquals("3", count());
    }

    @Test
    public void resetAsksAndOnlyYesZeroes() {
        tap(2);
        // A pause and resume cycle runs between tapping and resetting. The saved_value checks
        // below then see the count as stored after onPause.
        controller.pause().resume();
        answerReset(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2", count());
        assertEquals(2, new MyPrefs(controller.get()).getInt("saved_value", -1));
        answerReset(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", count());
        assertEquals(0, new MyPrefs(controller.get()).getInt("saved_value", -1));
    }

    @Test
    public void vibrationIsOnByDefaultAndFollowsItsToggle() {
        Vibrator vibrator = controller.get().getSystemService(Vibrator.class);
        tap(1);
        assertTrue(shadowOf(vibrator).isVibrating());
        // This lets the one-tap vibration run out, so isVibrating false later reflects the toggle
        // and not a leftover pulse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().openDialog(null);
        ToggleButton toggle = ShadowDialog.getLatestDialog().findViewById(R.id.togglebtnvibration);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        tap(1);
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
