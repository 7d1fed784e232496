package com.midevex.photogridcollagemaker.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images from web addresses through Universal Image Loader.
 */
public class ImageLoader {

    com.nostra13.universalimageloader.core.ImageLoader loader;

    public ImageLoader(Context context) {
        loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited())
            loader.init(ImageLoaderConfiguration.createDefault(context));
    }

    public void DisplayImage(String url, ImageView imageView) {
        loader.displayImage(url, imageView);
    }
}
