/*
 * Watches touches on a RecyclerView without consuming them and turns gestures into item events.
 * Each event passes through a GestureDetector. A completed single tap sends the child under the
 * finger and its adapter position to the ClickListener. A long press sends the child under the
 * press to onLongClick, which does nothing in this class.
 */
package com.midevex.photogridcollagemaker.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on an item of a RecyclerView with the item's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position);
    }

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true when the finger lifts is what makes the detector report a tap,
                // and that triggers the click below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Uses the press coordinates to find the item; a press over empty space reports
                // nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    /**
     * A long press on an item; subclasses that report long presses override it.
     */
    protected void onLongClick(View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The short-circuit feeds the detector only events over a child while a listener is set. A
        // lift that ends a long press does not count as a single tap, so a long press never also
        // produces a click.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves every event to the RecyclerView, so scrolling and the items' own
        // touch handling keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
