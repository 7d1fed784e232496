/*
 * Adds long-press reporting to RecyclerItemClickListener. The base class finds the item under a
 * long press and calls onLongClick, and this class forwards that call to a listener that handles
 * taps as well.
 */
package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midevex.photogridcollagemaker.recyclerview.RecyclerItemClickListener;

/**
 * Reports taps and long presses on the items of a RecyclerView.
 */
public class RecyclerTouchListener extends RecyclerItemClickListener {

    public interface ClickListener extends RecyclerItemClickListener.ClickListener {
        void onLongClick(View view, int position);
    }

    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
        super(context, recyclerView, clickListener);
        // Kept here as well because the base class stores it only as its narrower type, which has
        // no onLongClick.
        this.clickListener = clickListener;
    }

    @Override
    protected void onLongClick(View view, int position) {
        clickListener.onLongClick(view, position);
    }
}
