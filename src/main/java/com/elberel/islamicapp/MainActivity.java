/*
 * Home screen that links to the prayer time, compass, Ramadan calendar and tasbeeh screens and
 * counts down to the next prayer at the device location. On first launch it shows an initial
 * configuration dialog. It loads an interstitial ad and a native ad, and shows one daily word. A
 * headless LocationHelper fragment, registered under the tag "location_fragment", is asked for a
 * location on resume whenever none is held. Its onLocationChanged callback gets the day's prayer
 * times from NamazTime, picks the next prayer and runs a one-second CountDownTimer. When that
 * timer finishes it calls onLocationChanged again to move on to the following prayer.
 * mLastLocation and countDownTimer are shared between these callbacks and are cleared in
 * onDestroy.
 */
package com.elberel.islamicapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elberel.islamicapp.compass.CompassActivity;
import com.elberel.islamicapp.db.DailyWordGenerator;
import com.elberel.islamicapp.db.DuaModel;
import com.elberel.islamicapp.prayertime.NamazTimesActivity;
import com.elberel.islamicapp.prayertime.OnPrayerSettingActivity;
import com.elberel.islamicapp.prayertime.fragment.InitialConfigurationFragment;
import com.elberel.islamicapp.prayertime.fragment.LocationHelper;
import com.elberel.islamicapp.util.Constants;
import com.elberel.islamicapp.util.MyPrefs;
import com.elberel.islamicapp.util.NamazTime;
import com.elberel.islamicapp.util.ScreenUtils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Constants, InitialConfigurationFragment.OnOptionSelectedListener, LocationHelper.LocationCallback, NavigationView.OnNavigationItemSelectedListener {

    ImageView ivPrayerTime, ivQiblaCompass, ivNavBtn;

    TextView tvNamazname, tvHrs , tvMin, tvSec;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * One ad instance is loaded in onCreate and shared by ShowCalendar and openTasbeeh, which each
     * replace its listener.
     */
    InterstitialAd interstitialAd;
    /**
     * At most one countdown is kept. onLocationChanged cancels the old one before starting a new
     * one, and onDestroy cancels it.
     */
    CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyPrefs myPrefs = MyPrefs.getInstance(this);
        // The flag is written before the dialog is shown, so the dialog appears on the first
        // launch only, even if it is dismissed without a choice.
        if (!myPrefs.getBoolean("app_init")) {
            myPrefs.set("app_init", true);
            new InitialConfigurationFragment().show(getSupportFragmentManager(), "initial_configuration");
        }

        setContentView(R.layout.activity_main);
        ScreenUtils.lockOrientation(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Looks up the helper under its tag first, so an activity recreated by the framework
        // reuses the restored fragment instead of adding a second one. This uses the platform
        // fragment manager, not the support one.
        mLocationHelper = (LocationHelper)
                getFragmentManager().findFragmentByTag("location_fragment");
        if (mLocationHelper == null) {
            mLocationHelper = LocationHelper.newInstance();
            getFragmentManager()
                    .beginTransaction()
                    .add(mLocationHelper, "location_fragment")
                    .commit();
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);




        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        ivNavBtn = findViewById(R.id.ivNavBtn);
        ivNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side must match the drawer's layout gravity; onBackPressed checks and closes
                // the same side.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        ivPrayerTime = findViewById(R.id.prayerTime);
        ivPrayerTime.setOnClickListener(this);
        ivQiblaCompass = findViewById(R.id.compass);
        ivQiblaCompass.setOnClickListener(this);



        tvNamazname = findViewById(R.id.tvnamazname);
        tvHrs = findViewById(R.id.tvhrs);
        tvMin = findViewById(R.id.tvmin);
        tvSec = findViewById(R.id.tvsec);

        showDailyWord();
        loadNativeAd();

    }

    /**
     * Only the first generated model is shown. A null or empty list leaves the four text views as
     * the layout defines them.
     */
    private void showDailyWord(){
        ArrayList<DuaModel> models = DailyWordGenerator.generate(getApplicationContext());
        TextView tvDailyWordName = findViewById(R.id.tvduaname);
        TextView tvDailyWordArabic = findViewById(R.id.tvduaarabic);
        TextView tvDailyWordTranslation = findViewById(R.id.tvduatranslation);
        TextView tvDailyWordReference = findViewById(R.id.tvduareference);
        if (models!=null && models.size()>0) {
                tvDailyWordName.setText(models.get(0).getDuaname());
                tvDailyWordArabic.setText(models.get(0).getDuaarabic());
                tvDailyWordTranslation.setText(models.get(0).getDuatranslation());
                tvDailyWordReference.setText(models.get(0).getDuareference());
        }

    }

    /**
     * The template view is made visible only after a native ad arrives. Load failures are ignored,
     * so the view then keeps its layout visibility.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_id));
        builder.forUnifiedNativeAd(ad -> {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.white))).build();
            TemplateView template = findViewById(R.id.my_template);
            template.setVisibility(View.VISIBLE);
            template.setStyles(styles);
            template.setNativeAd(ad);
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is requested only while none is held. onDestroy clears it.
        if (mLastLocation == null) {
            fetchLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick from writing to the views and stops onFinish from
        // restarting the countdown after the screen is gone.
        mLastLocation = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The result comes back through onActivityResult under code 102, where RESULT_OK calls
     * onUseDefaultSelected.
     */
    private void startOnboardingFor(int cardIndex) {
        Intent i = new Intent(getApplicationContext(), OnPrayerSettingActivity.class);
        i.putExtra("card_index", cardIndex);
        startActivityForResult(i, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 102 comes from startOnboardingFor. For 106, RESULT_CANCELED closes this screen.
        if (requestCode == LocationHelper.REQUEST_LOCATION_SETTINGS) {
            if (resultCode != RESULT_OK) {
                onLocationSettingsFailed();
            } else {
                fetchLocation();
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                onUseDefaultSelected();
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else {
            // Request codes not handled above are passed to the base class for its own dispatch.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /** Retrieves the user current location from the location helper. */
    private void fetchLocation() {
        if (mLocationHelper != null) {
            mLocationHelper.checkLocationPermissions();
        }
    }

    /**
     * Set only by onLocationChanged. It is read again by the countdown's onFinish, and while it is
     * non-null onResume asks for no new location.
     */
    private Location mLastLocation = null;
    private LocationHelper mLocationHelper;

    @Override
    public void onLocationSettingsFailed() {
    }

    /** Shows a countdown to the next prayer for the new location. */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        Log.e("TAG", "onLocationChanged: " + location.getLatitude());
        if(mLastLocation != null) {
            // The returned map is keyed by the localized prayer names, so each lookup below uses
            // the same string resources as the keys.
            LinkedHashMap<String, String> linkedHashMap = NamazTime.getPrayerTimes(this, 0, mLastLocation.getLatitude(), mLastLocation.getLongitude(), 0);
            // Fajr is the next one (today's before it, else tomorrow's); the other four are today's.
            long Fajar = getFajarTimeinMili(linkedHashMap.get(getResources().getString(R.string.fajr)));
            long Dhuhar = getPrayerTimeinMili(linkedHashMap.get(getResources().getString(R.string.dhuhr)));
            long Asar = getPrayerTimeinMili(linkedHashMap.get(getResources().getString(R.string.asr)));
            long Maghrib = getPrayerTimeinMili(linkedHashMap.get(getResources().getString(R.string.maghrib)));
            long Isha = getPrayerTimeinMili(linkedHashMap.get(getResources().getString(R.string.isha)));

            NamazTime.getPrayerTimes(this, 0, mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1);

            Date date1 = new Date();
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            long timeMilli = cal1.getTimeInMillis();
            // This stays -1 when none of the five branches below matches the current time.
            long remainingTime = -1;
            // Example: Isha at 20:30, now 23:00, Fajr "05:00". Fajar is tomorrow 05:00, which is
            // later than now, and now is after Isha, so Fajr is chosen with 6 h remaining. At
            // 03:00 today's 05:00 is still ahead, and it is earlier than Dhuhr, so Fajr is chosen
            // with 2 h remaining.
            if (Fajar > cal1.getTimeInMillis() && (timeMilli > Isha || Fajar < Dhuhar)) {
                tvNamazname.setText(getResources().getText(R.string.fajr));
                remainingTime = Fajar - timeMilli;
            }else if (Dhuhar > cal1.getTimeInMillis() && timeMilli < Asar) {
                tvNamazname.setText(getResources().getText(R.string.dhuhr));
                remainingTime = Dhuhar - timeMilli;

            }else if (Asar > cal1.getTimeInMillis() && timeMilli < Maghrib) {
                tvNamazname.setText(getResources().getText(R.string.asr));
                remainingTime = Asar - timeMilli;

            }else if (Maghrib > cal1.getTimeInMillis() && timeMilli < Isha) {
                tvNamazname.setText(getResources().getText(R.string.maghrib));
                remainingTime = Maghrib - timeMilli;

            }else if (Isha > cal1.getTimeInMillis() && timeMilli > Maghrib) {
                tvNamazname.setText(getResources().getText(R.string.isha));
                remainingTime = Isha - timeMilli;


            }
            // Splits the remaining time into h/m/s. For example, 3,725,000 ms gives 1 h, 62 - 60 =
            // 2 min, and 3725 - 3720 = 5 s. The earlier countdown is cancelled so only one runs.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The timer ticks about once per second on the thread that created it, which is the
            // main thread here, so the text views can be updated directly.
            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Hours are the whole-hour part of the remaining time and are not wrapped, so
                    // anything above a day shows as 24 or more.
                    tvHrs.setText(String.format("%d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                    tvMin.setText(String.format("%d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
                    tvSec.setText(String.format("%d",
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // Starts the countdown to the prayer after this one.
                    onLocationChanged(mLastLocation);
                }
            }.start();

        }


    }

    /**
     * Takes "H:MM", optionally followed by a space and a suffix, e.g. "13:05 pm" gives hour 13,
     * minute 5. The suffix is dropped and the hour is used as HOUR_OF_DAY. The result is today's
     * date at that time with seconds set to 0 and the current milliseconds kept. Null throws
     * NullPointerException, and a string without ':' throws ArrayIndexOutOfBoundsException.
     */
    public long getPrayerTimeinMili(String prayerTime) {
        Log.e("TAG", "onLocationChanged: " + prayerTime);
        String parts[] = prayerTime.split(":");
        String part1 = parts[0];
        String part2 = parts[1];
        String part3[] = part2.split(" ");
        String part4 = part3[0];
        Date date1 = new Date();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        int hour = Integer.parseInt(part1);
        int minute = Integer.parseInt(part4);
        cal1.set(Calendar.HOUR_OF_DAY, hour);
        cal1.set(Calendar.MINUTE, minute);
        cal1.set(Calendar.SECOND, 0);
        return cal1.getTimeInMillis();
    }
    /**
     * Same parsing as getPrayerTimeinMili, but a time not after the current time is moved one day
     * ahead, so the result is the next Fajr.
     */
    public long getFajarTimeinMili(String prayerTime) {
        Log.e("TAG", "onLocationChanged: " + prayerTime);
        String parts[] = prayerTime.split(":");
        String part1 = parts[0];
        String part2 = parts[1];
        String part3[] = part2.split(" ");
        String part4 = part3[0];
        Date date1 = new Date();
        Calendar calFajar = Calendar.getInstance();
        Calendar calCurrent = Calendar.getInstance();
        calCurrent.setTime(date1);
        calFajar.setTime(date1);

        int hour = Integer.parseInt(part1);
        int minute = Integer.parseInt(part4);
        calFajar.set(Calendar.HOUR_OF_DAY, hour);
        calFajar.set(Calendar.MINUTE, minute);
        calFajar.set(Calendar.SECOND, 0);
        // A time equal to now also counts as passed. Example: now 06:10 and input "05:02" gives
        // tomorrow at 05:02, while now 04:00 keeps today's 05:02.
        if (!calFajar.after(calCurrent)){
            calFajar.add(Calendar.DATE, 1);
        }
        return calFajar.getTimeInMillis();
    }



    @Override
    public void onUseDefaultSelected() {


    }

    /** Opens the prayer setting screen for the given card. */
    @Override
    public void onConfigNowSelected(int cardIndex) {
        startOnboardingFor(cardIndex);
    }

    @Override
    public void onClick(View v) {

        // A new animation fading from full to 0.8 alpha is made for each click and run on the
        // tapped view before the next screen is started.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.8f);

        // Only the two image views are registered with this listener; any other id falls through
        // without action.
        switch (v.getId()) {
            case R.id.prayerTime: {
                v.startAnimation(alphaAnimation);
                startActivity(new Intent(this, NamazTimesActivity.class));
                break;
            }
            case R.id.compass: {
                v.startAnimation(alphaAnimation);
                startActivity(new Intent(this, CompassActivity.class));
                break;
            }
        }

    }
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The prayer and qibla items reuse the image buttons through performClick, so they get the
        // same animation and launch path. Returning true for every id, including unmatched ones,
        // marks the item as selected.
        switch (item.getItemId()) {
            case R.id.nav_share:
                ShareApp();
                break;
            case R.id.nav_rate:
                RateApp();
                break;
            case R.id.nav_privacy:
                PrivacyApp();
                break;
            case R.id.nav_prayer:
                ivPrayerTime.performClick();
                break;
            case R.id.nav_qibla:
                ivQiblaCompass.performClick();
                break;
        }
        return true;
    }

    public void ShareApp() {
        Intent sendIntent = new Intent();
        // Sends plain text that includes this app's package name, so any app that handles
        // ACTION_SEND with text/plain can be chosen.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey check out my app at: https://play.google.com/store/apps/details?id="
                        + this.getPackageName());
        sendIntent.setType("text/plain");

        this.startActivity(sendIntent);
    }

    public void RateApp() {
        // A market: URI is tried first. If no app handles it, ActivityNotFoundException switches
        // to the store page over http in a browser.
        Uri link = Uri.parse("market://details?id=" + getPackageName());
        Intent linkedIntent = new Intent(Intent.ACTION_VIEW, link);
        linkedIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(linkedIntent);
        } catch (ActivityNotFoundException e) {
            Uri weblink = Uri
                    .parse("http://play.google.com/store/apps/details?id=" + getPackageName());
            Intent webInt = new Intent(Intent.ACTION_VIEW, weblink);
            startActivity(webInt);
        }
    }

    public void PrivacyApp() {
        Uri link = Uri.parse("https://privacy.example/");
        // The fallback opens the same address without the extra flags. An
        // ActivityNotFoundException there is not caught.
        Intent linkedIntent = new Intent(Intent.ACTION_VIEW, link);
        linkedIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(linkedIntent);
        } catch (ActivityNotFoundException e) {
            Uri weblink = Uri
                    .parse("https://privacy.example/");
            Intent webInt = new Intent(Intent.ACTION_VIEW, weblink);
            startActivity(webInt);
        }
    }

    public void ShowCalendar(View view) {

        // A loaded ad is shown, and the listener set below opens RamzanActivity when the ad
        // closes; otherwise the screen opens at once. The listener is replaced on every call, so
        // after closing, the screen of the latest caller opens.
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
        }else {
            startActivity(new Intent(this, RamzanActivity.class));
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(MainActivity.this, RamzanActivity.class));
            }
        });

    }

    public void openTasbeeh(View view) {
        // Same flow as ShowCalendar, but the screen opened is TasbeehActivity. Both methods share
        // one ad and one listener slot.
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
        }else {
            startActivity(new Intent(MainActivity.this, TasbeehActivity.class));
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(MainActivity.this, TasbeehActivity.class));
            }
        });

    }
}
