/*
 * Holds one staggered album cell and finds its DynamicHeightImageView once, by the id gridImage,
 * so binding code need not search the view again.
 */
package com.midevex.photogridcollagemaker.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midevex.photogridcollagemaker.R;

/**
 * One cell of the staggered album grid.
 */
public class GridViewHolder extends RecyclerView.ViewHolder {

    public DynamicHeightImageView imageView;

    public GridViewHolder(View itemView) {
        super(itemView);
        imageView = (DynamicHeightImageView) itemView.findViewById(R.id.gridImage);
    }
}
