/*
 * Robolectric tests that open the Ramadan calendar screen through MainActivity and check its day
 * list, the Sehr and Iftar times and the city heading. The nested shadow replaces Geocoder so that
 * a reverse lookup returns one address named after the static city, or no address when city is
 * null. Each test must set city before calling open(), because the screen looks up its heading
 * during setup.
 */
package com.elberel.islamicapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberel.islamicapp.util.NamazTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RamzanActivityTest.CityGeocoder.class)
public class RamzanActivityTest {

    /** The host's geocoder, answering the city set here, if any. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so the value stays set between tests. Each test assigns it first, so an earlier
         * test cannot leak its city into a later one.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> addresses = new ArrayList<>();
            // A null city gives an empty list. cityKeepsItsTextWithoutAnAddress relies on this "no
            // address" path.
            if (city != null) {
                Address address = new Address(Locale.US);
                address.setLocality(city);
                addresses.add(address);
            }
            return addresses;
        }
    }

    private RamzanActivity open() {
        // These are the Karachi coordinates. The expected times below are computed from the same
        // pair, so they must stay in step with this call.
        Fixes.give(24.8607, 67.0011);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.ShowCalendar(null);
        // The screen is built from the intent that ShowCalendar started, so it gets whatever
        // extras MainActivity puts on that launch.
        return Robolectric.buildActivity(RamzanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void listsEveryDayWithSehrIftarAndTheCity() {
        CityGeocoder.city = "Karachi";
        RamzanActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rvcalendar);
        RamzanAdapter adapter = (RamzanAdapter) list.getAdapter();
        // 32 rows cover 24 April to 25 May 2020 inclusive (7 April days plus 25 May days). Row 0
        // is the first day and row 31 is the last.
        assertEquals(32, adapter.getItemCount());
        RamzanAdapter.MyViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("24-04-2020", text(row.txtdate));
        adapter.onBindViewHolder(row, 31);
        assertEquals("25-05-2020", text(row.txtdate));
        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.MAY, 25);
        // The expected times for the last row are recomputed with NamazTime on the same date and
        // coordinates. The test therefore checks the binding, not fixed clock values.
        Map<String, String> times = NamazTime.getRamzanCalendar(activity, 0, 24.8607, 67.0011, 1, day);
        assertEquals(times.get("Fajr"), text(row.txtsehr));
        assertEquals(times.get("Maghrib"), text(row.txtiftar));
        assertEquals("Karachi", text(activity.findViewById(R.id.idCity)));
        activity.BackPress(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityKeepsItsTextWithoutAnAddress() {
        CityGeocoder.city = null;
        assertEquals("Ramadan calendar", text(open().findViewById(R.id.idCity)));
    }
}
