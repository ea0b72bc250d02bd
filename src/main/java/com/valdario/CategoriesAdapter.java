/*
 * Binds the Category entries of the shared list to grid cells: each cell shows the category name
 * and its asset image cut to the shape of a mask drawable, and tapping the image opens
 * WallpapersActivity for that category. It extends AdapterWithAdMobNativeAd, passing it the
 * activity, the list and the native-ad flag, and overrides createViewHolder and bind. Images load
 * asynchronously through the Universal Image Loader singleton, and the masking happens in its
 * completion callback.
 */
package com.valdario;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.WallpapersActivity;
import com.models.Category;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class CategoriesAdapter extends AdapterWithAdMobNativeAd{


    Activity activity;
    String[] categoryNames;

    public CategoriesAdapter(Activity activity,ArrayList<Object> mData, boolean nativeAdEnabled) {
        super(activity,mData,nativeAdEnabled);
        this.activity=activity;
        categoryNames=activity.getResources().getStringArray(R.array.categoryNames);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.category_item_layout,parent,false);
        return new CategoryItemHolder(view);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, int position) {

        // The entry at position is cast to Category, so bind must only be reached for positions
        // that hold one, not for ads or placeholders.
        final Category category=(Category) mData.get(position);

        ImageLoader.getInstance().displayImage("assets://gfx/categories/"+category.categoryImage, ((CategoryItemHolder)holder).imgCategory, new ImageLoadingListener() {
            // Clearing the image at the start of a load and on failure keeps a reused holder from
            // showing another category's picture.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((CategoryItemHolder)holder).imgCategory.setImageResource(android.R.color.transparent);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((CategoryItemHolder)holder).imgCategory.setImageResource(android.R.color.transparent);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap image) {

                // Builds the cell image at the mask's size: the mask is drawn first, then the
                // loaded image is drawn over it with SRC_IN, which keeps image pixels only where
                // the mask is opaque and takes the mask's alpha.
                Bitmap maskBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.category_mask);
                Bitmap maskedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_4444);

                Canvas canvas = new Canvas(maskedBitmap);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(false);

                canvas.drawBitmap(maskBitmap, new Matrix(), paint);

                Matrix matrix = new Matrix();
                // The image is stretched to the mask's size on each axis separately; a 400x300
                // image over a 200x200 mask scales by 0.5 and about 0.667, so its aspect ratio can
                // change.
                float scaleWidth = ((float) maskBitmap.getWidth()) / image.getWidth();
                float scaleHeight = ((float) maskBitmap.getHeight()) / image.getHeight();
                matrix.postScale(scaleWidth, scaleHeight);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(image, matrix, paint);

                ((CategoryItemHolder)holder).imgCategory.setImageBitmap(maskedBitmap);

                // Both source bitmaps are recycled once the masked copy exists; only maskedBitmap
                // is then used by the view.
                if (image != null) {
                    image.recycle();
                }

                if (maskBitmap != null) {
                    maskBitmap.recycle();
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        ((CategoryItemHolder)holder).txtCategoryTitle.setText(category.categoryName);
        ((CategoryItemHolder)holder).imgCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, WallpapersActivity.class);
                // The extra is one-based: the first sorted category sends CATEGORY_INDEX 1.
                intent.putExtra("CATEGORY_INDEX",category.categoryIndex+1);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Holds the image and title views of one category cell, looked up once when the holder is
     * created.
     */
    class CategoryItemHolder extends RecyclerView.ViewHolder
    {
        ImageView imgCategory;
        TextView txtCategoryTitle;
        public CategoryItemHolder(View itemView) {
            super(itemView);
            imgCategory=itemView.findViewById(R.id.imgCategory);
            txtCategoryTitle=itemView.findViewById(R.id.txtCategoryTitle);
        }
    }
}
