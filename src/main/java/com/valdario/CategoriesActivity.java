/*
 * Shows a two-column grid of wallpaper categories built from image files in assets/gfx/categories,
 * with a banner ad and full-width native ad slots mixed in. onCreate lists the cat_ images and
 * sorts them by number, wraps each in a Category named from the categoryNames array, computes the
 * ad slot positions and inserts empty placeholders there. CategoriesAdapter renders the shared
 * mData list; if native ads are enabled, an AdLoader requests one ad per slot and the placeholders
 * are later replaced. The lifecycle methods pause, resume and destroy the banner, and onDestroy
 * also destroys every loaded native ad.
 */
package com.valdario;

import android.app.Activity;
import android.content.res.AssetManager;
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
import com.models.Category;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CategoriesActivity extends Activity {

    RecyclerView rvCategories;
    CategoriesAdapter categoriesAdapter;
    /**
     * Holds Category objects, EmptyItem placeholders and, once they load, UnifiedNativeAd objects;
     * the adapter and the span lookup both read this same list.
     */
    ArrayList<Object> mData=new ArrayList<>();
    /**
     * Indices in mData that hold ad slots, in ascending order; the i-th loaded ad goes to the i-th
     * index.
     */
    ArrayList<Integer> nativePositions=new ArrayList<>();
    ArrayList<UnifiedNativeAd> ads=new ArrayList<>();
    public AdView mAdView;
    ImageView btnBack;
    private AdLoader adLoader=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView=findViewById(R.id.adView);
        // The banner view may be absent from the layout, so every use of it is guarded by a null
        // check.
        if(mAdView!=null) {
            mAdView.loadAd(adRequest);
        }
        btnBack=findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rvCategories=findViewById(R.id.rvCategories);

        mData.clear();
        nativePositions.clear();

        /* Read image from assets/gfx/categories */
        String[] images=null;
        ArrayList<String> imageNames=new ArrayList<>();
        AssetManager assetManager = getAssets();
        try {
            // If listing fails, the exception is only printed, images stays null and the grid is
            // built with no categories.
            images = assetManager.list("gfx/categories");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(images!=null) {
            for (int i = 0; i < images.length; i++) {
                if(images[i].startsWith("cat_"))
                    imageNames.add(images[i]);
            }
        }
        /* Sort images */
        Collections.sort(imageNames, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Sorts by the number between the four-character cat_ prefix and the first dot, so
                // cat_10.png comes after cat_2.png instead of before it as in plain string order;
                // a name without a dot, or without a number there, makes substring or parseInt
                // throw.
                return (Integer.parseInt(o1.substring(4,o1.indexOf(".")))-Integer.parseInt(o2.substring(4,o2.indexOf("."))));
            }
        });
        /* Copy to NativeAd list */
        for (int i = 0; i < imageNames.size(); i++) {
            // The index i follows the sorted order and is matched to categoryNames by position, so
            // that array needs at least as many entries as there are images or this throws.
            mData.add(new Category(i,imageNames.get(i),getResources().getStringArray(R.array.categoryNames)[i]));
        }
        /* Position setter */
        int count = 1;
        // Slots start at 2 and then recur wherever count reaches a multiple of 9: count 9 falls at
        // i 11 and count 18 at i 20, giving positions 2, 11, 20 and so on, for i up to the image
        // count.
        nativePositions.add(2);
        for (int i = 3; i <= imageNames.size(); i++) {
            if ((count % 9) == 0)
                nativePositions.add(i);
            count++;
        }
        /* Add empty items */
        for (int i = 0; i < nativePositions.size(); i++) {
            // Insertions run in ascending order on the growing list, so each position is a final
            // index; with 12 images, a placeholder goes at 2 (the size becomes 13) and then at 11.
            // A position not below the current size gets no placeholder.
            if (nativePositions.get(i) < mData.size())
                mData.add(nativePositions.get(i), new AdapterWithAdMobNativeAd.EmptyItem());
        }
        /* Grid Layout Manger to make 2 columns */
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ads and their placeholders span both columns, while each category takes one.
                return (mData.get(position) instanceof UnifiedNativeAd||mData.get(position) instanceof AdapterWithAdMobNativeAd.EmptyItem)?2:1;
            }
        });
        rvCategories.setLayoutManager(gridLayoutManager);

        categoriesAdapter=new CategoriesAdapter(this,mData,true);
        AdapterWithAdMobNativeAd.NativeAdSettings nativeAdSettings=new AdapterWithAdMobNativeAd.NativeAdSettings();
        // The native ad colors come from resources and are handed to the adapter before it is
        // attached to the list.
        nativeAdSettings.setBgdColor(getResources().getColor(R.color.item_lists_native_background_color));
        nativeAdSettings.setTitleColor(getResources().getColor(R.color.item_lists_native_title_text_color));
        nativeAdSettings.setCtaBgdColor(getResources().getColor(R.color.item_lists_native_action_button_background_color));
        nativeAdSettings.setCtaStrokeColor(getResources().getColor(R.color.item_lists_native_action_button_stroke_color));
        nativeAdSettings.setCtaTextColor(getResources().getColor(R.color.item_lists_native_action_button_text_color));
        categoriesAdapter.setNativeAdSettings(nativeAdSettings);
        rvCategories.setAdapter(categoriesAdapter);


        // Native ads are loaded only when the nativeCategory boolean resource is true.
        if(getResources().getBoolean(R.bool.nativeCategory)) {
            adLoader = new AdLoader.Builder(this, getString(R.string.nativeCategoryId))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // The contains check keeps the same ad object from being added twice.
                            if (!ads.contains(unifiedNativeAd))
                                ads.add(unifiedNativeAd);
                            // Ads are applied only after the loader has finished every request, here
                            // or in onAdFailedToLoad when the last one fails. The i-th ad fills the
                            // i-th slot, and slots without an ad keep the empty placeholder. A
                            // position past the list holds no slot.
                            if (!adLoader.isLoading()) {
                                /* Change data with native ad */
                                for (int i = 0; i < nativePositions.size(); i++) {
                                    if (i < ads.size() && nativePositions.get(i) < mData.size()) {
                                        mData.set(nativePositions.get(i), ads.get(i));
                                        categoriesAdapter.notifyItemChanged(nativePositions.get(i));
                                    }
                                }
                            }
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (!adLoader.isLoading()) {
                                for (int i = 0; i < nativePositions.size(); i++) {
                                    if (i < ads.size() && nativePositions.get(i) < mData.size()) {
                                        mData.set(nativePositions.get(i), ads.get(i));
                                        categoriesAdapter.notifyItemChanged(nativePositions.get(i));
                                    }
                                }
                            }
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder()
                            .build()).build();
            // Requests as many ads as there are slot positions, including positions that got no
            // placeholder; those slots are skipped when the ads are applied.
            adLoader.loadAds(new AdRequest.Builder()
                            .build()
                    ,nativePositions.size());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(mAdView!=null)
            mAdView.resume();
    }
    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume.
        if(mAdView!=null)
            mAdView.pause();
        super.onPause();
    }
    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        if(mAdView!=null)
            mAdView.destroy();
        // Every native ad that arrived is destroyed, whether or not it was placed in the grid.
        for (UnifiedNativeAd ad : ads)
            ad.destroy();
        super.onDestroy();
    }
}
