/*
 * Adapts the picture selector's ImageEngine to Glide. create() returns a new engine on each call,
 * and loadImage passes the url to Glide, bound to the given context.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture selector draws its images with Glide.
 */
public class GlideEngine implements ImageEngine {
    public static GlideEngine create() {
        return new GlideEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
