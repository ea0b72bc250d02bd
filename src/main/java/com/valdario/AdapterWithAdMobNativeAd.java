/*
 * Turns one list of mixed objects into RecyclerView rows: loaded native ads and their placeholders
 * share one ad row, and every other entry goes to the subclass through createViewHolder,
 * getItemType and bind. getItemViewType sorts each position by what mData holds there.
 * onCreateViewHolder inflates the row for that type. onBindViewHolder then either passes the row
 * on or switches between spinner and ad before filling the ad through populateNativeAdView. That
 * method reads its colours from the settings object, so setNativeAdSettings has to be called
 * before any loaded ad is bound.
 */
package com.valdario;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Base of the list adapters. Rows holding a UnifiedNativeAd or an EmptyItem placeholder are native
 * ad rows, shown with the home screen's ad layout; every other row is left to the subclass.
 */
public abstract class AdapterWithAdMobNativeAd extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Differs from every view type the subclasses return (0, 3, 4, 5). */
    private static final int NATIVE_AD_ITEM = 1;

    /**
     * Shared with subclasses and indexed directly by position. getItemCount is its size, so the
     * positions a subclass sees count the ad entries too.
     */
    protected ArrayList<Object> mData;
    /**
     * Stays null until setNativeAdSettings runs. Every bind of a row holding a loaded ad reads it.
     */
    private NativeAdSettings nativeAdSettings;

    public AdapterWithAdMobNativeAd(Activity activity, ArrayList<Object> mData, boolean nativeAdEnabled) {
        this.mData = mData;
        // The subclasses load their images with Universal Image Loader, which needs its
        // configuration before the first displayImage.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
    }

    /**
     * Reached only for view types other than NATIVE_AD_ITEM, so a subclass never has to build the
     * ad row.
     */
    public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /** Binds a row that is not an ad row. */
    public void bind(RecyclerView.ViewHolder holder, int position) {
    }

    /** The view type of a row that is not an ad row. */
    public int getItemType(int position) {
        // A subclass that keeps this default has a single kind of ordinary row.
        return 0;
    }

    public void setNativeAdSettings(NativeAdSettings nativeAdSettings) {
        this.nativeAdSettings = nativeAdSettings;
    }

    @Override
    public int getItemViewType(int position) {
        // The object at the position decides the type, so replacing a placeholder with its loaded
        // ad keeps the same type and reuses the same holder.
        Object item = mData.get(position);
        if (item instanceof UnifiedNativeAd || item instanceof EmptyItem)
            return NATIVE_AD_ITEM;
        // The subclass gets the raw list position, ad entries included, and must read mData with
        // it as it stands.
        return getItemType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == NATIVE_AD_ITEM)
            return new NativeAdHolder(inflater.inflate(R.layout.native_ad_holder, parent, false));
        return createViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the path. A holder built for NATIVE_AD_ITEM always binds as
        // an ad row.
        if (!(holder instanceof NativeAdHolder)) {
            bind(holder, position);
            return;
        }
        NativeAdHolder adHolder = (NativeAdHolder) holder;
        Object item = mData.get(position);
        // A placeholder shows the spinner until its ad arrives.
        boolean hasAd = item instanceof UnifiedNativeAd;
        // Both views are set on every bind, because a recycled holder may come from a row in the
        // other state.
        adHolder.progressBarP.setVisibility(hasAd ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the ad view taking layout space while the spinner
        // shows.
        adHolder.nativeAdView.setVisibility(hasAd ? View.VISIBLE : View.INVISIBLE);
        if (hasAd)
            populateNativeAdView(holder.itemView.getContext(), adHolder.nativeAdView, (UnifiedNativeAd) item, nativeAdSettings);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Multiplies by the screen density, e.g. 5 dp at density 2.0 gives 10 px. Callers cast to int,
     * which truncates: 3 dp at density 1.5 gives 4.5, stored as 4.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Styles the ad views with the settings' colours and fills them from the ad. */
    public static void populateNativeAdView(Context context, UnifiedNativeAdView nativeAdView, UnifiedNativeAd nativeAd, NativeAdSettings adSettings) {
        MediaView mediaContainer = nativeAdView.findViewById(R.id.mediaContainer);
        TextView nativeTitle = nativeAdView.findViewById(R.id.nativeTitle);
        TextView nativeCTA = nativeAdView.findViewById(R.id.nativeCTA);
        RelativeLayout nativeAdLabelContainer = nativeAdView.findViewById(R.id.nativeAdLabelContainer);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        if (adSettings.isRadius()) {
            float radius = AdapterWithAdMobNativeAd.convertDpToPixel(5f, context);
            // GradientDrawable takes eight values, an x/y radius pair for each of the four
            // corners, so all corners get the same 5 dp curve.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        }
        // The fill is set whether or not the corners are rounded, and the stroke is added after it
        // on the same drawable.
        gradientDrawable.setColor(adSettings.getCtaBgdColor());
        if (adSettings.isStroke()) {
            gradientDrawable.setStroke((int) AdapterWithAdMobNativeAd.convertDpToPixel(3f, context), adSettings.getCtaStrokeColor());
        }
        nativeCTA.setBackground(gradientDrawable);
        nativeCTA.setTextColor(adSettings.getCtaTextColor());
        nativeTitle.setTextColor(adSettings.getTitleColor());
        nativeAdView.setBackgroundColor(adSettings.getBgdColor());

        // These calls tell the ad view which child is the headline, the call to action and the
        // media before setNativeAd binds the ad.
        nativeAdView.setHeadlineView(nativeTitle);
        nativeAdView.setCallToActionView(nativeCTA);
        nativeAdView.setMediaView(mediaContainer);

        // A fresh label is built on each call and the container is emptied below, so re-binding a
        // recycled row leaves exactly one label.
        final TextView nativeAdLabel = new TextView(context);
        RelativeLayout.LayoutParams nativeAdLabelParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        nativeAdLabel.setLayoutParams(nativeAdLabelParams);
        nativeAdLabel.setText("AD");
        int nativeAdLabelPadding = (int) AdapterWithAdMobNativeAd.convertDpToPixel(5, context);
        nativeAdLabel.setPadding(nativeAdLabelPadding, nativeAdLabelPadding, nativeAdLabelPadding, nativeAdLabelPadding);
        nativeAdLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nativeAdLabel.setTypeface(null, Typeface.BOLD);

        GradientDrawable adGradientDrawable = new GradientDrawable();
        adGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        adGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        // Color.parseColor reads this as ARGB with alpha 0x77, a partly transparent black behind
        // the white label text.
        adGradientDrawable.setColor(Color.parseColor("#77000000"));
        nativeAdLabelContainer.setBackground(adGradientDrawable);
        nativeAdLabel.setTextColor(Color.WHITE);
        // Clearing first keeps a single "AD" label when the same container is
        // bound more than once.
        nativeAdLabelContainer.removeAllViews();
        nativeAdLabelContainer.addView(nativeAdLabel);

        nativeTitle.setText(nativeAd.getHeadline());
        nativeCTA.setText(nativeAd.getCallToAction());
        // Called last, after every view is registered and filled, so the ad is bound to a finished
        // layout.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Looks up its spinner and ad view once, when the row is inflated, so binds avoid repeated
     * findViewById calls.
     */
    static class NativeAdHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBarP;
        UnifiedNativeAdView nativeAdView;

        NativeAdHolder(View itemView) {
            super(itemView);
            progressBarP = itemView.findViewById(R.id.progressBarP);
            nativeAdView = itemView.findViewById(R.id.nativeContainer);
        }
    }

    /** Stands in a list where a native ad will go. */
    public static class EmptyItem {
    }

    /** The colours of a native ad row; the CTA always has rounded corners and a stroke. */
    public static class NativeAdSettings {
        /**
         * ARGB colour ints passed straight to setColor, setTextColor and setBackgroundColor. Any
         * colour left unset stays 0, which is fully transparent.
         */
        private int bgdColor;
        private int titleColor;
        private int ctaBgdColor;
        private int ctaStrokeColor;
        private int ctaTextColor;

        public int getBgdColor() {
            return bgdColor;
        }

        public void setBgdColor(int bgdColor) {
            this.bgdColor = bgdColor;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public int getCtaBgdColor() {
            return ctaBgdColor;
        }

        public void setCtaBgdColor(int ctaBgdColor) {
            this.ctaBgdColor = ctaBgdColor;
        }

        public int getCtaStrokeColor() {
            return ctaStrokeColor;
        }

        public void setCtaStrokeColor(int ctaStrokeColor) {
            this.ctaStrokeColor = ctaStrokeColor;
        }

        public int getCtaTextColor() {
            return ctaTextColor;
        }

        public void setCtaTextColor(int ctaTextColor) {
            this.ctaTextColor = ctaTextColor;
        }

        public boolean isRadius() {
            return true;
        }

        public boolean isStroke() {
            return true;
        }
    }
}
