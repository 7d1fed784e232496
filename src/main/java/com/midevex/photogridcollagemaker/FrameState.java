package com.midevex.photogridcollagemaker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a photo on the free grid canvas: one finger drags it, two fingers scale and rotate it.
 */
public class FrameState implements View.OnTouchListener {

    private float lastX, lastY;
    private boolean dragging;
    private Vector2D startVector;
    private float startDistance, startScale, startRotation;

    /**
     * The event gives the fingers in the photo's own coordinates, which scale and turn with the
     * gesture; the photo's matrix maps them back to the canvas.
     */
    private static Vector2D between(View view, MotionEvent event) {
        float[] points = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(points);
        Vector2D vector = new Vector2D();
        vector.set(points[2] - points[0], points[3] - points[1]);
        return vector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startVector = between(view, event);
                    startDistance = startVector.length();
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startVector != null && startDistance > 0) {
                    Vector2D current = between(view, event);
                    float scale = startScale * current.length() / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // getAngle normalizes both vectors, which keeps their directions.
                    view.setRotation(startRotation + Vector2D.getAngle(startVector, current));
                } else if (event.getPointerCount() == 1) {
                    // After a pinch the remaining finger starts a new drag from where it is.
                    if (dragging) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startVector = null;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
