/*
 * Pans and zooms the bitmap inside an ImageView by driving its image matrix. The first finger
 * copies the view's current matrix and switches the view to matrix scaling. Each move then
 * rebuilds the matrix from the copy saved at the start of the gesture plus the total movement
 * since then, so small errors do not add up. The mode is DRAG after the first finger and ZOOM once
 * a second finger lands more than 10 pixels away; lifting any finger ends both.
 */
package com.midevex.photogridcollagemaker.touch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves a photo inside its slot: one finger pans it and two fingers zoom it.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private int mode = NONE;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing when the zoom began; each move's scale is the current spacing divided by
     * this.
     */
    private float startDistance;

    private static float spacing(MotionEvent event) {
        // Straight-line distance between the first two pointers, e.g. fingers at (0,0) and (30,40)
        // are 50 apart.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from what the view shows now, then keeps the photo under this matrix.
                matrix.set(view.getImageMatrix());
                view.setScaleType(ImageView.ScaleType.MATRIX);
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = spacing(event);
                // A spacing of 10 or less leaves the mode as it was, which avoids dividing by a
                // near-zero distance.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    // Zoom pivots about the fingers' starting midpoint, e.g. (100,200) and
                    // (300,400) pivot at (200,300).
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Starting from the saved matrix makes the offset the total since the finger
                    // went down, e.g. moving from (50,50) to (80,40) shifts the photo 30 right and
                    // 10 up.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && spacing(event) > 10f) {
                    // E.g. fingers that start 100 apart and move to 150 apart scale the saved
                    // matrix by 1.5.
                    float scale = spacing(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // After any lift, nothing moves until the next ACTION_DOWN; a remaining finger
                // does not resume dragging.
                mode = NONE;
                break;
            default:
                break;
        }
        view.setImageMatrix(matrix);
        // Consuming every event is what lets the view receive the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
