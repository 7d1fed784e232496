/*
 * Shows a row of drawables, each in an inflated child_recyclerview cell whose image is forced to a
 * square of itemSize pixels. The public constructor makes the square a sixth of the given width.
 * StickerAdapter calls the package constructor with a quarter of the width instead.
 */
package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The sticker categories, one icon each, in a square a sixth of the screen width.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.StickerHolder> {

    Context context;
    int[] drawableIds;
    int itemSize;

    public StickerCategoryAdapter(Context context, int[] drawableIds, int width, int height) {
        // E.g. a width of 1080 pixels gives 180-pixel squares.
        this(context, drawableIds, width / 6);
    }

    StickerCategoryAdapter(Context context, int[] drawableIds, int itemSize) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.child_recyclerview, parent, false);
        return new StickerHolder(v);
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        // Set on every bind, so a reused holder always takes this adapter's size. The params
        // object is changed in place rather than replaced.
        holder.imageView.getLayoutParams().width = itemSize;
        holder.imageView.getLayoutParams().height = itemSize;
        holder.imageView.setImageResource(drawableIds[position]);
    }

    public class StickerHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public StickerHolder(View itemView) {
            super(itemView);
            // If the layout has no view with id image1, this is null and binding fails with a null
            // pointer.
            imageView = (ImageView) itemView.findViewById(R.id.image1);
        }
    }
}
