package com.midevex.photogridcollagemaker;

import android.content.Context;

/**
 * The stickers of one category, each in a square a quarter of the screen width.
 */
public class StickerAdapter extends StickerCategoryAdapter {

    public StickerAdapter(Context context, int[] drawableIds, int width, int height) {
        super(context, drawableIds, width / 4);
    }
}
