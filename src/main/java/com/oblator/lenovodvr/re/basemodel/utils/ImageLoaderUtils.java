package com.oblator.lenovodvr.re.basemodel.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads an image (http URL, file path or android.resource:// URI) into a view with Glide. Nothing
 * is cached: the avatar files are rewritten under the same name.
 */
public class ImageLoaderUtils {

    public static void loadingImg(Context context, ImageView imageView, String uri) {
        // Both the disk cache and the memory cache are skipped, so every call reads the source
        // again. Glide.with ties the load to the context's lifecycle.
        Glide.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(imageView);
    }
}
