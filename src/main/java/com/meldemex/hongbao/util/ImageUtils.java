/*
 * Loads a round-cropped image with Glide, using the same placeholder drawable while loading, on
 * error and for a null url.
 */
package com.meldemex.hongbao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {
    /** 圆形头像，url 为空或加载失败时显示 placeholder */
    public static void setCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        // A null context returns early, so nothing is loaded and the view keeps whatever it showed
        // before.
        if (context == null) {
            return;
        }
        // 以 Drawable 传入占位图（按资源 id 传入时 Glide 会用到未引入的 appcompat）
        Drawable drawable = context.getDrawable(placeholder);
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(drawable).error(drawable).fallback(drawable))
                .into(imageView);
    }
}
