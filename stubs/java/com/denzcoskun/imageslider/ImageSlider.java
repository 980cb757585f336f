/*
 * Shows all slides at once in a row of equal-width images, each loaded with Glide, and reports a
 * tapped slide's position to the listener, if one is set.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

/**
 * Stand-in for the image slider library: shows each slide's image side by side (loaded with Glide)
 * and reports the position of the slide that was tapped.
 */
public class ImageSlider extends LinearLayout {
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageList(List<SlideModel> imageList, boolean centerCrop) {
        removeAllViews();
        for (int i = 0; i < imageList.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            Glide.with(getContext()).load(imageList.get(i).getImageUrl()).into(image);
            final int position = i;
            image.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position);
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
