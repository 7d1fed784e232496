/*
 * Configures and initializes the shared Universal Image Loader singleton. It exposes the singleton
 * through the public imageLoader field, on which the adapters call displayImage. Each construction
 * reruns this setup on the same singleton.
 */
package com.midevex.photogridcollagemaker.photogrid;

import android.content.Context;

import com.midevex.photogridcollagemaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {

    DisplayImageOptions options;
    ImageLoaderConfiguration config;
    public ImageLoader imageLoader;
    Context context;

    public ImageLoaderHelper(Context context)
    {
        this.context = context;
        initializeImageLoader();
    }

    public void initializeImageLoader()
    {
        imageLoader = ImageLoader.getInstance();

        // A stub drawable stands in while loading, for an empty URI and on failure. Decoded images
        // are kept in memory.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageOnLoading(R.drawable.ic_stub)
                .cacheInMemory(true)
                .build();

        config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .memoryCacheSize(52428800)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();

        imageLoader.init(config);
    }
}
