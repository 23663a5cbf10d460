/*
 * Renders the main screen at a chosen fix, prints the countdown and dua fields, and saves a PNG of
 * the window. It has no assertions, so it fails only if something throws.
 */
package com.elberel.islamicapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** The start: the main screen for a fix at -Dlat, -Dlng, printed and saved as target/main-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        // The coordinates come from the lat and lng system properties, with 24.8607 and 67.0011
        // used when either is absent.
        Fixes.give(Double.parseDouble(System.getProperty("lat", "24.8607")), Double.parseDouble(System.getProperty("lng", "67.0011")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper by one second lets work posted after start-up run before the
        // fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int id : new int[]{R.id.tvnamazname, R.id.tvhrs, R.id.tvmin, R.id.tvsec, R.id.tvduaname, R.id.tvduaarabic, R.id.tvduatranslation, R.id.tvduareference}) {
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + ((TextView) activity.findViewById(id)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the qualifiers fix at 360x640 dp
        // at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
