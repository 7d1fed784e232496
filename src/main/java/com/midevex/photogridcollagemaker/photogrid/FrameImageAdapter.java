/*
 * Fills one horizontal row of frame thumbnails and turns a tap into the frame choice. Each bind
 * loads the item's drawable through the shared Universal Image Loader and stores the item's frame
 * number as the ImageView's id. The click listener reads that id back into FrameData.selectedId,
 * then startIntent closes the picker and opens Photo_Editing_Activity. Cell width comes from the
 * screen width Photo_Frames_Activity saved, so that must be set before construction.
 */
package com.midevex.photogridcollagemaker.photogrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevex.photogridcollagemaker.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class FrameImageAdapter extends RecyclerView.Adapter<FrameImageAdapter.FrameImageHolder> {

	Context context;
	ArrayList<FrameItem> items;
	int width, height;
    ImageLoaderHelper imageLoader;
	
	public FrameImageAdapter(Context context, ArrayList<FrameItem> items) 
	{
		this.context = context;
		this.items = items;
        imageLoader = new ImageLoaderHelper(context);
		width = Photo_Frames_Activity.screenWidth;
		height = Photo_Frames_Activity.screenHeight;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(final FrameImageHolder holder, int pos) {
		
		// A third of the screen width, for example 360 pixels on a 1080-pixel screen, so three
		// thumbnails fit across. The height stays whatever the inflated layout gives.
		holder.imageView.getLayoutParams().width = width / 3;
		holder.imageView.setPadding(12, 10, 12, 10);
		
		final FrameItem item = items.get(pos);
		holder.imageView.setId(item.getId());
        imageLoader.imageLoader.displayImage("drawable://" + item.getImageid(), holder.imageView, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
		
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the id from the view at tap time, so the value matches the item this
				// recycled view currently shows.
				FrameData.selectedId = holder.imageView.getId();
				startIntent();
			}
		});
		
	}

	@Override
	public FrameImageHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		
		View v = LayoutInflater.from(context).inflate(R.layout.child_recyclerview, null);
		return new FrameImageHolder(v);
	}
	
	public class FrameImageHolder extends RecyclerView.ViewHolder
	{
		ImageView imageView;
		
		public FrameImageHolder(View itemView) {
			super(itemView);
			
			imageView = (ImageView) itemView.findViewById(R.id.image1);
		}
		
	}

	public void startIntent()
    {
        ((Photo_Frames_Activity)context).finish();
        context.startActivity(new Intent(context, Photo_Editing_Activity.class));
    }

}
