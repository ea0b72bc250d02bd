/*
 * Shows the bundled wallpaper images from the assets "gfx" folder in a two-column grid, with
 * full-width native ad rows mixed into the list. onCreate chooses which files to list from the
 * intent: one category when CATEGORY_INDEX is positive, every "bg_" file when the action is
 * NEW_FORMAT, and plain "bg" files otherwise. It sorts them by the number in the name and wraps
 * each in a Wallpaper. It then inserts placeholder items at fixed ad positions and, if enabled,
 * loads one native ad per position, swapping the ads in once loading ends. A broadcast receiver
 * and onResume let the adapter update which wallpapers are locked.
 */
package com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valdario.AdapterWithAdMobNativeAd;
import com.valdario.R;
import com.valdario.WallpapersAdapter;
import com.models.Wallpaper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WallpapersActivity extends Activity
{
    /**
     * Filter built from the package name plus "custom_intent_action"; mReceiver is registered with
     * it at the end of onCreate and unregistered in onDestroy.
     */
    IntentFilter intentFilter;
    BroadcastReceiver mReceiver;
    RecyclerView rvWallpapers;
    WallpapersAdapter adapter;
    ImageView btnBack;
    /**
     * Grid rows in display order: Wallpaper entries mixed with EmptyItem placeholders, which later
     * become UnifiedNativeAd objects.
     */
    ArrayList<Object> mData = new ArrayList<>();
    public AdView mAdView;
    /**
     * List indexes in mData reserved for ads, in ascending order; the i-th loaded ad goes to the
     * i-th position.
     */
    ArrayList<Integer> nativePositions = new ArrayList<>();
    /**
     * Every native ad received, kept so onDestroy can destroy them all.
     */
    ArrayList<UnifiedNativeAd> ads = new ArrayList<>();
    private AdLoader adLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);

        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        if(mAdView != null)
            mAdView.loadAd(adRequest);

        mData.clear();

        rvWallpapers = findViewById(R.id.rvWallpapers);
        btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    
        // A value of 0 means no category was requested, so one of the two format branches below is
        // used instead.
        int categoryIndex = getIntent().getIntExtra("CATEGORY_INDEX", 0);

        boolean newFormat = false;
        // The action is compared case-insensitively, so any action other than NEW_FORMAT,
        // including none, leads to the old-format branch when no category is given.
        if (getIntent().getAction() != null)
        {
            if (getIntent().getAction().equalsIgnoreCase("NEW_FORMAT"))
            {
                newFormat = true;
            }
        }
    
        ArrayList<String> bgds = new ArrayList<>();

        String[] assets = null;
        // Category mode: names look like "bg_<category>_<number>.<ext>".
        if(categoryIndex > 0)
        {
            try
            {
                assets = getAssets().list("gfx");
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            if (assets != null && assets.length > 0)
            {
                for (String asset : assets)
                {
                    // The trailing underscore stops category 3 from also matching "bg_31_..."
                    // files.
                    if (asset.startsWith("bg_" + categoryIndex + "_"))
                    {
                        bgds.add(asset);
                    }
                }
            }

            Collections.sort(bgds, new Comparator<String>()
            {
                @Override
                public int compare(String o1, String o2)
                {
                    String[] o1Split = o1.split("_");
                    String[] o2Split = o2.split("_");

                    // Orders by the number after the second underscore, read up to the first dot:
                    // "bg_2_10.jpg" splits into "bg", "2", "10.jpg" and sorts as 10, after
                    // "bg_2_9.jpg" at 9.
                    return Integer.parseInt(o1Split[2].substring(0, o1Split[2].indexOf("."))) -
                            Integer.parseInt(o2Split[2].substring(0, o2Split[2].indexOf(".")));
                }
            });
        }
        else if (newFormat)
        {
            try
            {
                assets = getAssets().list("gfx");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
    
            if (assets != null && assets.length > 0)
            {
                for (String asset : assets)
                {
                    // New format with no category: every "bg_" file from every category is listed
                    // together.
                    if (asset.startsWith("bg_"))
                    {
                        bgds.add(asset);
                    }
                }
            }
    
            Collections.sort(bgds, new Comparator<String>()
            {
                @Override
                public int compare(String o1, String o2)
                {
                    String[] o1Split = o1.split("_");
                    String[] o2Split = o2.split("_");
    
                    // Sorts by the per-category number only, so files from different categories
                    // that share a number sit next to each other.
                    return Integer.parseInt(o1Split[2].substring(0, o1Split[2].indexOf("."))) -
                            Integer.parseInt(o2Split[2].substring(0, o2Split[2].indexOf(".")));
                }
            });
        }
        else
        {
            try
            {
                assets = getAssets().list("gfx");
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            if (assets != null && assets.length > 0)
            {
                for (String asset : assets)
                {
                    // Old format: names look like "bg<number>.<ext>".
                    if (asset.startsWith("bg"))
                    {
                        bgds.add(asset);
                    }
                }
            }

            Collections.sort(bgds, new Comparator<String>()
            {
                @Override
                public int compare(String o1, String o2)
                {
                    // Reads the digits between the "bg" prefix and the first dot: "bg12.png" gives
                    // 12, so it sorts after "bg9.png" rather than before it as plain text order
                    // would.
                    return Integer.parseInt(o1.substring(2, o1.indexOf(".")))-
                            Integer.parseInt(o2.substring(2, o2.indexOf(".")));
                }
            });
        }

        for (int i = 0; i < bgds.size(); i++)
        {
            // Each Wallpaper keeps its sorted index i, which does not change when ad placeholders
            // are inserted later.
            mData.add(new Wallpaper(bgds.get(i), i));
        }

        //add ad
        nativePositions.add(2);

        // After the first slot at 2, step reaches 9 at index 11, then 18 at index 20, so slots
        // fall at 2, 11, 20, 29 and so on while index is at most the number of wallpapers; 20
        // wallpapers give slots 2, 11 and 20.
        int index = 3;
        int step = 1;
        while (index <= bgds.size())
        {
            if (step % 9 == 0)
            {
                nativePositions.add(index);
            }

            index++;
            step++;
        }

        for(int i = 0; i < nativePositions.size(); i++)
        {
            if(nativePositions.get(i) < mData.size())
            {
                // Inserting in ascending order makes each slot a final list index: with 20
                // wallpapers, inserting at 2 grows the list to 21, at 11 to 22, and at 20 to 23. A
                // slot at or past the current size is skipped.
                mData.add(nativePositions.get(i), new AdapterWithAdMobNativeAd.EmptyItem());
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Placeholders and ads take both columns so they appear as full-width rows;
                // wallpapers take one column each.
                if(mData.get(position) instanceof UnifiedNativeAd ||
                        mData.get(position) instanceof AdapterWithAdMobNativeAd.EmptyItem)
                    return 2;
                else
                    return 1;
            }
        });
        rvWallpapers.setLayoutManager(gridLayoutManager);
        // The adapter shares mData, so the later ad swaps only need notifyItemChanged at the slot
        // index.
        adapter = new WallpapersAdapter(WallpapersActivity.this, mData,
                true, newFormat, categoryIndex);
        rvWallpapers.setAdapter(adapter);

        // Colours for the native ad rows, read from resources and passed to the adapter before any
        // ad arrives.
        AdapterWithAdMobNativeAd.NativeAdSettings settings = new AdapterWithAdMobNativeAd.NativeAdSettings();
        settings.setBgdColor(getResources().getColor(R.color.item_lists_native_background_color));
        settings.setTitleColor(getResources().getColor(R.color.item_lists_native_title_text_color));
        settings.setCtaBgdColor(getResources().getColor(R.color.item_lists_native_action_button_background_color));
        settings.setCtaStrokeColor(getResources().getColor(R.color.item_lists_native_action_button_stroke_color));
        settings.setCtaTextColor(getResources().getColor(R.color.item_lists_native_action_button_text_color));
        adapter.setNativeAdSettings(settings);

        intentFilter = new IntentFilter(getPackageName() + "custom_intent_action");
        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The null check covers a broadcast that arrives before the adapter exists.
                if (adapter != null)
                    adapter.unlockForNotificationReceived();
            }
        };

        // When the resource flag is false no ads are requested and the placeholders stay in the
        // list.
        if (getResources().getBoolean(R.bool.nativeWallpapers))
        {
            adLoader = new AdLoader.Builder(this, getString(R.string.nativeWallpapersId))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
                    {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
                        {
                            // Skips an ad object that is already in the list, so each one holds at
                            // most one slot.
                            if (!ads.contains(unifiedNativeAd))
                            {
                                ads.add(unifiedNativeAd);
                            }

                            // Fills slots once the whole batch has finished loading, here or in
                            // onAdFailedToLoad when the last request fails. The i-th ad goes to the
                            // i-th position if it holds a slot, and slots with no ad keep their
                            // placeholder.
                            if (!adLoader.isLoading())
                            {
                                for (int i = 0; i < nativePositions.size(); i++)
                                {
                                    if (i < ads.size() && nativePositions.get(i) < mData.size())
                                    {
                                        mData.set(nativePositions.get(i), ads.get(i));
                                        adapter.notifyItemChanged(nativePositions.get(i));
                                    }
                                }
                            }
                        }
                    })
                    .withAdListener(new AdListener()
                    {
                        @Override
                        public void onAdFailedToLoad(int errorCode)
                        {
                            // Repeats the fill step from the loaded callback so the slots are
                            // filled even when the last request of the batch is the one that
                            // fails.
                            if (!adLoader.isLoading())
                            {
                                for (int i = 0; i < nativePositions.size(); i++)
                                {
                                    if (i < ads.size() && nativePositions.get(i) < mData.size())
                                    {
                                        mData.set(nativePositions.get(i), ads.get(i));
                                        adapter.notifyItemChanged(nativePositions.get(i));
                                    }
                                }
                            }
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build()).build();
            // Requests one ad for each reserved slot.
            adLoader.loadAds(new AdRequest.Builder().build(), nativePositions.size());
        }

        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(adapter != null)
        {
            // Asks the adapter to rebuild its lock list on each return to the screen, then redraws
            // every row.
            adapter.setListOfLockedBgds();
            adapter.notifyDataSetChanged();
        }

        if(mAdView != null)
            mAdView.resume();
    }

    @Override
    public void onPause()
    {
        if(mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        if(mAdView != null)
            mAdView.destroy();
        // Native ads are destroyed together with the screen; each one was kept in ads when it
        // loaded.
        for (UnifiedNativeAd ad : ads)
            ad.destroy();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
