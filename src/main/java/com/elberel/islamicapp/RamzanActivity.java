/*
 * Shows a day-by-day list of Fajr and Maghrib times, plus the city name, for a fixed span of days
 * at the device location. Like the home screen, it reuses or adds a LocationHelper under
 * "location_fragment" and asks it for a location on resume while none is held. onLocationChanged
 * stores the location and then builds the rows through getRamadanDates, which reads that stored
 * location, so the store must come first. It then sets a new RamzanAdapter and reverse-geocodes
 * the location to fill the city text.
 */
package com.elberel.islamicapp;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberel.islamicapp.prayertime.fragment.LocationHelper;
import com.elberel.islamicapp.util.NamazTime;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class RamzanActivity extends AppCompatActivity implements LocationHelper.LocationCallback {

    RecyclerView mRecyclerView;
    TextView mCityText;
    RamzanAdapter ramzanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramzan);

        mLocationHelper = (LocationHelper)
                getFragmentManager().findFragmentByTag("location_fragment");
        if (mLocationHelper == null) {
            mLocationHelper = LocationHelper.newInstance();
            getFragmentManager()
                    .beginTransaction()
                    .add(mLocationHelper, "location_fragment")
                    .commit();
        }




        mCityText = findViewById(R.id.idCity);
        mRecyclerView = findViewById(R.id.rvcalendar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(RamzanActivity.this));
    }
    /**
     * Both ends are inclusive: the loop runs while the day is not after the end. For example, a
     * start on the 1st and an end on the 3rd of a month give three rows. Each row's times come
     * from NamazTime.getRamzanCalendar for that day and are looked up by the localized prayer
     * names.
     */
    private ArrayList<Ramadan> getRamadanDates(String startDate, String endDate) {
        ArrayList<Ramadan> dates = new ArrayList<Ramadan>();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Boolean isToday = false;
        Date startingDate = null;
        Date endingDate = null;

        try {
            startingDate = df.parse(startDate);
            endingDate = df.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(startingDate);

        Calendar endingDateCalendar = Calendar.getInstance();
        endingDateCalendar.setTime(endingDate);


        Date date1 = new Date();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        while (dateCalendar.after(endingDateCalendar) == false) {
            LinkedHashMap<String, String> linkedHashMap = NamazTime.getRamzanCalendar(this, 0, mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1, dateCalendar);
            String fajr = linkedHashMap.get(getResources().getString(R.string.fajr));
            String maghrib = linkedHashMap.get(getResources().getString(R.string.maghrib));

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String strDate = sdf.format(dateCalendar.getTime());

            // Comparing formatted day strings ignores the time of day, so only the row for the
            // current date is flagged.
            if (strDate.equalsIgnoreCase(sdf.format(cal1.getTime()))) {
                isToday = true;
            } else {
                isToday = false;
            }
            dates.add(new Ramadan(strDate, fajr, maghrib, isToday));

            // Increasing date by 1.
            // And same steps will be repeated till end date will be reached.
            dateCalendar.add(Calendar.DATE, 1);
        }

        return dates;
    }

    private void fetchLocation() {
        if (mLocationHelper != null) {
            mLocationHelper.checkLocationPermissions();
        }
    }

    private Location mLastLocation = null;
    private LocationHelper mLocationHelper;


    @Override
    public void onLocationSettingsFailed() {

    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        // Rows are rebuilt and a new adapter is set each time a location arrives.
        ArrayList<Ramadan> dates = this.getRamadanDates("2020-04-24", "2020-05-25");

        ramzanAdapter = new RamzanAdapter(dates,this);
        mRecyclerView.setAdapter(ramzanAdapter);

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Only the first address's locality is used. No result, or an IOException, leaves the
            // city text as it was.
            addresses = geocoder.getFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1); // Here 1 represent max location result to returned
            if (addresses != null && !addresses.isEmpty()) {
                mCityText.setText(addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLastLocation == null) {
            fetchLocation();
        }
    }

    @Override
    protected void onDestroy() {
        mLastLocation = null;
        super.onDestroy();
    }

    /**
     * Delegates to onBackPressed. The View parameter gives it the signature a layout onClick
     * handler needs.
     */
    public void BackPress(View view) {
        onBackPressed();
    }
}
