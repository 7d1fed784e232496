package com.midevex.photogridcollagemaker.util;

import android.content.Context;
import android.widget.ImageView;

import com.midevex.photogridcollagemaker.photogrid.ImageLoaderHelper;

/**
 * Shows images from web addresses through the image loader that ImageLoaderHelper sets up.
 */
public class ImageLoader {

    com.nostra13.universalimageloader.core.ImageLoader loader;

    public ImageLoader(Context context) {
        loader = new ImageLoaderHelper(context).imageLoader;
    }

    public void DisplayImage(String url, ImageView imageView) {
        loader.displayImage(url, imageView);
    }
}
