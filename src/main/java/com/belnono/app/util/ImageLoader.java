package com.belnono.app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image into a view with Glide, from a drawable resource or from a URL.
 */
public class ImageLoader {

    public static void loadDrawable(int drawableRes, ImageView imageView) {
        Glide.with(imageView).load(drawableRes).into(imageView);
    }

    public static void loadUrl(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
