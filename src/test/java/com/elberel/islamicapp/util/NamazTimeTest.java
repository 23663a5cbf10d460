/*
 * Checks NamazTime's daily prayer times against reference clock times within two minutes, across
 * the calculation method and Asr factor stored in MyPrefs. The computation reads the JVM default
 * time zone, so times() switches it per call, and restoreZone puts back the zone captured when the
 * test instance was made.
 */
package com.elberel.islamicapp.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NamazTimeTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private Map<String, String> times(String zoneId, int year, int month, int day, double latitude, double longitude) {
        TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, so April is passed as 4 and set as 3. The time of day
        // stays as of now.
        date.set(year, month - 1, day);
        return NamazTime.getRamzanCalendar(context, 0, latitude, longitude, 0, date);
    }

    /**
     * Converts both "HH:mm" strings to minutes of the day and allows a two-minute gap. For
     * example, 04:42 against 04:43 gives 282 - 283 = -1, which passes.
     */
    private static void near(String expected, String actual) {
        int minutes = Integer.parseInt(expected.substring(0, 2)) * 60 + Integer.parseInt(expected.substring(3))
                - Integer.parseInt(actual.substring(0, 2)) * 60 - Integer.parseInt(actual.substring(3));
        assertEquals(expected + " vs " + actual, 0, minutes, 2);
    }

    @Test
    public void matchesReferenceTimesPerMethodAndAsrFactor() {
        Map<String, String> karachi = times("Asia/Karachi", 2020, 4, 24, 24.8607, 67.0011);
        near("04:42", karachi.get("Fajr"));
        near("12:30", karachi.get("Dhuhr"));
        near("15:59", karachi.get("Asr"));
        near("18:59", karachi.get("Maghrib"));
        near("20:19", karachi.get("Isha"));

        // Stored settings apply to later calls. From here on, each Karachi Asr result reflects
        // factor 1, and it is 17:06 instead of 15:59.
        MyPrefs.getInstance(context).set(NamazTime.ASR_METHOD, 1);
        near("17:06", times("Asia/Karachi", 2020, 4, 24, 24.8607, 67.0011).get("Asr"));

        MyPrefs.getInstance(context).set(NamazTime.CALC_METHOD, 1);
        Map<String, String> london = times("Europe/London", 2020, 4, 24, 51.5074, -0.1278);
        near("03:26", london.get("Fajr"));
        near("20:13", london.get("Maghrib"));
        near("22:23", london.get("Isha"));
    }

    @Test
    public void highLatitudeSummerTakesASeventhOfTheNight() {
        // Sets the method itself rather than relying on another test's stored value.
        MyPrefs.getInstance(context).set(NamazTime.CALC_METHOD, 1);
        Map<String, String> london = times("Europe/London", 2020, 6, 21, 51.5074, -0.1278);
        near("03:40", london.get("Fajr"));
        near("22:24", london.get("Isha"));
    }
}
