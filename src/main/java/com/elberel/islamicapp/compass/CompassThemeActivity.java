/*
 * Lets the user pick a compass theme from a two-column grid, and shows a banner ad and an
 * interstitial ad. ThemeAdapter receives the themes array from the implemented util Constants
 * interface and the onClicklistener callback; tapping a theme runs that callback, which shows the
 * interstitial only if it has finished loading. Back, whether from the system key or the back
 * view, starts CompassActivity and finishes this screen.
 */
package com.elberel.islamicapp.compass;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberel.islamicapp.R;
import com.elberel.islamicapp.compass.listener.OnClicklistener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The themes array passed to the adapter comes from com.elberel.islamicapp.util.Constants, not
 * from this package's Constants class.
 */
public class CompassThemeActivity extends AppCompatActivity implements com.elberel.islamicapp.util.Constants {


  ThemeAdapter themeAdapter;
  RecyclerView recyclerView;
  private AdView adView;

  private FrameLayout adContainerView;


  InterstitialAd interstitialAd;

  OnClicklistener onClicklistener = new OnClicklistener() {
    @Override
    public void onClick() {

      // The interstitial loads asynchronously from onCreate; a tap before it has loaded shows
      // nothing.
      if (interstitialAd.isLoaded()) {
        interstitialAd.show();
      }

    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_compass_theme);


    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
    interstitialAd.loadAd(new AdRequest.Builder().build());


    adContainerView = findViewById(R.id.banner_container);

    adView = new AdView(this);
    adView.setAdUnitId(getString(R.string.banner_id));

    // The view is added to its container first and given its size later in loadBanner, because an
    // AdView needs its size set before loadAd is called.
    adContainerView.addView(adView);
    loadBanner();

    recyclerView = findViewById(R.id.rvThemes);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    themeAdapter = new ThemeAdapter(this, themes, onClicklistener);
    recyclerView.setAdapter(themeAdapter);

    findViewById(R.id.idback).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  private void loadBanner() {
    // Initiate a generic request to load it with an ad.

    AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        .build();

    AdSize adSize = getAdSize();
    // Set the adaptive ad size on the ad view.
    adView.setAdSize(adSize);
    adView.loadAd(adRequest);

  }

  // Determine the screen width (less decorations) to use for the ad width.
  private AdSize getAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;

    // Converts pixels to density-independent units: 1080 px at density 3.0 gives an ad width of
    // 360.
    int adWidth = (int) (widthPixels / density);

    // Asks for an adaptive banner whose height suits that width in the current orientation.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent(CompassThemeActivity.this, CompassActivity.class);
    // Back reopens CompassActivity above the earlier screens. CLEAR_TASK has no effect without
    // NEW_TASK, so the main screen stays below it.
    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    // Finishes this screen so it is not left behind the new CompassActivity.
    finish();
  }

}
