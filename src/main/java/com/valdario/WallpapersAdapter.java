/*
 * Shows the wallpapers of one category as thumbnails clipped to a mask shape, and marks the saved
 * choice and the locked ones. Each row binds a Wallpaper from mData, and Universal Image Loader
 * loads its image from the app's assets without blocking. A WallpaperHandler supplies the lock
 * list, handles each tap and reports video unlocks back through a callback. A tap records the row
 * and wallpaper index in fields, and unlockForVideoWatched passes those same fields to the
 * handler, so an unlock applies to the last tapped wallpaper.
 */
package com.valdario;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorririx.WallpaperHandler;
import com.models.Wallpaper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class WallpapersAdapter extends AdapterWithAdMobNativeAd {


    SharedPreferences prefs;
    /**
     * Wallpaper index and row of the last tapped item, both 0 until the first tap. They are read
     * when the handler reports an unlock.
     */
    int backgroundIndex = 0;
    boolean newFormat = false;
    int chosenCategoryIndex = 0;
    int positionInAdapter = 0;
    /**
     * Indexes of the locked wallpapers in the chosen category, reloaded by setListOfLockedBgds.
     */
    ArrayList<Integer> listOfLockedBgds;
    Activity activity;

    WallpaperHandler mWallpaperHandler;

    public WallpapersAdapter(Activity activity, ArrayList<Object> data, boolean nativeAdEnabled, boolean newFormat, int chosenIndex) {
        super(activity, data, nativeAdEnabled);
        this.activity = activity;
        prefs = activity.getSharedPreferences("shared_preference", Context.MODE_PRIVATE);
        this.newFormat = newFormat;

        this.chosenCategoryIndex = chosenIndex;

        // The handler must exist before setListOfLockedBgds runs below, because that call reads
        // the lock list from it.
        mWallpaperHandler = new WallpaperHandler(activity, new WallpaperHandler.WallpaperUnlockInterface() {
            @Override
            public void onUnlock() {
                unlockForVideoWatched();
            }
        });

        setListOfLockedBgds();
    }

    public void setListOfLockedBgds() {
        listOfLockedBgds = mWallpaperHandler.getListOfLockedBackgrounds(chosenCategoryIndex, true);
    }


    /**
     * Reloads the lock list and rebinds every row, so each lock icon shows the new state.
     */
    public void unlockForNotificationReceived() {

        setListOfLockedBgds();

        notifyDataSetChanged();
    }

    public void unlockForVideoWatched() {

        mWallpaperHandler.onUnlockForVideoWatched(activity, listOfLockedBgds, WallpapersAdapter.this, positionInAdapter, chosenCategoryIndex, backgroundIndex, newFormat, true);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.wallpaper_item_layout, parent, false);
        return new WallpaperItemHolder(layout);
    }

    @Override
    public void bind(final RecyclerView.ViewHolder holder, final int position) {
        final Wallpaper wallpaper = (Wallpaper) mData.get(position);
        ImageLoader imageLoader = ImageLoader.getInstance();
        String wallpaperPath = "assets://gfx/" + wallpaper.wallpaperPath;

        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
            // Clearing the thumbnail when loading starts, and again on failure, keeps a recycled
            // row from showing its previous wallpaper.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((WallpaperItemHolder) holder).imgWallpaper.setImageResource(android.R.color.transparent);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((WallpaperItemHolder) holder).imgWallpaper.setImageResource(android.R.color.transparent);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // clip the loaded wallpaper to the shape of the category mask
                Bitmap mask = BitmapFactory.decodeResource(activity.getResources(), R.drawable.category_mask);
                // The result takes the mask's size. ARGB_4444 keeps the alpha channel that the
                // SRC_IN step below relies on.
                Bitmap result = Bitmap.createBitmap(mask.getWidth(),
                    mask.getHeight(), Bitmap.Config.ARGB_4444);

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(false);
                canvas.drawBitmap(mask, new Matrix(), paint);
                Matrix matrix = new Matrix();
                // Scales the wallpaper to exactly the mask's size on each axis. For example, a
                // 1080x1920 image on a 270x480 mask is scaled by 0.25 on both axes, while a
                // different aspect ratio gets stretched.
                matrix.postScale((float) mask.getWidth() / loadedImage.getWidth(), (float) mask.getHeight() / loadedImage.getHeight());

                // SRC_IN keeps wallpaper pixels only where the mask drew opaque pixels, so the
                // thumbnail takes the mask's shape.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(loadedImage, matrix, paint);

                ((WallpaperItemHolder) holder).imgWallpaper.setImageBitmap(result);

                // Both source bitmaps are recycled once the result has been drawn; only result
                // stays on screen.
                if (loadedImage != null)
                    loadedImage.recycle();
                if (mask != null)
                    mask.recycle();


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
        imageLoader.displayImage(wallpaperPath, ((WallpaperItemHolder) holder).imgWallpaper, imageLoadingListener);

        // The selected mark shows only when this adapter's category equals the saved
        // "category_key" (default 1), or it is category 0 with newFormat set, and "bgd_key"
        // (default 0) also equals this wallpaper's index. For example, category_key 2, this
        // category 2 and bgd_key 5 mark the wallpaper with index 5.
        int chosenCategory = prefs.getInt("category_key", 1);

        if (!(chosenCategory == chosenCategoryIndex || (chosenCategoryIndex == 0 && newFormat))) {
            ((WallpaperItemHolder) holder).imgSelected.setVisibility(View.INVISIBLE);
        } else if (prefs.getInt("bgd_key", 0) == wallpaper.wallpaperIndex) {
            ((WallpaperItemHolder) holder).imgSelected.setVisibility(View.VISIBLE);

        } else {
            ((WallpaperItemHolder) holder).imgSelected.setVisibility(View.INVISIBLE);
        }

        // Each mismatch hides the lock icon, and a match shows it and stops the loop, so the icon
        // ends visible only when the index is in the list. With [3, 7] and index 7 the icon is
        // hidden, then shown. The Integer is unboxed for the == comparison.
        if (listOfLockedBgds != null && listOfLockedBgds.size() > 0) {
            for (int i = 0; i < listOfLockedBgds.size(); i++) {
                if (listOfLockedBgds.get(i) == wallpaper.wallpaperIndex) {
                    ((WallpaperItemHolder) holder).imgLocked.setVisibility(View.VISIBLE);
                    break;
                } else {

                    ((WallpaperItemHolder) holder).imgLocked.setVisibility(View.INVISIBLE);

                }
            }
        } else {
            ((WallpaperItemHolder) holder).imgLocked.setVisibility(View.INVISIBLE);

        }


        ((WallpaperItemHolder) holder).imgWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The final position is captured when the row is bound; binding the row again
                // replaces this listener.
                positionInAdapter = position;
                backgroundIndex = wallpaper.wallpaperIndex;

                mWallpaperHandler.onBackgroundChosen(activity, WallpapersAdapter.this, listOfLockedBgds, backgroundIndex, positionInAdapter, chosenCategoryIndex, newFormat, true);

            }
        });

    }


    /**
     * Holds the thumbnail, lock icon and selected mark from wallpaper_item_layout.
     */
    class WallpaperItemHolder extends RecyclerView.ViewHolder {
        ImageView imgWallpaper;
        ImageView imgLocked;
        ImageView imgSelected;

        public WallpaperItemHolder(View itemView) {
            super(itemView);
            imgWallpaper = itemView.findViewById(R.id.imgWallpaper);
            imgLocked = itemView.findViewById(R.id.imgLocked);
            imgSelected = itemView.findViewById(R.id.imgSelected);
        }
    }
}
