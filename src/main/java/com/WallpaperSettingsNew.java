/*
 * Shows the live-wallpaper settings screen as a list of rows: a wallpapers button, parallax and
 * particles on/off switches, and speed and density rows that open popups. onCreate prepares two
 * interstitial ads and a banner, then setData fills mData from SharedPreferences and gives it to
 * SettingsAdapter. Row taps come back through onItemClick, which flips and saves a switch, opens a
 * popup, or hands off to WallpapersHandler. Leaving the screen through the back button or back key
 * shows the exit interstitial when one is loaded, and closing that ad is what finishes the
 * activity.
 */
package com;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaTor.CustomPopupDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorririx.ClickHandler;
import com.dorririx.Constants;
import com.valdario.DensityPopupDialog;
import com.valdario.R;
import com.valdario.SettingsAdapter;
import com.valdario.SpeedPopupDialog;
import com.models.RegularItem;
import com.models.SwitcherItem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Receives row clicks from SettingsAdapter through IItemListener.onItemClick, keyed by the
 * Constants item ids.
 */
public class WallpaperSettingsNew extends Activity
        implements SettingsAdapter.IItemListener
{
    /**
     * Opened in onCreate before setData, which reads the switch defaults from it.
     */
    SharedPreferences preferences;
    /**
     * Kept as fields so onStop can dismiss whichever popup is still open; each stays null until
     * its row is first tapped.
     */
    DensityPopupDialog densityPopupDialog;
    SpeedPopupDialog speedPopupDialog;
    /**
     * Row models in display order, mixing RegularItem and SwitcherItem; onItemClick and
     * findPositionForID index into this same list the adapter shows.
     */
    ArrayList<Object> mData = new ArrayList<>();
    RecyclerView mRecyclerView;
    SettingsAdapter mSettingsAdapter;
    TextView txtPrivacyPolicy;
    TextView txtWithdrawConsent;
    ImageView btnBack;
    /**
     * Loaded only on some openings and shown on exit; its onAdClosed finishes the activity.
     */
    private InterstitialAd mExitInterstitial;
    /**
     * Shown after OK in the speed or density popup and reloaded after every close, so it can
     * appear again later in the session.
     */
    private InterstitialAd mPopUpOkInterstitial;
    public AdView mAdView;
    boolean nativeAdSpeedAdded;
    boolean nativeAdDensityAdded;
    ArrayList<Integer> nativePositions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        mExitInterstitial = new InterstitialAd(this);
        mExitInterstitial.setAdUnitId(getString(R.string.exitSettingsinterstitialID));

        mExitInterstitial.setAdListener(new AdListener() {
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
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Closing the exit ad ends the screen, so a shown ad stands in for the direct
                // finish() call in the back handlers.
                finish();
            }

            @Override
            public void onAdClicked()
            {

            }
        });

        Random random = new Random();
        // showAd falls in 0..99, so a frequency resource of 30 loads the exit ad on about 30 of
        // every 100 openings; with 0 it never loads and both back paths finish at once.
        int showAd = random.nextInt(100);

        if(showAd < getResources().getInteger(R.integer.exitSettingsFrequency))
            mExitInterstitial.loadAd(new AdRequest.Builder().build());

        mPopUpOkInterstitial = new InterstitialAd(this);
        mPopUpOkInterstitial.setAdUnitId(getString(R.string.okPopinterstitialID));
        mPopUpOkInterstitial.setAdListener(new AdListener() {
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
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Reloads after each close; without this the ad could show only once per activity
                // instance.
                mPopUpOkInterstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked()
            {

            }
        });
        // Unlike the exit ad, this one always loads; the frequency check happens later, when OK is
        // tapped.
        mPopUpOkInterstitial.loadAd(new AdRequest.Builder().build());

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        if(mAdView != null)
            mAdView.loadAd(adRequest);

        mRecyclerView = findViewById(R.id.rvItems);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        // ORs in the underline flag so that the view's existing paint flags are kept.
        txtPrivacyPolicy.setPaintFlags(txtPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacyPolicy.setTextColor(getResources().getColor(R.color.privacyPolicyTextColorSettings));
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                new ClickHandler().onPrivacyPolicyClicked(WallpaperSettingsNew.this);
            }
        });

        txtWithdrawConsent = findViewById(R.id.txtWithdrawConsent);
        txtWithdrawConsent.setTextColor(getResources().getColor(R.color.privacyPolicyTextColorSettings));
        txtWithdrawConsent.setPaintFlags(txtWithdrawConsent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtWithdrawConsent.setVisibility(View.GONE);

        btnBack = findViewById(R.id.btnBack);

        // Must run before setData(), which reads the switch states from these preferences.
        preferences = getSharedPreferences("shared_preference", MODE_PRIVATE);

        setData();

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same exit rule as onBackPressed: show the ad if ready, otherwise leave at once.
                if (mExitInterstitial.isLoaded())
                {
                    mExitInterstitial.show();
                }
                else
                {
                    finish();
                }
            }
        });
    }
  
    @Override  
    public void onBackPressed()
    {
        if (mExitInterstitial.isLoaded())
        {
            mExitInterstitial.show();
        }
        else
        {
            finish();
        }
    }
  
    private void setData()
    {
        // Clearing both lists first lets setData rebuild the rows without duplicating them.
        mData.clear();
        nativePositions.clear();

        nativePositions.add(0);

        // BUTTON_ITEM_ID is routed to WallpapersHandler in onItemClick().
        mData.add(new RegularItem(Constants.BUTTON_ITEM_ID, ContextCompat.getColor(this, R.color.settings_activity_parallax_switcher_bgd_color), R.drawable.wallpapers_btn));

        // Both switches default to on when their key has never been written.
        boolean enableParticles = preferences.getBoolean("optionEnableParticles", true);

        boolean enableParallax = preferences.getBoolean("optionParallax", true);


        // The parallax and particles ids are the switcher rows that onItemClick() and
        // findPositionForID() look up.
        mData.add(new SwitcherItem(Constants.PARALLAX_ITEM_ID, ContextCompat.getColor(this, R.color.settings_activity_parallax_switcher_bgd_color),
                R.drawable.parallax, enableParallax));
        
        mData.add(new SwitcherItem(Constants.PARTICLES_ITEM_ID, ContextCompat.getColor(this, R.color.settings_activity_particles_switcher_bgd_color),
                R.drawable.particles, enableParticles));

        mData.add(new RegularItem(Constants.SPEED_ITEM_ID, ContextCompat.getColor(this, R.color.settings_activity_speed_bgd_color),
                R.drawable.speed));

        mData.add(new RegularItem(Constants.DENSITY_ITEM_ID, ContextCompat.getColor(this, R.color.settings_activity_density_bgd_color),
                R.drawable.density));
        
        
        // A new adapter is built over mData, so later edits to mData need a notify call on this
        // adapter to show.
        mSettingsAdapter = new SettingsAdapter(WallpaperSettingsNew.this, mData, true);
        mRecyclerView.setAdapter(mSettingsAdapter);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // The isShowing checks skip popups that were never created or are already closed.
        if(speedPopupDialog != null && speedPopupDialog.isShowing())
            speedPopupDialog.dismiss();
        if(densityPopupDialog != null && densityPopupDialog.isShowing())
            densityPopupDialog.dismiss();
    }

    @Override
    public void onItemClick(int itemID)
    {
        switch (itemID)
        {
            case Constants.PARALLAX_ITEM_ID:
            case Constants.PARTICLES_ITEM_ID:

                // Relies on the id being present as a SwitcherItem in mData; if not,
                // findPositionForID falls back to row 0.
                int itemPosition = findPositionForID(itemID);

                ((SwitcherItem) mData.get(itemPosition)).setTurnOn(!((SwitcherItem) mData.get(itemPosition)).isTurnOn());
                // Redraws only the toggled row.
                mSettingsAdapter.notifyItemChanged(itemPosition);
                // The key is the item id written as decimal text, so an id of 5 would be stored
                // under "5"; commit() writes synchronously before the switch continues.
                preferences.edit().putBoolean(String.valueOf(itemID), ((SwitcherItem) mData.get(itemPosition)).isTurnOn()).commit();

                break;
            case Constants.SPEED_ITEM_ID:
                speedPopupDialog = new SpeedPopupDialog(WallpaperSettingsNew.this, R.layout.speed_popup_dialog_layout, new CustomPopupDialog.CustomPopUpDialogInterface()
                {
                    @Override
                    public void clickOK()
                    {
                        if (mPopUpOkInterstitial.isLoaded())
                        {
                            // A fresh 0..99 draw on each OK tap, taken only when an ad is already
                            // loaded, so the ad appears on about okPopFrequency percent of those
                            // taps.
                            int showAd = new Random().nextInt(100);
                            if(showAd < getResources().getInteger(R.integer.okPopFrequency))
                                mPopUpOkInterstitial.show();
                        }
                    }
                });
                speedPopupDialog.show();

                break;
            case Constants.DENSITY_ITEM_ID:

                densityPopupDialog = new DensityPopupDialog(WallpaperSettingsNew.this, R.layout.density_popup_dialog_layout, new CustomPopupDialog.CustomPopUpDialogInterface()
                {
                    @Override
                    public void clickOK()
                    {
                        if (mPopUpOkInterstitial.isLoaded())
                        {
                            int showAd = new Random().nextInt(100);
                            if(showAd < getResources().getInteger(R.integer.okPopFrequency))
                                mPopUpOkInterstitial.show();
                        }
                    }
                });
                densityPopupDialog.show();

                break;
            case Constants.BUTTON_ITEM_ID:

                // The handler looks at the bundled assets to pick which wallpaper screen to open.
                new WallpapersHandler().handleWallpapers(WallpaperSettingsNew.this);

                break;
        }
    }

    /**
     * Linear scan that checks only SwitcherItem rows and returns the first one whose id matches.
     */
    private int findPositionForID(int id)
    {
        for (int i = 0; i < mData.size(); i++)
        {
            if (mData.get(i) instanceof SwitcherItem)
            {
                if (((SwitcherItem) mData.get(i)).getId() == id)
                {
                    return i;
                }
            }
        }
        // No switcher has that id; 0 is returned instead of a not-found marker.
        return 0;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();

        // Resumes the banner only after the activity itself has resumed.
        if(mAdView != null)
            mAdView.resume();
    }

    @Override
    public void onPause()
    {
        // Pauses the banner before the activity's own pause runs.
        if(mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Destroys the banner before the activity's own teardown runs.
        if(mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }
}
