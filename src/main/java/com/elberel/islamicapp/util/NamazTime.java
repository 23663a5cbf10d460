package com.elberel.islamicapp.util;

import android.content.Context;

import com.elberel.islamicapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Prayer times from the sun's position. Fajr and Isha are when the sun is the method's angle below
 * the horizon, Asr when a shadow is its object's length times the Asr factor plus the noon shadow.
 */
public class NamazTime {

    public static final String CALC_METHOD = "calc_method";
    public static final String ASR_METHOD = "asr_method";

    /** Fajr and Isha angles, in the order of R.array.calculation_methods; Isha 0 is 90 min after Maghrib. */
    private static final double[][] METHODS = {{18, 18}, {18, 17}, {15, 15}, {19.5, 17.5}, {18.5, 0}};

    private static final long J2000_MILLIS = 946728000000L;
    private static final double SUNSET_ANGLE = 0.833;

    public static LinkedHashMap<String, String> getPrayerTimes(Context context, int dayOffset, double latitude, double longitude, int timeFormat) {
        return getRamzanCalendar(context, dayOffset, latitude, longitude, timeFormat, Calendar.getInstance());
    }

    /** Times for date plus dayOffset; timeFormat 0 gives "HH:mm", 1 "hh:mm AM". */
    public static LinkedHashMap<String, String> getRamzanCalendar(Context context, int dayOffset, double latitude, double longitude, int timeFormat, Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.add(Calendar.DATE, dayOffset);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        long midnightUtc = utc.getTimeInMillis();

        // Sun's declination and equation of time at local noon.
        double d = (midnightUtc - J2000_MILLIS) / 86400000.0 + 0.5 - longitude / 360;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double decl = Math.asin(Math.sin(e) * Math.sin(l));
        double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double eqt = q / 15 - ra;
        eqt -= 24 * Math.floor(eqt / 24 + 0.5);

        double lat = Math.toRadians(latitude);
        MyPrefs prefs = MyPrefs.getInstance(context);
        double[] method = METHODS[prefs.getInt(CALC_METHOD, 0)];
        int asrFactor = prefs.getInt(ASR_METHOD, 0) + 1;

        // Hours in UT.
        double dhuhr = 12 - eqt - longitude / 15;
        double sunrise = dhuhr - hourAngle(SUNSET_ANGLE, lat, decl);
        double maghrib = dhuhr + hourAngle(SUNSET_ANGLE, lat, decl);
        double asr = dhuhr + hourAngle(-Math.toDegrees(Math.atan(1 / (asrFactor + Math.tan(Math.abs(lat - decl))))), lat, decl);
        double fajr = dhuhr - hourAngle(method[0], lat, decl);
        double isha = method[1] == 0 ? maghrib + 1.5 : dhuhr + hourAngle(method[1], lat, decl);
        // Where the sun never gets that low, Fajr and Isha are a seventh of the night from it.
        double night = 24 - (maghrib - sunrise);
        if (Double.isNaN(fajr)) {
            fajr = sunrise - night / 7;
        }
        if (Double.isNaN(isha)) {
            isha = maghrib + night / 7;
        }

        SimpleDateFormat format = new SimpleDateFormat(timeFormat == 0 ? "HH:mm" : "hh:mm a", Locale.US);
        int[] names = {R.string.fajr, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.isha};
        double[] hours = {fajr, dhuhr, asr, maghrib, isha};
        LinkedHashMap<String, String> times = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            times.put(context.getString(names[i]), format.format(new Date(midnightUtc + Math.round(hours[i] * 60) * 60000)));
        }
        return times;
    }

    /** Hours from noon until the sun is angle degrees below the horizon; NaN if it never is. */
    private static double hourAngle(double angle, double lat, double decl) {
        double cos = (-Math.sin(Math.toRadians(angle)) - Math.sin(decl) * Math.sin(lat)) / (Math.cos(decl) * Math.cos(lat));
        return Math.toDegrees(Math.acos(cos)) / 15;
    }
}
