package com.midevex.photogridcollagemaker.photogrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevex.photogridcollagemaker.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DrawableAdapter extends RecyclerView.Adapter<DrawableAdapter.DrawableHolder> {

	Context context;
	int ids[];
	int width, height;
	ImageLoaderHelper imageLoader;
	
	public DrawableAdapter(Context context, int ids[])
	{
		this.context = context;
		this.ids = ids;
		imageLoader = new ImageLoaderHelper(context);
		width = Photo_Frames_Activity.screenWidth;
		height = Photo_Frames_Activity.screenHeight;
	}
	
	@Override
	public int getItemCount() {
		// An empty ids array gives an empty list, and a null one fails here.
		return ids.length;
	}

	@Override
	public void onBindViewHolder(DrawableHolder holder, final int pos) {

		// A 1080 x 1920 screen gives cells of 360 x 480 pixels, three across. The padding is in
		// raw pixels.
		holder.imageView.getLayoutParams().width = width / 3;
		holder.imageView.getLayoutParams().height = height / 4;
		holder.imageView.setPadding(12, 4, 12, 4);
		
		imageLoader.imageLoader.displayImage("drawable://" + ids[pos], holder.imageView, null, new ImageLoadingListener() {
			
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
	}

	@Override
	public DrawableHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View v = LayoutInflater.from(context).inflate(R.layout.child_recyclerview, null);
		return new DrawableHolder(v);
	}
	
	public class DrawableHolder extends RecyclerView.ViewHolder
	{
		ImageView imageView;
		
		public DrawableHolder(View v) {
			super(v);
			
			imageView = (ImageView) v.findViewById(R.id.image1);
		}
		
	}
}
