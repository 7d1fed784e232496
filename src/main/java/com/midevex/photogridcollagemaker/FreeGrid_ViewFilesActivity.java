/*
 * Finds the .jpg files in an external-storage folder named after the app_name string and shows
 * them in a two-column staggered grid, or shows an error image when there are none. onCreate sets
 * up the toolbar, an optional banner ad and the grid, then calls loadFiles to fill the static
 * imagePaths list that the adapter reads. Tapping a tile stores the file, path and position in
 * static fields and opens FinalScreenActivity with the path as an extra. onResume rebuilds the
 * list and refreshes the adapter only while the static needsRefresh flag is true, then clears the
 * flag.
 */
package com.midevex.photogridcollagemaker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.midevex.photogridcollagemaker.photogrid.ImageLoaderHelper;
import com.midevex.photogridcollagemaker.recyclerview.RecyclerItemClickListener;
import com.midevex.photogridcollagemaker.util.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class FreeGrid_ViewFilesActivity extends AppCompatActivity {

	Toolbar toolbar;
	String[] fileNames;
	static RecyclerView recyclerView;
	/**
	 * The same list instance is handed to the adapter and is cleared and refilled in place, so the
	 * adapter sees new contents after a notifyDataSetChanged call without being rebuilt.
	 */
	static ArrayList<String> imagePaths = new ArrayList<String>();
	File albumDir;
	static File selectedFile;
	static String selectedPath;
	/**
	 * Read only in onResume: when true there, the file list is rebuilt, and onResume then resets
	 * it to false.
	 */
	static boolean needsRefresh;
	static int selectedPosition;
	ConnectionDetector connectionDetector;
	boolean isConnected;
	int screenWidth, screenHeight;
	static ImageView errorImage;
	static RecyclerView.Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumlayout);

		connectionDetector = new ConnectionDetector(this);
		isConnected = connectionDetector.isConnectingToInternet();
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;

		// Connectivity is checked once, at creation, so the banner is not requested later if the
		// connection comes back.
		if (isConnected)
			loadBannerAd();

		toolbar = (Toolbar) findViewById(R.id.viewfiletoolbar);
		SpannableStringBuilder toolbarTitle = new SpannableStringBuilder("ViewFiles");
		toolbarTitle.setSpan(FreeGrid_EditingActivity.avenirTypeface, 0, toolbarTitle.length(), 0);
		toolbar.setTitle(toolbarTitle);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.card_recycler);
		errorImage = (ImageView) findViewById(R.id.errorimage);
		// The error image is a square half the screen width, e.g. 540 by 540 px on a 1080 px wide
		// screen.
		errorImage.getLayoutParams().width = screenWidth/2;
		errorImage.getLayoutParams().height = screenWidth/2;

		@SuppressWarnings("unused")
		ImageLoaderHelper fileHelper = new ImageLoaderHelper(this);
		// loadFiles must run before the visibility choice below and before the adapter is built,
		// since both read imagePaths.
		loadFiles();
		
		
		if (imagePaths.size() >= 1) {
			recyclerView.setVisibility(View.VISIBLE);
			errorImage.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.GONE);
			errorImage.setVisibility(View.VISIBLE);
		}

		recyclerView.setHasFixedSize(true);
		recyclerView
				.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

		// The adapter receives imagePaths itself, plus frame data read from static fields of
		// FreeGrid_FramesActivity.
		adapter = new PhotoGridAdapter(this, imagePaths,
				FreeGrid_FramesActivity.frameImages, FreeGrid_FramesActivity.frameNames);

		recyclerView.setAdapter(adapter);

		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView,
				new RecyclerItemClickListener.ClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(View view, int position) {
						// The tapped position indexes imagePaths, the same list the adapter
						// displays, so the tile and the opened path match.
						selectedFile = new File(imagePaths.get(position));
						selectedPath = imagePaths.get(position);
						Intent intent = new Intent(FreeGrid_ViewFilesActivity.this,
								FinalScreenActivity.class);
						selectedPosition = position;
						intent.putExtra("final_image_path", selectedPath);
						startActivity(intent);
					}
				}));
	}

	private void loadBannerAd() {
		// Any exception while building or attaching the ad is swallowed, so the screen still opens
		// without a banner.
		try {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
			FrameLayout adContainer = (FrameLayout) findViewById(R.id.viewfilesbanner);
			adContainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if (needsRefresh) {
			loadFiles();
			// Needed because loadFiles changed the adapter's list in place.
			adapter.notifyDataSetChanged();
			if (imagePaths.size() >= 1) {
				recyclerView.setVisibility(View.VISIBLE);
				errorImage.setVisibility(View.GONE);
			} else {
				recyclerView.setVisibility(View.GONE);
				errorImage.setVisibility(View.VISIBLE);
			}
			needsRefresh = false;
		}
	}

	public void loadFiles() {
		// Cleared first so that repeated calls from onCreate and onResume do not add duplicate
		// entries.
		imagePaths.clear();
		albumDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + getString(R.string.app_name));
		// If the folder is missing or is not a directory, the list stays empty and the error image
		// is shown.
		if (albumDir.isDirectory()) {
			// list() returns bare names, so each full path is rebuilt below by prefixing the
			// folder path.
			fileNames = albumDir.list();
			for (int i = 0; i < fileNames.length; i++) {
				// The suffix match is case-sensitive: "a.JPG" and "b.jpeg" are both skipped.
				if (fileNames[i].endsWith(".jpg")) {
					imagePaths.add(albumDir.toString() + "/" + fileNames[i]);
				}
			}
		}
	}
}
