/*
 * Binds a list of image file paths to grid cells, giving each cell a random height so the grid
 * looks staggered. A position's ratio is drawn once and then reused from a static map, so a cell
 * keeps its height when it is rebound after scrolling. onBindViewHolder applies that ratio to the
 * holder's image view and then asks the shared image loader to fetch the file in the background.
 * The loading listeners do nothing, so the loader alone fills the view.
 */
package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.photogridcollagemaker.photogrid.ImageLoaderHelper;
import com.midevex.photogridcollagemaker.recyclerview.GridViewHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.Random;

public class PhotoGridAdapter extends RecyclerView.Adapter<GridViewHolder>
{
    private final Random random = new Random();
    /**
     * The map is static, so every instance of this adapter shares it and it outlives any single
     * adapter. It is keyed by list position, not by path, so a ratio stays with a position even if
     * the paths change.
     */
    private static final SparseArray<Double> heightRatios = new SparseArray<>();
    ArrayList<String> imagePaths;
    Context context;
    ImageLoaderHelper imageLoader;

    public PhotoGridAdapter( Context context,ArrayList<String> imagePaths,int noOfItems,int itemMargin )
    {


        this.imagePaths=imagePaths;


        this.context=context;
        imageLoader = new ImageLoaderHelper(context);

    }

    private double randomHeightRatio(){
        // nextDouble is in [0, 1), so the result is in [1.1, about 1.814). For example, 0.7 / 1.4
        // + 1.1 = 1.6.
        return random.nextDouble() / 1.4+1.1;
    }

    private double getHeightRatio(int position){
        // 0.0 is the "not yet drawn" marker. A drawn ratio is at least 1.1, so a stored value can
        // never be mistaken for the marker.
        double ratio = heightRatios.get(position,0.0);
        if (ratio == 0){
            ratio = randomHeightRatio();
            heightRatios.append(position,ratio);
        }
        return ratio;
    }

    @Override
    public int getItemCount()
    {
        return imagePaths.size();
    }


    @Override
    public void onBindViewHolder(GridViewHolder holder, int position)
    {
        // The ratio must be set before loading so the cell has its final height while the image is
        // still arriving.
        double ratio = getHeightRatio(position);
        holder.imageView.setHeightRatio(ratio);
        // The call returns at once and the loader fills holder.imageView later. Null options makes
        // the loader use its configured default display options.
        imageLoader.imageLoader.displayImage("file:///" + imagePaths.get(position), holder.imageView, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason)
            {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1,
                                          Bitmap bitmap)
            {
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1)
            {

            }
        }, new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String arg0, View arg1, int arg2,int arg3)
            {
            }
        });

    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_card, parent, false);
        return new GridViewHolder(view);
    }

}
