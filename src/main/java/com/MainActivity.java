/*
 * Home screen activity that shows a banner ad, an optional native ad and an optional interstitial,
 * and wires the side drawer and menu buttons to a ClickHandler. In onCreate it reads a particle
 * mode string resource, keeps the matching live wallpaper component in componentToStart and
 * disables the other three through the PackageManager. On first run it also starts periodic alarms
 * and records that in shared preferences. The set-wallpaper button first shows the interstitial
 * when one is loaded, and closing that ad leads to setWallpaper. Otherwise the button goes to
 * setWallpaper directly, which hands componentToStart and disableComponents to ClickHandler.
 */
package com;

import android.app.Activity;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dorririx.ClickHandler;
import com.dorririx.LoadingScreen;
import com.valdario.AdapterWithAdMobNativeAd;
import com.valdario.AlarmService;
import com.valdario.CloverWallpaperActivity;
import com.valdario.R;
import com.valdario.RainWallpaperActivity;
import com.valdario.RandomWallpaperActivity;
import com.valdario.SnowWallpaperActivity;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {
    ImageView btnWallpapers, btnSetWallpaper, btnHamburger, btnClose,
            btnRateUs, btnFeedback, btnShare, btnMoreApps, btnSettings;
    RelativeLayout rlNativeAdHolder;
    DrawerLayout drawerLayout;
    TextView txtPrivacyPolicy, txtWithdrawConsent, txtWelcomeTo, txtTitle;

    private LoadingScreen mLoadingScreen;

    ClickHandler mClickHandler;

    public AdView mAdView;

    private InterstitialAd mInterstitialAd;
    ComponentName componentToStart;
    /**
     * Filled in onCreate in a fixed order (Random, Rain, Snow, Clover), because the mode check
     * removes entries by index; afterwards it holds only the components that were disabled.
     */
    ArrayList<ComponentName> disableComponents = new ArrayList<>();
    boolean nativeAdsAdded = false;
    /**
     * Posts the delayed reveal of the native ad; onDestroy clears its pending callbacks.
     */
    Handler nativeHandler = new Handler();
    /**
     * Kept only so onDestroy can release the native ad once it has loaded.
     */
    UnifiedNativeAd homeNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initializes the ads SDK before any native, interstitial or banner request below is made.
        MobileAds.initialize(this, getString(R.string.appID_adMob));

        rlNativeAdHolder = findViewById(R.id.rlNativeAdHolder);

        // The native ad is requested only when this boolean resource is true; otherwise setNative
        // never runs and the welcome texts stay visible.
        if (getResources().getBoolean(R.bool.nativeHome)) {
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.nativeHomeId))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            setNative(unifiedNativeAd);
                        }
                    })
                    .withAdListener(new AdListener() {
                        // Load failures are ignored, so the home screen keeps its title texts and
                        // the holder is not made visible.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }

        mLoadingScreen = new LoadingScreen(this, findViewById(R.id.loadingScreen));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.setWPinterstitialID));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Dismissing the interstitial continues to the wallpaper preview, so the ad sits
                // between the button press and setWallpaper.
                setWallpaper();
            }
        });

        // The frequency is a percentage: nextInt(100) yields 0..99, so with setWPFrequency 30 the
        // values 0..29 (30 of 100) trigger a load. A value of 0 never loads and 100 or more always
        // loads. When nothing loads, isLoaded stays false and the button skips the ad.
        int setWPFrequency = getResources().getInteger(R.integer.setWPFrequency);
        if (new Random().nextInt(100) < setWPFrequency) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        // The banner is optional in the layout, so this call and the lifecycle methods all guard
        // against a missing adView.
        if (mAdView != null) {
            mAdView.loadAd(adRequest);
        }

        rlNativeAdHolder = findViewById(R.id.rlNativeAdHolder);

        drawerLayout = findViewById(R.id.drawerLayout);
        btnHamburger = findViewById(R.id.btnHamburger);
        btnHamburger.setOnClickListener(this);
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        btnFeedback = findViewById(R.id.btnFeedback);
        btnFeedback.setOnClickListener(this);
        btnMoreApps = findViewById(R.id.btnMoreApps);
        btnMoreApps.setOnClickListener(this);
        btnSettings = findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(this);
        btnRateUs = findViewById(R.id.btnRateUs);
        btnRateUs.setOnClickListener(this);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        btnWallpapers = findViewById(R.id.btnWallpapers);
        btnWallpapers.setOnClickListener(this);
        btnSetWallpaper = findViewById(R.id.btnSetWallpaper);
        btnSetWallpaper.setOnClickListener(this);
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtPrivacyPolicy.setOnClickListener(this);
        txtPrivacyPolicy.setTextColor(getResources().getColor(R.color.privacyPolicyTextColorHome));
        txtWithdrawConsent = findViewById(R.id.txtWithdrawConsent);
        // ORs in the underline flag so the paint flags already set on the view are kept.
        txtWithdrawConsent.setPaintFlags(txtWithdrawConsent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtWithdrawConsent.setTextColor(getResources().getColor(R.color.privacyPolicyTextColorHome));
        txtWelcomeTo = findViewById(R.id.txtWelcomeTo);
        txtTitle = findViewById(R.id.txtTitle);

        //Class Constructors
        mClickHandler = new ClickHandler();

        // setting up particles mode and live wallpaper stuff
        disableComponents.add(new ComponentName(getApplicationContext(), RandomWallpaperActivity.class));
        // Index positions here must match the remove() calls below: Rain is 1, Snow 2, Clover 3.
        disableComponents.add(new ComponentName(getApplicationContext(), RainWallpaperActivity.class));
        disableComponents.add(new ComponentName(getApplicationContext(), SnowWallpaperActivity.class));
        disableComponents.add(new ComponentName(getApplicationContext(), CloverWallpaperActivity.class));

        // remove(index) both returns the chosen component and leaves the other three in the list.
        // For example, "snow" (case ignored) removes index 2, giving Snow as componentToStart and
        // leaving Random, Rain, Clover to disable. An unmatched mode leaves componentToStart null
        // and disables all four.
        if (getString(R.string.particles_mode).equalsIgnoreCase("RANDOM")) {
            componentToStart = disableComponents.remove(0);
        } else if (getString(R.string.particles_mode).equalsIgnoreCase("RAIN")) {
            componentToStart = disableComponents.remove(1);
        } else if (getString(R.string.particles_mode).equalsIgnoreCase("SNOW")) {
            componentToStart = disableComponents.remove(2);
        } else if (getString(R.string.particles_mode).equalsIgnoreCase("CLOVER")) {
            componentToStart = disableComponents.remove(3);
        }

        PackageManager packageManager = getApplicationContext().getPackageManager();

        // Runs on every onCreate; DONT_KILL_APP keeps the running process alive while component
        // states change.
        for (ComponentName name : disableComponents) {
            packageManager.setComponentEnabledSetting(
                    name,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
        }

        //first time set up periodic alarms for live wallpapers
        SharedPreferences preferences = getSharedPreferences("shared_preference", MODE_PRIVATE);

        // Defaults to true, so a fresh install schedules the alarms; the block below stores false
        // so it runs once.
        boolean firstTime = preferences.getBoolean("PrviPut", true);

        // The stored versionCode defaults to 1 and is written as 1, so this second test only
        // passes when a value below 1 was stored.
        if (firstTime || preferences.getInt("versionCode", 1) < 1) {
            AlarmService alarmService = new AlarmService(this);
            alarmService.startAlarm();

            // save to prefs
            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean("PrviPut", false);
            editor.putInt("versionCode", 1);
            // commit writes synchronously, so the flags are on disk before onCreate returns.
            editor.commit();
        }


    }

    /**
     * Called from the native loader callback. It swaps the welcome texts for the ad holder and
     * shows a progress bar in place of the ad view. It keeps the ad for later destruction and
     * reveals the populated ad after a delay.
     */
    public void setNative(UnifiedNativeAd nativeAd) {
        rlNativeAdHolder.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.INVISIBLE);
        txtWelcomeTo.setVisibility(View.INVISIBLE);

        UnifiedNativeAdView nativeAdView = rlNativeAdHolder.findViewById(R.id.nativeContainer);
        ProgressBar progressBarP = rlNativeAdHolder.findViewById(R.id.progressBarP);

        progressBarP.setVisibility(View.VISIBLE);
        nativeAdView.setVisibility(View.INVISIBLE);
        homeNativeAd = nativeAd;
        // The delay is 1 * 1000L, one second, measured from the ad's arrival; onDestroy removes it
        // if the activity goes first.
        nativeHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        progressBarP.setVisibility(View.GONE);
                        nativeAdView.setVisibility(View.VISIBLE);

                        AdapterWithAdMobNativeAd.NativeAdSettings adSettings = new AdapterWithAdMobNativeAd.NativeAdSettings();
                        adSettings.setBgdColor(getResources().getColor(R.color.first_screen_native_background_color));
                        adSettings.setTitleColor(getResources().getColor(R.color.first_screen_native_title_text_color));
                        adSettings.setCtaBgdColor(getResources().getColor(R.color.first_screen_native_action_button_background_color));
                        adSettings.setCtaStrokeColor(getResources().getColor(R.color.first_screen_native_action_button_stroke_color));
                        adSettings.setCtaTextColor(getResources().getColor(R.color.first_screen_native_action_button_text_color));


                        // Fills the ad view with the loaded ad, using the colors gathered from
                        // resources just above.
                        AdapterWithAdMobNativeAd.populateNativeAdView(MainActivity.this, nativeAdView, nativeAd, adSettings);
                    }
                }, 1 * 1000L);
    }

    @Override
    public void onBackPressed() {
        // Stops the loading screen before the activity is left, so it does not remain running
        // behind the next screen.
        mLoadingScreen.stopAndHideLoading();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Also covers the activity leaving the foreground by other means than the back button.
        mLoadingScreen.stopAndHideLoading();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Drops a still-pending reveal so it cannot touch views of a destroyed activity, then
        // releases the native ad itself.
        nativeHandler.removeCallbacksAndMessages(null);
        if (homeNativeAd != null) {
            homeNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btnHamburger:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.btnClose:
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.btnFeedback:
                mClickHandler.onFeedbackClicked(this);
                break;
            case R.id.btnMoreApps:
                mClickHandler.onMoreAppsClicked(this);
                break;
            case R.id.btnSettings:
                mClickHandler.onSettingsClicked(this);
                break;
            case R.id.btnRateUs:
                mClickHandler.onRateUsClicked(this);
                break;
            case R.id.btnShare:
                mClickHandler.onShareClicked(this);
                break;
            case R.id.btnWallpapers:
                // A new WallpapersHandler is created on each click; no instance is kept between
                // clicks.
                new WallpapersHandler().handleWallpapers(this);
                break;
            case R.id.btnSetWallpaper:
                // isLoaded is false when no load was requested, or when a load is still running or
                // failed. In all of those cases the wallpaper flow starts without an ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    setWallpaper();
                }
                break;
            case R.id.txtPrivacyPolicy:
                mClickHandler.onPrivacyPolicyClicked(this);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the component chosen in onCreate together with the list of disabled ones;
     * componentToStart is null when the mode string matched none of the four cases.
     */
    private void setWallpaper() {
        mClickHandler.goToLWPPreview(this, componentToStart, disableComponents);
    }

}
