/*
 * Counts taps on one button, optionally vibrating and playing a click sound on each tap, and keeps
 * the count in MyPrefs under "saved_value". The count is read in onCreate and onResume and written
 * in onPause, so it survives leaving and reopening the screen. Two dialogs, opened through
 * openDialog and Reset, switch the vibration and sound flags and reset the count to zero. A single
 * MediaPlayer lives from onCreate until onDestroy.
 */
package com.elberel.islamicapp;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.elberel.islamicapp.util.MyPrefs;

public class TasbeehActivity extends AppCompatActivity {

    TextView tvCounter;
    Button btnAdd;

    /**
     * Mirrors the stored count; onResume overwrites it from prefs, so a change only survives if
     * onPause saves it first.
     */
    int counter = 0;
    /**
     * Both flag keys are read by the tap handler and written by the settings dialog, each time
     * with a default of true, so a flag never saved counts as on.
     */
    private static final String IS_VIBRATION = "is_vibration";

    private static final String IS_SOUND = "is_sound";

    MyPrefs myPrefs;

    Vibrator vibrator;

    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbeeh);

        tvCounter = findViewById(R.id.tvCounter);

        btnAdd = findViewById(R.id.btnAdd);

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.VIBRATE}, 100);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        myPrefs = new MyPrefs(this);
        // Restores the last saved count, or 0 on first run.
        counter = myPrefs.getInt("saved_value", 0);

        tvCounter.setText(String.format("%d", counter));

        // One player is created here, reused for every tap and released in onDestroy.
        mp = MediaPlayer.create(this, R.raw.clicksound);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are read from prefs on every tap, so a change made in the settings
                // dialog applies to the next tap without restarting the screen.
                if (myPrefs.getBoolean(IS_VIBRATION, true)) {

                    // VibrationEffect exists from API 26 (O); older devices fall back to the plain
                    // vibrate(long) call. createOneShot(100, 10) means 100 ms at amplitude 10 on
                    // the 1 to 255 scale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, 10));
                    } else {
                        vibrator.vibrate(100);
                    }
                }
                if (myPrefs.getBoolean(IS_SOUND, true)) {
                    mp.start();
                }
                // Pre-increment, so the shown value is the new count: 41 becomes 42 on screen. It
                // is saved only in onPause.
                tvCounter.setText(String.format("%d", ++counter));

            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();

        // Follows the edit, set, commit order used for every write in this class.
        myPrefs.edit();
        myPrefs.set("saved_value", counter);
        myPrefs.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myPrefs != null) {
            // Reloads the stored count each time the screen returns, so the display matches what
            // was last saved.
            counter = myPrefs.getInt("saved_value", 0);
            tvCounter.setText(String.format("%d", counter));
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down; after this, mp must not be started
        // again.
        mp.release();
        super.onDestroy();
    }

    // custom dialog
    public void showAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // set custom layout
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        builder.setView(dialog);

        // Replaces the activity's myPrefs with a new instance on the given context; the tap
        // handler and the other dialogs use whatever instance this field holds afterwards.
        myPrefs = new MyPrefs(context);

        boolean isVibration = myPrefs.getBoolean(IS_VIBRATION, true);
        boolean isSound = myPrefs.getBoolean(IS_SOUND, true);

        final ToggleButton toggleBtnVibration = dialog.findViewById(R.id.togglebtnvibration);
        final ToggleButton toggleBtnSound = dialog.findViewById(R.id.togglebtnsound);

        // Both toggles start from the stored flags, using the same default of true as the tap
        // handler.
        toggleBtnVibration.setChecked(isVibration);
        toggleBtnSound.setChecked(isSound);

        toggleBtnVibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click writes the toggle's new checked state at once, so the setting is
                // stored before the dialog is closed.
                if (toggleBtnVibration.isChecked()) {
                    myPrefs.edit();
                    myPrefs.set(IS_VIBRATION, true);
                    myPrefs.commit();
                } else {
                    myPrefs.edit();
                    myPrefs.set(IS_VIBRATION, false);
                    myPrefs.commit();
                }
            }
        });

        toggleBtnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleBtnSound.isChecked()) {
                    myPrefs.edit();
                    myPrefs.set(IS_SOUND, true);
                    myPrefs.commit();
                } else {
                    myPrefs.edit();
                    myPrefs.set(IS_SOUND, false);
                    myPrefs.commit();
                }
            }
        });

        // add ok and cancel buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Cancel only dismisses the dialog; it does not undo toggle changes, which were already
        // written.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        builder.create().show();
    }

    /**
     * Takes a View so it can serve as a click handler; the view argument is ignored.
     */
    public void openDialog(View view) {
        showAlertDialog(this);
    }

    public void Reset(View view) {
        showDialog(this);
    }

    // reset dialog
    public void showDialog(Context context) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(context);

        this.myPrefs = new MyPrefs(context);
        builder.setTitle("Counter will be reset");
        builder.setMessage("Are you sure you want to reset the counter?");
        // Yes sets the stored value, the field and the display to 0 together, so the next onResume
        // reload and onPause save agree on zero.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                myPrefs.edit();
                myPrefs.set("saved_value", 0);

                counter = 0;
                tvCounter.setText(String.format("%d", counter));

                myPrefs.commit();
                dialog.dismiss();

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    /**
     * Routes a view click to the activity's own onBackPressed, which applies the usual back
     * behavior.
     */
    public void BackPress(View view) {
        onBackPressed();
    }

}
