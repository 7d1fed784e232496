/*
 * Shows one circular image per int in colors in a RecyclerView. Each value is loaded through the
 * shared image loader as a drawable resource URI. onCreateViewHolder sizes each cell to itemSize/5
 * square, and onBindViewHolder sets the inner image to itemSize/8 square before starting the
 * background load. Every loading callback is empty, so the loader fills the view on its own.
 */
package com.midevex.photogridcollagemaker.colorPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevex.photogridcollagemaker.R;
import com.midevex.photogridcollagemaker.photogrid.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorViewHolder> {

    Context context;
    int[] colors;
    ImageLoaderHelper imageLoader;
    int itemSize,itemMargin;
    public ColorSwatchAdapter(Context context,int[] colors,int itemSize,int itemMargin )
    {
        this.context=context;
        this.colors=colors;
        this.imageLoader=new ImageLoaderHelper(context);
        this.itemSize=itemSize;
        this.itemMargin=itemMargin;

    }


    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position)
    {
        // Integer division truncates. For example, with itemSize 810 the image is 101 px square
        // (810 / 8) while its cell is 162 px (810 / 5).
        holder.image.getLayoutParams().width=itemSize/8;
        holder.image.getLayoutParams().height=itemSize/8;
        Log.v("   position   ","   =================              "+position);
        // Returns at once and fills the image later. Null options makes the loader use its
        // configured default display options.
        imageLoader.imageLoader.displayImage("drawable://" + colors[position], holder.image, null, new ImageLoadingListener() {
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
        });

    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with the parent but without attaching gives the view layout params, so the
        // size lines that follow can set them.
        View v = LayoutInflater.from(context).inflate(R.layout.circleimageview, parent, false);
        v.getLayoutParams().width=itemSize/5;
        v.getLayoutParams().height=itemSize/5;
        return new ColorViewHolder(v);
    }

    /**
     * Looks up the circle image view once when the holder is created, so each bind can reuse it.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder
    {

        ImageView image;

        public ColorViewHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.circleImg);

        }



    }
}
