package com.belnono.app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide: from a URL, with or without a placeholder shown while it
 * loads, or from a drawable resource.
 */
public class ImageLoader2 {

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void load(String url, int placeholderRes, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(placeholderRes).into(imageView);
    }

    public static void load(int drawableRes, ImageView imageView) {
        Glide.with(imageView).load(drawableRes).into(imageView);
    }
}
