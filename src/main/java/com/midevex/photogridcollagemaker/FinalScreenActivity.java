package com.midevex.photogridcollagemaker;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a saved picture: the one named by the extra final_image_path, or, opened from the
 * album, the album entry at ViewFiles.selectedPosition. Delete removes its file.
 */
public class FinalScreenActivity extends AppCompatActivity {

    ImageView finalImage;
    Button deleteButton;
    String imagePath;
    boolean fromAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finalscreen);

        fromAlbum = ViewFiles.openingDetail;
        if (fromAlbum) {
            ViewFiles.openingDetail = false;
            imagePath = ((FileItem) ViewFiles.items.get(ViewFiles.selectedPosition)).getImageUrl();
        } else {
            imagePath = getIntent().getStringExtra("final_image_path");
        }

        finalImage = (ImageView) findViewById(R.id.finalImage);
        finalImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));

        deleteButton = (Button) findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(imagePath).delete();
                // The album drops the entry when this screen returns to it; the staggered album
                // reloads on its next resume.
                ViewFiles.pendingDeletion = fromAlbum;
                FreeGrid_ViewFilesActivity.needsRefresh = true;
                finish();
            }
        });
    }
}
