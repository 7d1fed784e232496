package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A text overlay: the text drawn into a bitmap, which drags, scales, rotates and deletes like a
 * sticker.
 */
public class ClipArt extends ImageClipArt {

    public ClipArt(Context context, Bitmap bitmap) {
        super(context, bitmap);
        // The text keeps its own proportions inside the square, clear of the border drawn over
        // its edges; stickers fill it.
        clipArtImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clipArtImage.setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
        // A new text item shows its handles, so it is the active one until another is touched.
        activeView = this;
    }
}
