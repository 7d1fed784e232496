/*
 * Builds an alert dialog in code: a preview strip above three seek bars for red, green and blue.
 * Every bar change recomputes the colour from all three bars and repaints the preview. OK passes
 * the current colour to the listener's one-argument method, and Cancel just dismisses.
 */
package com.midevex.photogridcollagemaker.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;

/**
 * Lets the user mix any colour from its red, green and blue parts; OK hands it to the listener.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean isDefault);
    }

    int color;
    SeekBar[] channelBars = new SeekBar[3];

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        // Rebuilding from the three channels drops the alpha, so the colour is always opaque; e.g.
        // a half-transparent 0x80FF0000 starts as 0xFFFF0000.
        color = Color.rgb(Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        // The preview's height of 120 is in pixels.
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        // Read back from the rebuilt colour, so each bar starts at its own channel value.
        int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < channelBars.length; i++) {
            channelBars[i] = new SeekBar(context);
            // A maximum of 255 makes a bar's progress exactly one channel value.
            channelBars[i].setMax(255);
            // setProgress runs before the listener is attached. It therefore does not fire
            // onProgressChanged while later entries of channelBars are still null.
            channelBars[i].setProgress(channels[i]);
            channelBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Reads all three bars rather than only the one that moved, so the result is
                    // right whichever bar changed.
                    color = Color.rgb(channelBars[0].getProgress(), channelBars[1].getProgress(), channelBars[2].getProgress());
                    preview.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channelBars[i]);
        }
        setView(layout);
        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the colour as it stood when OK was pressed; the two-argument method is not
                // called here.
                listener.onColorSelected(color);
            }
        });
        // With a null listener, Cancel only dismisses the dialog and nothing is reported.
        setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
    }
}
