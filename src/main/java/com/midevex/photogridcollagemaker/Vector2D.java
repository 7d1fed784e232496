/*
 * A PointF that can scale itself to unit length and measure the signed angle, in degrees, between
 * two vectors.
 */
package com.midevex.photogridcollagemaker;

import android.graphics.PointF;

public class Vector2D extends PointF {


    public void normalize() {
        // For a zero vector the magnitude is 0, so both components become NaN (0/0 in float).
        float magnitude = (float) Math.sqrt(x*x+y*y);

        x /= magnitude;
        y /= magnitude;
    }


    /**
     * Normalizes both arguments in place, so the caller's vectors are changed. The result lies in
     * (-360, 360). For example, v1 = (1, 0) and v2 = (0, 1) give 90 - 0 = 90.
     */
    public static float getAngle(Vector2D v1, Vector2D v2){
        v1.normalize();
        v2.normalize();

        double angle= Math.atan2(v2.y, v2.x) - Math.atan2(v1.y, v1.x);

        angle=angle*(180/Math.PI);
        return (float)angle;
    }
}
