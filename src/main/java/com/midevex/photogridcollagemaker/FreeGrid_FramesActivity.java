/*
 * Shows the free grid backgrounds in a grid and starts the editor when one is tapped. The drawable
 * list comes from FreeGrid_EditingActivity.frameDrawables. The chosen position goes to the editor
 * through the static selectedFrame, not through the intent, so it has to be set before the editor
 * starts. The toolbar's up arrow just finishes this screen.
 */
package com.midevex.photogridcollagemaker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Lists the free grid backgrounds; a tap opens the editor on the chosen one.
 */
public class FreeGrid_FramesActivity extends AppCompatActivity {

    /**
     * Position of the background tapped last; FreeGrid_EditingActivity reads it as frameIndex.
     */
    public static int selectedFrame;
    /**
     * Handed by FreeGrid_ViewFilesActivity to PhotoGridAdapter, which does not use them.
     */
    static int frameImages, frameNames;
    Toolbar toolbar;
    GridView framesGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freegrid_frames);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Backgrounds");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Full screen pixels; the adapter derives each cell's size from them.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        framesGrid = (GridView) findViewById(R.id.framesGrid);
        framesGrid.setAdapter(new FrameAdapter(this, FreeGrid_EditingActivity.frameDrawables,
                displayMetrics.widthPixels, displayMetrics.heightPixels));
        framesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Written before startActivity so the editor reads the new position when it is
                // created; the intent carries no extras.
                selectedFrame = position;
                startActivity(new Intent(FreeGrid_FramesActivity.this, FreeGrid_EditingActivity.class));
            }
        });
    }
}
