/*
 * Loads an image URL into an ImageView with Glide, scaling it down to fit inside the view without
 * cropping.
 */
package com.meldemex.hongbao.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {
    public static void loadImgCenterInside(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).centerInside().into(imageView);
    }
}
