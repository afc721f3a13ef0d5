/*
 * createView builds the center-cropped ImageView and keeps it in a field, and UpdateUI loads the
 * page's URL into that same view with Glide. UpdateUI therefore needs createView to have run first
 * on this holder.
 */
package com.torvero.qiantuebo.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/** A banner page: the image at the page's URL, filling the page. */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).into(imageView);
    }
}
