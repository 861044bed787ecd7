/*
 * Thin wrappers that load images into an ImageView through Glide, round-cropping avatars.
 */
package com.zh.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide.
 */
public class GlideManager {

    public static void loadAvatarUrl(int resId, ImageView imageView) {
        // Glide.with(imageView) ties the request to the view's lifecycle.
        Glide.with(imageView).load(resId).circleCrop().into(imageView);
    }

    public static void loadAvatarUrl(String url, ImageView imageView, int placeholder) {
        // The placeholder also stays in place when loading fails, for example for a bad url.
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    public static void loadUrl(Object path, ImageView imageView) {
        Glide.with(imageView).load(path).into(imageView);
    }
}
