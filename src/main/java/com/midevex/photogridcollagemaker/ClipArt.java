package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A text overlay: the text drawn into a bitmap, which drags, scales, rotates and deletes like a
 * sticker.
 */
public class ClipArt extends ImageClipArt {

    public ClipArt(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
