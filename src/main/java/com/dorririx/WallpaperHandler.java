/*
 * Selects a wallpaper background and saves the choice in shared preferences, or, when the
 * background is locked, offers a rewarded video ad that unlocks it. The constructor starts loading
 * the ad and opens the preferences file that every method then reads and writes.
 * onBackgroundChosen either stores the category, background id, adapter position and a derived
 * background name and refreshes the adapter, or shows a dialog; when the user earns the reward,
 * the WallpaperUnlockInterface callback fires. onUnlockForVideoWatched removes the id from the
 * locked list, writes the updated JSON map back, and then runs onBackgroundChosen so the unlocked
 * item gets selected.
 */
package com.dorririx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaTor.CustomPopupDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdario.OkPopupDialog;
import com.valdario.R;
import com.valdario.WatchVideoPopupDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperHandler {

    /**
     * The preferences file named by Constants.SHARED_PREFS_NAME; it also holds the JSON map of
     * locked backgrounds under hashMapOfLockedBackgrounds.
     */
    SharedPreferences prefs;

    private RewardedAd rewardedAd;
    private RewardedAdLoadCallback adLoadCallback;

    /**
     * Receives onUnlock when the user earns a reward; if it is null, the reward triggers nothing
     * here.
     */
    private WallpaperUnlockInterface mWallpaperUnlockInterface;

    public interface WallpaperUnlockInterface {
        void onUnlock();
    }

    public WallpaperHandler(Context context, WallpaperUnlockInterface wallpaperUnlockInterface) {

        // Loading starts at construction so the ad may be ready by the time a locked background is
        // tapped.
        loadRewardedAd(context);
        prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

        mWallpaperUnlockInterface = wallpaperUnlockInterface;
    }

    private void loadRewardedAd(Context context) {
        rewardedAd = new RewardedAd(context,
                context.getString(R.string.rewardId));
        // Both load callbacks are empty, so readiness is checked only later, through
        // rewardedAd.isLoaded().
        adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {

            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {

            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    public void onBackgroundChosen(Activity activity, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, ArrayList<Integer> listOfLockedImages, int backgroundThumbnailId, int itemPosition, int categoryId, boolean useSpecialConfig, boolean isCategory) {

        // Read before the new position is written, so the old selected row can be told to redraw
        // after the change.
        final int previousPosition = prefs.getInt(Constants.SELECTED_BACKGROUND_POSITION_IN_ADAPTER_KEY, 0);

        // A background can be selected only when its thumbnail id is absent from the locked list;
        // each preference write below is committed synchronously, one after another.
        if (!listOfLockedImages.contains(backgroundThumbnailId)) {

            if (isCategory) {
                //change wallpaper category
                prefs.edit().putInt(Constants.SELECTED_CATEGORY_KEY, categoryId).commit();
            }

            //change wallpaper background
            prefs.edit().putInt(Constants.SELECTED_BACKGROUND_KEY, backgroundThumbnailId).commit();

            //change wallpaper item position in adapter
            prefs.edit().putInt(Constants.SELECTED_BACKGROUND_POSITION_IN_ADAPTER_KEY, itemPosition).commit();

            // The stored name uses the id plus one: for categoryId 3 and thumbnail id 4 it is
            // bg_3_5; without a category it is bg_1_5 under the special config, else bg5.
            if (categoryId > 0) {
                prefs.edit().putString("optionBackground", "bg_" + categoryId + "_" + (backgroundThumbnailId + 1)).commit();
            } else {
                if (useSpecialConfig) {

                    prefs.edit().putString("optionBackground", "bg_1_" + (backgroundThumbnailId + 1)).commit();

                } else {
                    prefs.edit().putString("optionBackground", "bg" + (backgroundThumbnailId + 1)).commit();
                }
            }

            // In category mode only the new row and the previous row redraw, and if both are the
            // same position it is notified twice; otherwise the whole list refreshes.
            if (isCategory) {

                //update item in adapter
                adapter.notifyItemChanged(itemPosition);

                //update old item
                adapter.notifyItemChanged(previousPosition);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {

            // For a locked background, the video offer appears only if an ad has finished loading;
            // otherwise a plain OK dialog with no callback is shown.
            if (rewardedAd.isLoaded()) {

                new WatchVideoPopupDialog(activity, R.layout.watch_video_dialog, new CustomPopupDialog.CustomPopUpDialogInterface() { //create customPopUpDialog
                    @Override
                    public void clickOK() {

                        //Here handle what is suppose to happen when ok option is clicked
                        RewardedAdCallback adCallback = new RewardedAdCallback() {
                            @Override
                            public void onRewardedAdOpened() {
                                // Ad opened.
                            }

                            @Override
                            public void onRewardedAdClosed() {
                                // Starts loading a new ad after the shown one closes, so a later
                                // locked tap can offer a video again.
                                loadRewardedAd(activity);
                            }

                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem reward) {

                                if (mWallpaperUnlockInterface != null) {
                                    // User earned reward.
                                    mWallpaperUnlockInterface.onUnlock();

                                }
                            }

                            @Override
                            public void onRewardedAdFailedToShow(int errorCode) {
                                // Ad failed to display
                            }
                        };
                        rewardedAd.show(activity, adCallback);
                    }
                }).show();
            } else {
                new OkPopupDialog(activity, R.layout.ok_popup_dialog, null).show();

            }

        }

    }

    public ArrayList<Integer> getListOfLockedBackgrounds(int categoryId, boolean isCategory) {

        // The stored value is a Gson JSON map from category id to the list of locked thumbnail
        // ids.
        String hashMapToString = prefs.getString("hashMapOfLockedBackgrounds", "oopsDintWork");

        Type type = new TypeToken<HashMap<Integer, ArrayList<Integer>>>() {
        }.getType();
        ArrayList<Integer> listOfBackgroundsToReturn;
        Gson gson = new Gson();
        HashMap<Integer, ArrayList<Integer>> myMap = gson.fromJson(hashMapToString, type);

        // Key 1 is used whenever isCategory is false or categoryId is not positive; a missing key
        // makes get return null, which is returned as is.
        if (isCategory) {

            if (categoryId > 0) {
                listOfBackgroundsToReturn = myMap.get(categoryId);
            } else {
                listOfBackgroundsToReturn = myMap.get(1);

            }

        } else {
            listOfBackgroundsToReturn = myMap.get(1);
        }

        return listOfBackgroundsToReturn;
    }

    public void onUnlockForVideoWatched(Activity activity, ArrayList<Integer> listOfLockedBackgrounds, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, int categoryId, int backgroundThumbnailId, boolean useSpecialConfig, boolean isCategory) {

        // Removes only the first matching id; the caller's list is changed in place, then stored
        // and passed on.
        for (int i = 0; i < listOfLockedBackgrounds.size(); i++) {
            if (listOfLockedBackgrounds.get(i) == backgroundThumbnailId) {

                listOfLockedBackgrounds.remove(i);
                break;

            }
        }
        // The map is reread from preferences so that the entries for other categories survive when
        // this one is replaced.
        String hashMapToStringOriginal = prefs.getString("hashMapOfLockedBackgrounds", "oopsDintWork");
        Type typeOriginal = new TypeToken<HashMap<Integer, ArrayList<Integer>>>() {
        }.getType();
        Gson gsonOriginal = new Gson();
        HashMap<Integer, ArrayList<Integer>> myMapOriginal = gsonOriginal.fromJson(hashMapToStringOriginal, typeOriginal);

        // Uses the same key choice as getListOfLockedBackgrounds: the category id when isCategory
        // is set and the id is positive, else 1.
        if (isCategory && categoryId > 0) {
            myMapOriginal.put(categoryId, listOfLockedBackgrounds);
        } else {
            myMapOriginal.put(1, listOfLockedBackgrounds);
        }

        String hashMapToString = gsonOriginal.toJson(myMapOriginal);

        prefs.edit().putString("hashMapOfLockedBackgrounds", hashMapToString).commit();

        // Because the id was removed from the list above, onBackgroundChosen takes its selection
        // branch and stores and highlights the background instead of showing a dialog.
        onBackgroundChosen(activity, adapter, listOfLockedBackgrounds, backgroundThumbnailId, position, categoryId, useSpecialConfig, isCategory);

    }
}
