/*
 * Feeds a settings list to a RecyclerView through an ad-capable base adapter that holds mData and
 * calls getItemType, createViewHolder and bind. SwitcherItem rows show a background and an on/off
 * image, while RegularItem rows show only a background. Every row tap reports the item's id to the
 * host activity through IItemListener. Switcher taps then also store the item's isTurnOn() value
 * as a boolean in the "shared_preference" store.
 */
package com.valdario;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorririx.Constants;
import com.models.RegularItem;
import com.models.SwitcherItem;

import java.util.ArrayList;

public class SettingsAdapter extends AdapterWithAdMobNativeAd {

    /**
     * View type codes returned by getItemType and matched again in createViewHolder and bind.
     */
    private final int SWITCHER_ITEM = 3;
    private final int REGULAR_ITEM = 4;
    private final int BUTTON_ITEM = 5;
    IItemListener listener;
    Activity activity;
    SharedPreferences prefs;

    public SettingsAdapter(Activity activity, ArrayList<Object> mData, boolean nativeAdEnabled) {
        super(activity, mData, nativeAdEnabled);
        this.activity = activity;

        // The cast throws ClassCastException when the activity does not implement IItemListener,
        // so every host activity must implement it.
        this.listener = (IItemListener) activity;
        prefs = activity.getSharedPreferences("shared_preference", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemType(int position) {
        // The type is chosen by the item's class: SwitcherItem gives 3, RegularItem gives 4, and
        // any other object gives 0.
        if (mData.get(position) instanceof SwitcherItem)
            return SWITCHER_ITEM;
        else if (mData.get(position) instanceof RegularItem)
            return REGULAR_ITEM;
        else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        if (type == SWITCHER_ITEM) {
            View layout = inflater.inflate(R.layout.switcher_item, parent, false);
            return new SwitcherHolder(layout);
        } else if (type == REGULAR_ITEM) {
            View layout = inflater.inflate(R.layout.regular_item, parent, false);
            return new RegularHolder(layout);
        }
        return null;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, final int position) {
        super.bind(holder, position);

        if (getItemViewType(position) == SWITCHER_ITEM) {
            final SwitcherItem switcherItem = (SwitcherItem) mData.get(position);
            SwitcherHolder mHolder = (SwitcherHolder) holder;

            mHolder.imgBackground.setBackgroundColor(switcherItem.getBackgroundColor());
            mHolder.imgBackground.setImageResource(switcherItem.getBackgroundImage());

            // The switch image reflects isTurnOn() at bind time only. It changes on screen only
            // when this row is bound again.
            if (switcherItem.isTurnOn())
                mHolder.imgSwitcher.setImageResource(R.drawable.switch_on);
            else
                mHolder.imgSwitcher.setImageResource(R.drawable.switch_off);

            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the preference write. The stored boolean is
                    // therefore whatever isTurnOn() returns after the listener has handled the
                    // tap.
                    if (listener != null)
                        listener.onItemClick(switcherItem.getId());

                    // Only the particles switcher writes "optionEnableParticles". Every other
                    // switcher id writes "optionParallax".
                    if (switcherItem.getId() == Constants.PARTICLES_ITEM_ID)
                        prefs.edit().putBoolean("optionEnableParticles", switcherItem.isTurnOn()).commit();
                    else
                        prefs.edit().putBoolean("optionParallax", switcherItem.isTurnOn()).commit();
                }
            });

        } else if (getItemViewType(position) == REGULAR_ITEM) {
            final RegularItem regularItem = (RegularItem) mData.get(position);
            RegularHolder mHolder = (RegularHolder) holder;

            mHolder.imgBackground.setImageResource(regularItem.getBackgroundImage());
            mHolder.imgBackground.setBackgroundColor(regularItem.getBackgroundColor());
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(regularItem.getId());
                }
            });
        }
    }

    /**
     * Implemented by the host activity, which receives the id of the item in the tapped row.
     */
    public interface IItemListener {
        void onItemClick(int id);
    }

    /**
     * Looks up the views of switcher_item once per inflated row, so bind can reuse them.
     */
    public class SwitcherHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView imgBackground;
        ImageView imgSwitcher;

        SwitcherHolder(View v) {
            super(v);
            root = v.findViewById(R.id.root);
            imgBackground = v.findViewById(R.id.imgBackground);
            imgSwitcher = v.findViewById(R.id.imgSwitcher);
        }
    }

    /**
     * Like SwitcherHolder, but for regular_item, which has no switch image.
     */
    public class RegularHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView imgBackground;

        RegularHolder(View v) {
            super(v);
            root = v.findViewById(R.id.root);
            imgBackground = v.findViewById(R.id.imgBackground);
        }
    }
}
