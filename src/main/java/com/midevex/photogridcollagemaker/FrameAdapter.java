/*
 * Supplies an AdapterView with one image per background drawable id. Each cell is sized from the
 * screen dimensions passed in: a quarter of the width by a sixth of the height, stretched to fill.
 */
package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * One image of each free grid background.
 */
public class FrameAdapter extends BaseAdapter {

    Context context;
    int[] frames;
    int width, height;

    public FrameAdapter(Context context, int[] frames, int width, int height) {
        this.context = context;
        this.frames = frames;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        return frames.length;
    }

    @Override
    public Object getItem(int position) {
        // The drawable id, boxed as an Integer.
        return frames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // Gallery casts its children's params to Gallery.LayoutParams; a GridView converts them.
        imageView.setLayoutParams(new Gallery.LayoutParams(width / 4, height / 6));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Four pixels of padding on each side leaves a gap between neighbours, e.g. a 1080 by 1920
        // screen gives 270 by 320 cells with the image in 262 by 312.
        imageView.setPadding(4, 4, 4, 4);
        imageView.setImageResource(frames[position]);
        return imageView;
    }
}
