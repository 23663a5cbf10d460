/*
 * Robolectric tests of MainActivity at a fixed location. Most tests start through start(), which
 * grants location and sets a fix before setup. They then read views, advance the main looper to
 * drive timers and animations, and inspect the intents the activity starts, including the
 * first-launch dialog's path into OnPrayerSettingActivity and its effect on NamazTime.
 */
package com.elberel.islamicapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.elberel.islamicapp.compass.CompassActivity;
import com.elberel.islamicapp.prayertime.NamazTimesActivity;
import com.elberel.islamicapp.prayertime.OnPrayerSettingActivity;
import com.elberel.islamicapp.util.MyPrefs;
import com.elberel.islamicapp.util.NamazTime;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every test that starts here uses the same fix, so the prayer times all tests depend on are
     * those for 24.8607, 67.0011.
     */
    private MainActivity start() {
        Fixes.give(24.8607, 67.0011);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchWritesFlagAndOffersSettings() {
        MainActivity activity = start();
        // The first start should already have stored the app_init flag.
        assertTrue(MyPrefs.getInstance(activity).getBoolean("app_init"));
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("initial_configuration")).getDialog().isShowing());
    }

    @Test
    public void countdownNamesNextPrayerAndTicks() {
        MainActivity activity = start();
        String[] names = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
        assertTrue(Arrays.asList(names).contains(text(activity, R.id.tvnamazname)));
        // The three fields are joined so that any change in the countdown shows up after two
        // seconds.
        String before = text(activity, R.id.tvhrs) + text(activity, R.id.tvmin) + text(activity, R.id.tvsec);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(before, text(activity, R.id.tvhrs) + text(activity, R.id.tvmin) + text(activity, R.id.tvsec));
        // The time left is parsed back into seconds so the looper can be run just past zero.
        long left = Long.parseLong(text(activity, R.id.tvhrs)) * 3600 + Long.parseLong(text(activity, R.id.tvmin)) * 60 + Long.parseLong(text(activity, R.id.tvsec));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left + 2));
        // At zero the countdown to the next prayer starts.
        assertNotEquals("00", text(activity, R.id.tvhrs) + text(activity, R.id.tvmin));
    }

    @Test
    public void showsTheDayDuaFromTheData() {
        MainActivity activity = start();
        String[] names = activity.getResources().getStringArray(R.array.dua_names);
        // indexOf returns -1 when the shown name is not in the array, which the next check
        // rejects; k then checks that the other three fields come from the same row.
        int k = Arrays.asList(names).indexOf(text(activity, R.id.tvduaname));
        assertTrue(k >= 0);
        assertEquals(activity.getResources().getStringArray(R.array.dua_arabic)[k], text(activity, R.id.tvduaarabic));
        assertEquals(activity.getResources().getStringArray(R.array.dua_translations)[k], text(activity, R.id.tvduatranslation));
        assertEquals(activity.getResources().getStringArray(R.array.dua_references)[k], text(activity, R.id.tvduareference));
    }

    @Test
    public void prayerImageOpensTodaysFiveTimes() {
        MainActivity activity = start();
        activity.findViewById(R.id.prayerTime).performClick();
        NamazTimesActivity times = Robolectric.buildActivity(NamazTimesActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String[] lines = ((TextView) times.findViewById(R.id.tvTimes)).getText().toString().split("\n");
        assertEquals(5, lines.length);
        // Format 1 uses the AM/PM form, and Isha falls in the evening, so the last line ends in
        // "PM".
        assertTrue(lines[0].startsWith("Fajr") && lines[4].startsWith("Isha") && lines[4].endsWith("PM"));
    }

    @Test
    public void fajrLaterTodayStaysTodayEarlierMovesToTomorrow() {
        // In a zone where it is now 2 AM, at a longitude whose clock follows the sun, Fajr is next.
        TimeZone saved = TimeZone.getDefault();
        // Picks the zone where the local hour is now 2, kept in -11..12. At UTC 10: (26-10)%24=16,
        // (16+11)%24=3, 3-11=-8, so GMT-8 gives local 2. At UTC 0: 2, 13, 2, so GMT+2.
        int zone = ((26 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 + 11) % 24 - 11;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", zone)));
        // A longitude of zone*15 (for example -120 for GMT-8) puts solar noon near 12 local time,
        // so Fajr is still ahead at 2 AM.
        Fixes.give(24.8607, zone * 15);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Fajr", text(activity, R.id.tvnamazname));
        long now = System.currentTimeMillis();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 1);
        // The time is passed as unpadded "H:m". A time one minute ahead must resolve to today,
        // within the next minute.
        long next = activity.getFajarTimeinMili(later.get(Calendar.HOUR_OF_DAY) + ":" + later.get(Calendar.MINUTE));
        assertTrue(next > now && next <= now + 60000);
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MINUTE, -1);
        next = activity.getFajarTimeinMili(earlier.get(Calendar.HOUR_OF_DAY) + ":" + earlier.get(Calendar.MINUTE));
        // A time one minute past must roll over to tomorrow, between 23 and 24 hours ahead.
        assertTrue(next > now + 23 * 3600000L && next <= now + 24 * 3600000L);
        TimeZone.setDefault(saved);
    }

    /** The drawer moves as the screen is drawn, and nothing draws the host's screen by itself. */
    private static void slide(MainActivity activity) {
        // An off-screen 320x480 canvas is enough; each draw advances the drawer animation, and
        // idling 20 ms lets its next frame be posted. 50 rounds cover about one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void drawerOpensClosesAndItsItemsAct() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.ivNavBtn).performClick();
        slide(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // With the drawer open, Back should close it and leave the activity running.
        activity.onBackPressed();
        slide(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(activity.isFinishing());

        NavigationView nav = activity.findViewById(R.id.nav_view);
        ShadowActivity shadow = shadowOf(activity);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadow.getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        // The shared text must end with this app's store details query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.elberel.islamicapp"));

        // No app takes market:, only a browser takes http:.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checks on, starting an activity that nothing resolves throws. The rate
        // item can therefore succeed only through the http: browser set up above.
        shadowOf(activity.getApplication()).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("http://play.google.com/store/apps/details?id=com.elberel.islamicapp", shadow.getNextStartedActivity().getDataString());
        // Checks are switched off again so the later menu starts are not affected.
        shadowOf(activity.getApplication()).checkActivities(false);

        nav.getMenu().performIdentifierAction(R.id.nav_prayer, 0);
        assertEquals(NamazTimesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_qibla, 0);
        assertEquals(CompassActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configuringAsrNowStoresHanafiAndMovesAsrLater() {
        MainActivity activity = start();
        String asr = NamazTime.getPrayerTimes(activity, 0, 24.8607, 67.0011, 0).get("Asr");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("initial_configuration");
        dialog.getDialog().findViewById(R.id.btnConfigAsr).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // 102 is the request code the activity uses when it opens the settings screen from the
        // dialog.
        assertEquals(102, request.requestCode);
        assertEquals(1, request.intent.getIntExtra("card_index", -1));

        OnPrayerSettingActivity settings = Robolectric.buildActivity(OnPrayerSettingActivity.class, request.intent).setup().get();
        ListView choices = settings.findViewById(R.id.lvChoices);
        // Picks Asr position 1, stored as 1, which NamazTime turns into shadow factor 2. A longer
        // shadow is reached later in the afternoon.
        shadowOf(choices).performItemClick(1);
        assertTrue(settings.isFinishing());
        assertEquals(MainActivity.RESULT_OK, shadowOf(settings).getResultCode());
        // getPrayerTimes reads the preference again on each call, so this picks up the new
        // setting. Zero-padded "HH:mm" strings compare in time order, so the later Asr compares
        // greater.
        assertTrue(NamazTime.getPrayerTimes(activity, 0, 24.8607, 67.0011, 0).get("Asr").compareTo(asr) > 0);
    }
}
