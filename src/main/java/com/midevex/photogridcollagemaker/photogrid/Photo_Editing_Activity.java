/*
 * Builds a photo collage: the user fills a chosen frame with pictures from the camera or gallery,
 * rotates or flips them, adds text as a movable ClipArt, and saves the whole canvas as a JPEG.
 * FrameData.selectedId picks one of four frame families: 0-6 single, 7-13 two photos, 14-20 three
 * photos, 21 and up four photos. buttonsVisible points the shared slot fields at that family's
 * ImageViews. A photo request carries its slot number in FrameData.selectedIndex from the click,
 * through createDialog and onActivityResult, into bitmapssetting. save snapshots canvasLayout and
 * writes the file. It then shows an interstitial, shows a rate dialog, or calls startIntent, which
 * relies on savedImageFile that save sets.
 */
package com.midevex.photogridcollagemaker.photogrid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.photogridcollagemaker.AppFlags;
import com.midevex.photogridcollagemaker.ClipArt;
import com.midevex.photogridcollagemaker.FinalScreenActivity;
import com.midevex.photogridcollagemaker.R;
import com.midevex.photogridcollagemaker.SplashScreen;
import com.midevex.photogridcollagemaker.colorPicker.ColorPickerDialog;
import com.midevex.photogridcollagemaker.recyclerview.RecyclerItemClickListener;
import com.midevex.photogridcollagemaker.touch.ImageTouchListener;
import com.midevex.photogridcollagemaker.util.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements OnClickListener so the tool icons, menu buttons and pic panels registered in
 * layoutsRegisters all share the single switch in onClick.
 */
public class Photo_Editing_Activity extends AppCompatActivity implements
		OnClickListener {

	/**
	 * Filled from DisplayMetrics in onCreate before any view is sized; nearly every width and
	 * height in this class is a fraction of these two values.
	 */
	public static int screenWidth, screenHeight;
	/**
	 * Holds this activity instance and is used as the Context for dialogs, adapters, toasts and
	 * the ClipArt view.
	 */
	static Context appContext;
	AlertDialog.Builder dialogBuilder;
	AlertDialog chooserDialog;
	LinearLayout openGalleryLayout, openCameraLayout;
	public static boolean adsEnabled;
	/**
	 * Position of the current frame inside its family array, computed as selectedId minus the
	 * family base (0, 7, 14 or 21); for example, selectedId 16 gives 16 - 14 = 2 in
	 * tripleFrameIds.
	 */
	int frameIndex;
	/**
	 * Static target for camera output: onCreate points it at a timestamped file in the frame
	 * folder, or back at the saved one when recreated, and the camera button repoints it to
	 * suites.jpg before launching, so onActivityResult always decodes the file the last camera
	 * launch was given.
	 */
	public static File frameImageFile;

	LinearLayout framesButton, galleryButton, editButton, textButton, editingLayout;

	RelativeLayout singleLayout;
	LinearLayout dualLayout, dualLayout2, tripleLayout1, tripleLayout2,
			tripleLayout3, tripleLayout4, quadLayout1, quadLayout2, quadLayout3,
			quadLayout4, quadLayout5, quadLayout6, quadLayout7;

	/**
	 * Per-layout views for every frame family; only the fields slotImage2, slotImage4, slotImage5
	 * and slotImage7 ever receive photos, and buttonsVisible reassigns those to the views of
	 * whichever layout is showing.
	 */
	ImageView slotImage3, dualPlus1a, dualPlus1b, dualPlus1c, dualPlus1d, dualPlus2a,
			dualPlus2b, dualPlus2c, dualPlus2d, triple1a, triple1b, triple1c,
			triple1d, triple1e, triple1f, triple2a, triple2b, triple2c,
			triple2d, triple2e, triple2f, triple3a, triple3b, triple3c,
			triple3d, triple3e, triple3f, triple4a, triple4b, triple4c,
			triple4d, triple4e, triple4f, quad1a, quad1b, quad1c, quad1d,
			quad2a, quad2b, quad2c, quad2d, quad3a, quad3b, quad3c, quad3d,
			quad4a, quad4b, quad4c, quad4d, quad5a, quad5b, quad5c, quad5d,
			quad6a, quad6b, quad6c, quad6d, quad7a, quad7b, quad7c, quad7d,
			rotateLeftImage, rotateRightImage, flipVerticalImage,
			flipHorizontalImage, doneImage, slotImage4, slotImage5, slotImage6,
			slotImage7;
	/**
	 * Drawable ids of the frame overlays in the current family; indexed by frameIndex on start and
	 * by recycler position when the user picks another frame.
	 */
	int[] frameResIds;
	RelativeLayout fontFaceLayout, fontStyleLayout, colorLayout;
	Spinner fontFaceSpinner, fontStyleSpinner;
	FileOutputStream outputStream;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Horizontal shadow offset passed to setShadowLayer in textAsBitmap, with a vertical offset of
	 * 0.
	 */
	int shadowDx;
	/**
	 * Shared by two flows: save stores the canvas snapshot here, and the text OK button stores the
	 * rendered text bitmap here.
	 */
	Bitmap textBitmap;
	int sdkVersion;

	String savedFileName;
	File appFolder, savedImageFile;
	ConnectionDetector connectionDetector;
	boolean hasInternet;
	InterstitialAd interstitialAd;
	/**
	 * Counts saves made while online; save resets it to 0 when it has reached 3 and the
	 * rate-dialog branch is taken.
	 */
	int saveCount;
	/**
	 * Cumulative rotation in degrees, kept between -270 and 270 by the % 360 in onClick because
	 * Java's remainder keeps the sign. It is one value for all slots and is applied to the
	 * remembered original bitmap. Presses therefore accumulate rather than compound: two right
	 * presses give 180 and one render at 180 degrees.
	 */
	int rotation;
	/**
	 * Remembered photos for slots 2 to 5. They outlive frame changes because buttonsVisible puts
	 * them back on the new layout's views, and they are the source that rotateFunctionality
	 * rotates.
	 */
	Bitmap slotBitmap1, slotBitmap2, slotBitmap3, slotBitmap4;
	ImageView  textOkImage, textCancelImage;
	RecyclerView colorRecycler;
	com.midevex.photogridcollagemaker.colorPicker.ColorSwatchAdapter colorAdapter;
	Uri photoUri;

	/**
	 * Returns the source object unchanged when rotation is 0; otherwise it returns a new filtered
	 * bitmap. createBitmap sizes the result to the rotated bounds, so a 90 or 270 degree turn of a
	 * 400x300 image yields 300x400.
	 */
	private Bitmap rotateBitmap(Bitmap source) {
		if (rotation % 360 == 0) {
			return source;
		}

		Matrix mtx = new Matrix();
		mtx.postRotate(rotation, source.getWidth(), source.getHeight());
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mtx, true);
	}

	/**
	 * Icons for the colour strip; index 0 is the picker icon, and indices 1 to 10 are swatches
	 * paired by index with colorHexValues.
	 */
	int[] colorIcons = { R.drawable.color_picker_icon, R.drawable.c1,
			R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5,
			R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9,
			R.drawable.c10 };

	/**
	 * Parsed with Color.parseColor at the same index as the tapped swatch; the recycler click
	 * handler in onCreate only parses positions above 0, because position 0 opens the picker
	 * dialog instead.
	 */
	String[] colorHexValues = { "", "#293375", "#4f70b0", "#489ebf", "#87ccde",
			"#a4cde3", "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200" };
	/* index of each recycler item is indicates the index into the color array */

	int cameraRequestCode = 121, galleryRequestCode = 212;
	/**
	 * Static, most recently decoded photo; bitmapssetting copies it into the chosen slot, and it
	 * is also the source that slot 1 rotates from.
	 */
	static Bitmap selectedBitmap;

	/**
	 * Inserts a MediaStore row with the file path, MIME type and capture time so gallery apps list
	 * the saved JPEG; it writes no image data itself, only points the row at the existing file.
	 */
	public static void addImageToGallery(final String filePath,
										 final Context context) {

		ContentValues values = new ContentValues();

		values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.MediaColumns.DATA, filePath);

		context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Any exception from building or loading the request is printed and swallowed, so an ad
	 * failure cannot abort onCreate.
	 */
	private void loadAd() {
		try {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set when the user taps rate; save stops offering the rate dialog once it is true. It is not
	 * persisted, so each new activity instance starts false.
	 */
	boolean userRated = false;

	/**
	 * Every button dismisses the dialog and calls startIntent, so the user always moves on to the
	 * final screen whatever they choose. Only "never show" is remembered, through the never_show
	 * preference that save reads.
	 */
	private void showRateDialog() {

		final Dialog dialog = new Dialog(appContext);
		dialog.setContentView(R.layout.rateus_dialog_layout);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.show();

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		Typeface font = Typeface.createFromAsset(getAssets(), "font/f10.ttf");
		tvTitle.setTypeface(font);
		RelativeLayout imageLayout, textLayout;

		imageLayout = (RelativeLayout) dialog.findViewById(R.id.ratusImgLayout);

		textLayout = (RelativeLayout) dialog.findViewById(R.id.ratusTvLayout);

		// Section heights scale with the screen; on a 1920-pixel-tall screen the text area gets
		// 274 px and the image area 213 px.
		textLayout.getLayoutParams().height = screenHeight / 7;
		imageLayout.getLayoutParams().height = screenHeight / 9;

		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
		ImageView ivRateUs = (ImageView) dialog.findViewById(R.id.ivRateUs);
		TextView tvNeverShow = (TextView) dialog
				.findViewById(R.id.tvNeverShow);
		TextView tvWillDoLater = (TextView) dialog
				.findViewById(R.id.tvWillDoLater);

		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				startIntent();
			}
		});

		ivRateUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userRated = true;
				dialog.dismiss();
				startIntent();
				// The final screen is started first and this ACTION_VIEW for the app's own package
				// is started after it, so the store listing opens above it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ getPackageName()));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		tvNeverShow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before the final screen
				// starts.
				prefsEditor.putBoolean("never_show", true);
				prefsEditor.commit();
				dialog.dismiss();
				startIntent();
			}
		});

		tvWillDoLater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startIntent();
			}
		});

	}

	/**
	 * Copy of selectedId taken at creation; selectedId changes when the user picks another frame,
	 * but buttonsClick uses this copy to choose the single-photo or multi-photo gallery flow.
	 */
	int initialFrameSelection;

	/**
	 * Setup order matters: screen metrics come first because layoutsRegisters sizes views from
	 * them, and layoutsRegisters must bind the views before buttonsVisible, frames and the
	 * recyclers use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_editing);

		// getting screen width and Height
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Initializing
		appContext = Photo_Editing_Activity.this;

		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		prefsEditor = prefs.edit();

		connectionDetector = new ConnectionDetector(getApplicationContext());
		hasInternet = connectionDetector.isConnectingToInternet();

		// The interstitial is only built when the global flag is on and the device is online. Its
		// onAdClosed turns the flag off for later instances, drops the reference and continues to
		// the final screen.
		if (AppFlags.interstitialEnabled) {
			if (hasInternet) {
				interstitialAd = new InterstitialAd(appContext);
				interstitialAd.setAdUnitId(getResources().getString(
						R.string.Interstitial_Ad_id_exit));
				loadAd();
				interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						AppFlags.interstitialEnabled = false;
						interstitialAd = null;
						startIntent();

					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}
				});
			}
		}

		initialFrameSelection = FrameData.selectedId;

		// Saved collages go to a folder named after app_name under external storage; mkdirs
		// creates any missing parents.
		String root = Environment.getExternalStorageDirectory().toString()
				+ File.separator + getString(R.string.app_name);
		appFolder = new File(root);
		if (!appFolder.isDirectory())
			appFolder.mkdirs();

		// mkdirs ensures this folder exists before frameImageFile is placed inside it.
		File frameFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.hello_world) + File.separator);
		if (frameFolder.exists())
			frameFolder.delete();
		frameFolder.mkdirs();

		// The millisecond timestamp makes each activity start use a fresh file name until the
		// camera button repoints this field.
		frameImageFile = new File(frameFolder, String.valueOf(System.currentTimeMillis()) + "frame.jpg");
		// A camera launched before the activity was recreated writes to the file it was given.
		if (savedInstanceState != null)
			frameImageFile = (File) savedInstanceState.getSerializable("frameImageFile");
		frameImage = (ImageView) findViewById(R.id.frameImage);

		// registration of layouts
		layoutsRegisters();

		// Binds the slot fields and shows the layout for the frame the previous screen chose,
		// before any photo is loaded.
		buttonsVisible(FrameData.selectedId);

		// Maps the global id to a family array and an offset; for example, selectedId 9 falls in
		// 7-13 and gives frameIndex 2 in doubleFrameIds. The call to frames just below repeats the
		// same mapping.
		frameResIds = FrameData.doubleFrameIds;
		Log.v("========", "Frames Length  ===== " + frameResIds.length);
		if (FrameData.selectedId < 7) {
			frameIndex = FrameData.selectedId;
			frameResIds = FrameData.singleFrameIds;
		} else if (FrameData.selectedId >= 7 && FrameData.selectedId < 14) {
			frameIndex = FrameData.selectedId - 7;
			frameResIds = FrameData.doubleFrameIds;
		} else if (FrameData.selectedId >= 14 && FrameData.selectedId < 21) {
			frameIndex = FrameData.selectedId - 14;
			frameResIds = FrameData.tripleFrameIds;
		} else {
			frameIndex = FrameData.selectedId - 21;
			frameResIds = FrameData.quadrupleFrameIds;
		}

		frames(FrameData.selectedId);

		// Draws the frame overlay that sits above the photo slots.
		frameImage.setImageResource(frameResIds[frameIndex]);

		sdkVersion = Build.VERSION.SDK_INT;

		// One-row horizontal strip of colour swatches, sized by the adapter from the screen
		// dimensions.
		colorRecycler = (RecyclerView) findViewById(R.id.colorrecyclerview);
		colorAdapter = new com.midevex.photogridcollagemaker.colorPicker.ColorSwatchAdapter(appContext, colorIcons, screenWidth, screenHeight);
		colorRecycler.setAdapter(colorAdapter);
		colorRecycler.setHasFixedSize(true);
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.HORIZONTAL);
		colorRecycler.setLayoutManager(layoutManager);
		colorRecycler.addOnItemTouchListener(new RecyclerItemClickListener(appContext, colorRecycler, new RecyclerItemClickListener.ClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view, int position) {
				Log.i("8****", "Position==>" + position);
				// Swatch positions 1 to 10 set textColor directly from colorHexValues; for
				// example, tapping position 3 parses colorHexValues[3]. Position 0 opens the free
				// colour picker instead.
				if (position > 0) {
					textColor = Color.parseColor(colorHexValues[position]);
					userTextView.setTextColor(textColor);
				} else {
					openColorDialog(view);
				}
			}
		}));


		// initializing Options
		FrameData.bottomBarShown = false;
		/*
		 * View background with image touch
		 */
		canvasLayout = (RelativeLayout) findViewById(R.id.framesLayout);
		// The first tap reveals the bottom bar with a slide-up animation and a background alpha of
		// 70 out of 255, then sets the flag. The next tap removes this listener, so later taps
		// leave the bar alone.
		canvasLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FrameData.bottomBarShown) {
					bottomLayout.setVisibility(View.VISIBLE);
					bottomLayout.getBackground().setAlpha(70);
					Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
							R.drawable.slide_up);
					bottomLayout.setAnimation(slide_up);
					FrameData.bottomBarShown = true;
				} else {
					bottomLayout.setVisibility(View.VISIBLE);
					canvasLayout.setOnClickListener(null);
					canvasLayout.setClickable(true);
				}
			}
		});

		// On ACTION_DOWN it deselects any clip art and closes every open panel. Returning false
		// lets the view go on with its own handling, so the click listener above still runs.
		canvasLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					if (ClipArt.activeView != null) {
						disableall();
					}

					if (framesRecyclerLayout.getVisibility() == View.VISIBLE)
						framesRecyclerLayout.setVisibility(View.GONE);

					if (editingLayout.getVisibility() == View.VISIBLE)
						editingLayout.setVisibility(View.GONE);

					if (textDialogLayout.getVisibility() == View.VISIBLE)
						textDialogLayout.setVisibility(View.GONE);

					if (galleryDialogLayout.getVisibility() == View.VISIBLE)
						galleryDialogLayout.setVisibility(View.GONE);
				}
				return false;
			}
		});

		// Offers only frames from the current family, because the adapter gets frameResIds; a
		// picked position is turned back into a global id by adding the family base.
		editFramesRecycler = (RecyclerView) findViewById(R.id.edit_framesRecyclerView);
		editFramesRecycler.setHasFixedSize(true);
		StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.HORIZONTAL);
		editFramesRecycler.setLayoutManager(layoutManager1);

		editFramesRecycler
				.setAdapter(new DrawableAdapter(appContext, frameResIds));
		editFramesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(appContext, editFramesRecycler, new RecyclerItemClickListener.ClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View view, int position) {
						// For multi-photo frames, buttonsVisible swaps the slot fields to the
						// new layout and puts the remembered slotBitmap1 to 4 back on them. This
						// lets photos carry over; for example, picking position 3 in the triple
						// family gives selectedId 17, and its three photos reappear in
						// tripleLayout3.
						frameImage
								.setImageResource(frameResIds[position]);
						framesRecyclerLayout.setVisibility(View.GONE);

						if (FrameData.selectedId >= 7) {
							if (FrameData.selectedId >= 7
									&& FrameData.selectedId < 14) {
								FrameData.selectedId = position + 7;
							} else if ((FrameData.selectedId >= 14)
									&& (FrameData.selectedId < 21)) {
								FrameData.selectedId = position + 14;
							} else {
								FrameData.selectedId = position + 21;
							}
						} else {
							// Single-photo frames carry nothing over, because slot 1 is not
							// tracked in slotBitmap fields.
							FrameData.selectedId = position;
						}

						buttonsVisible(FrameData.selectedId);
					}
				}));

		// The save icon is bound here rather than in onClick, so its id is not in the switch
		// there.
		saveImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Panels are hidden and clip arts deselected first so that neither shows up in the snapshot.
	 * The drawing cache is copied with createBitmap before the cache is disabled, because
	 * disabling the cache releases its bitmap.
	 */
	private void save() {

		textDialogLayout.setVisibility(View.GONE);
		galleryDialogLayout.setVisibility(View.GONE);
		editingLayout.setVisibility(View.GONE);

		if (ClipArt.activeView != null) {
			disableall();
		}

		canvasLayout.setDrawingCacheEnabled(true);

		textBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
		canvasLayout.setDrawingCacheEnabled(false);

		// The name has one-second resolution; two saves in the same second produce the same name,
		// and the earlier file is deleted below before writing.
		savedFileName = "Image-"
				+ new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar
				.getInstance().getTime()) + ".jpg";

		savedImageFile = new File(appFolder,
				savedFileName);
		if (savedImageFile.exists())
			savedImageFile.delete();

		outputStream = null;
		boolean written = false;
		try {
			outputStream = new FileOutputStream(savedImageFile);
			// JPEG at quality 90; the MediaStore row is only added when the stream opened and the
			// compression wrote the image. A failure ends the save here.
			if (!textBitmap.compress(CompressFormat.JPEG, 90, outputStream))
				throw new IOException("The image could not be written");
			outputStream.flush();
			written = true;
			Toast.makeText(appContext, "Image saved successfully", Toast.LENGTH_SHORT).show();
			addImageToGallery(savedImageFile.getAbsolutePath(),
					appContext);
		} catch (Exception e) {
			e.printStackTrace();
			if (!written) {
				Toast.makeText(appContext, "Image could not be saved", Toast.LENGTH_SHORT).show();
				return;
			}
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Routing after a save: the splash screen's loaded ad first, then this activity's own ad
		// (whose onAdClosed goes on to the final screen), then the rate dialog on every third
		// online save unless already rated or opted out, and otherwise straight to the final
		// screen. For example, a third online save with no ad loaded resets saveCount to 0 and
		// shows the dialog. Offline saves go straight on and never increment the count.
		if (hasInternet) {
			saveCount++;
			if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
				SplashScreen.interstitialAd.show();
				// The listener is attached after show; when the ad closes it clears the shared
				// splash ad so later saves fall through to the next branch.
				SplashScreen.interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
						SplashScreen.interstitialAd = null;
						startIntent();
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}
				});
			} else if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else if (saveCount >= 3 && userRated == false) {
				saveCount = 0;
				if (!prefs.getBoolean("never_show", false)) {
					showRateDialog();
				} else {
					startIntent();
				}
			} else {
				startIntent();
			}
		} else {
			startIntent();
		}
	}

	/**
	 * Registrations of buttons and Layouts
	 */

	ImageView saveImage;

	/**
	 * Parent of the frame, the photo slots and the text clip arts; save snapshots it as the output
	 * image.
	 */
	RelativeLayout canvasLayout;
	/*
	 * Method to set images on there respective view based on given position
	 */
	public void bitmapssetting(int location) {
		if (location == 1) { // single plus 4
			singlePlus1.setImageBitmap(selectedBitmap);
			singlePlus1.setOnTouchListener(new ImageTouchListener());
		} else if (location == 2) {
			slotBitmap1 = selectedBitmap;
			slotImage2.setImageBitmap(selectedBitmap);
			slotImage2.setOnTouchListener(new ImageTouchListener());
		} else if (location == 3) {
			slotBitmap2 = selectedBitmap;
			slotImage4.setImageBitmap(selectedBitmap);
			slotImage4.setOnTouchListener(new ImageTouchListener());
		} else if (location == 4) {
			slotBitmap3 = selectedBitmap;
			slotImage5.setImageBitmap(selectedBitmap);
			slotImage5.setOnTouchListener(new ImageTouchListener());
		} else if (location == 5) {
			slotBitmap4 = selectedBitmap;
			slotImage7.setImageBitmap(selectedBitmap);
			slotImage7.setOnTouchListener(new ImageTouchListener());
		} else {
			return;
		}
	}

	/*
	 * OnClick method for frames, gallery, Edit and text buttons
	 */
	public void buttonsClick(int which) {

		// which 1 to 4 stands for frames, gallery, edit and text; each case hides the other panels
		// it lists and toggles its own panel.
		switch (which) {
			case 1: // frames click
				galleryDialogLayout.setVisibility(View.GONE);
				editingLayout.setVisibility(View.GONE);
				textDialogLayout.setVisibility(View.GONE);

				if (framesRecyclerLayout.getVisibility() == View.VISIBLE)
					framesRecyclerLayout.setVisibility(View.GONE);
				else
					framesRecyclerLayout.setVisibility(View.VISIBLE);
				break;
			case 2: // gallery click

				framesRecyclerLayout.setVisibility(View.GONE);
				editingLayout.setVisibility(View.GONE);
				textDialogLayout.setVisibility(View.GONE);

				// Single-photo sessions have only slot 1, so the camera/gallery chooser opens at
				// once; multi-photo sessions toggle the pic1-pic4 panel so the user can pick a
				// slot first.
				if (initialFrameSelection < 7) {
					FrameData.selectedIndex = 1;
					createDialog();
				} else {
					if (galleryDialogLayout.getVisibility() == View.VISIBLE)
						galleryDialogLayout.setVisibility(View.GONE);
					else
						galleryDialogLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 3: // edit options click
				galleryDialogLayout.setVisibility(View.GONE);
				framesRecyclerLayout.setVisibility(View.GONE);
				textDialogLayout.setVisibility(View.GONE);

				if (editingLayout.getVisibility() == View.VISIBLE)
					editingLayout.setVisibility(View.GONE);
				else
					editingLayout.setVisibility(View.VISIBLE);
				break;
			case 4:
				framesRecyclerLayout.setVisibility(View.GONE);
				editingLayout.setVisibility(View.GONE);

				if (textDialogLayout.getVisibility() == View.VISIBLE)
					textDialogLayout.setVisibility(View.GONE);
				else
					textDialogLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/*
	 * Method to set Visibility of images based on given Frame index
	 */
	public void buttonsVisible(int which) {

		// Both callers pass FrameData.selectedId, so the tests on which and on selectedId agree.
		// Each branch picks the visible layout, points the slot fields at its views, re-applies
		// remembered photos and sets view ids 1 to 5 to match the slot numbers used by
		// bitmapssetting.
		if (which < 7) {
			// single images visible
			singleLayout.setVisibility(View.VISIBLE);
			singlePlus1.setId(1);
		} else if ((FrameData.selectedId >= 7) && (FrameData.selectedId < 14)) {
			// Dual layouts
			if (which == 7 || which == 10) { // dual plus2
				// Frames 7 and 10 use the second dual layout; every other dual id uses the first.
				// Only slotImage2 and slotImage4 (slots 2 and 3) take photos.
				slotImage1 = dualPlus2a;
				slotImage2 = dualPlus2b;
				slotImage3 = dualPlus2c;
				slotImage4 = dualPlus2d;

				dualLayout.setVisibility(View.GONE);
				dualLayout2.setVisibility(View.VISIBLE);
			} else { // dual plus1
				slotImage1 = dualPlus1a;
				slotImage2 = dualPlus1b;
				slotImage3 = dualPlus1c;
				slotImage4 = dualPlus1d;

				dualLayout2.setVisibility(View.GONE);
				dualLayout.setVisibility(View.VISIBLE);
			}
			// getting bitmap from previous selected imageviews
			if (slotBitmap1 != null || slotBitmap2 != null) {
				if (slotBitmap1 != null) {
					slotImage2.setImageBitmap(slotBitmap1);
					slotImage2.setOnTouchListener(new ImageTouchListener());
				}
				if (slotBitmap2 != null) {
					slotImage4.setImageBitmap(slotBitmap2);
					slotImage4.setOnTouchListener(new ImageTouchListener());
				}
			}
			// Ids for all dual layout Imageviews
			slotImage2.setId(2);
			slotImage4.setId(3);

			// Hides pic3 and pic4 so the gallery panel offers exactly the two slots a dual frame
			// has.
			pic3Layout.setVisibility(View.GONE);
			pic4Layout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			quadLayout1.setVisibility(View.GONE);
			tripleLayout2.setVisibility(View.GONE);

		} else if ((which >= 14) && (which < 21)) {
			// Triple Layouts
			if (FrameData.selectedId == 15) { // triple plus 2
				// Frame 15 maps to tripleLayout2, frames 14 and 16 to tripleLayout1, frames 17, 19
				// and 20 to tripleLayout3, and the remaining id 18 to tripleLayout4.
				slotImage1 = triple2a;
				slotImage2 = triple2b;
				slotImage3 = triple2c;
				slotImage4 = triple2d;
				slotImage6 = triple2e;
				slotImage5 = triple2f;

				tripleLayout2.setVisibility(View.VISIBLE);
				tripleLayout1.setVisibility(View.GONE);
				tripleLayout3.setVisibility(View.GONE);
				tripleLayout4.setVisibility(View.GONE);
			} else if (which == 14 || which == 16) { // triple plus 1
				slotImage1 = triple1a;
				slotImage2 = triple1b;
				slotImage3 = triple1c;
				slotImage4 = triple1d;
				slotImage6 = triple1e;
				slotImage5 = triple1f;

				tripleLayout1.setVisibility(View.VISIBLE);
				tripleLayout2.setVisibility(View.GONE);
				tripleLayout3.setVisibility(View.GONE);
				tripleLayout4.setVisibility(View.GONE);
			} else if (which == 17 || which == 19 || which == 20) {// triple
				// plus 3
				slotImage1 = triple3a;
				slotImage2 = triple3b;
				slotImage3 = triple3c;
				slotImage4 = triple3d;
				slotImage6 = triple3e;
				slotImage5 = triple3f;

				tripleLayout3.setVisibility(View.VISIBLE);
				tripleLayout1.setVisibility(View.GONE);
				tripleLayout2.setVisibility(View.GONE);
				tripleLayout4.setVisibility(View.GONE);
			} else {// triple plus 4
				slotImage1 = triple4a;
				slotImage2 = triple4b;
				slotImage3 = triple4c;
				slotImage4 = triple4d;
				slotImage6 = triple4e;
				slotImage5 = triple4f;

				tripleLayout4.setVisibility(View.VISIBLE);
				tripleLayout1.setVisibility(View.GONE);
				tripleLayout2.setVisibility(View.GONE);
				tripleLayout3.setVisibility(View.GONE);
			}
			// getting previous bitmaps of before selected images
			if (slotBitmap1 != null || slotBitmap2 != null
					|| slotBitmap3 != null) {
				if (slotBitmap1 != null) {
					slotImage2.setImageBitmap(slotBitmap1);
					slotImage2.setOnTouchListener(new ImageTouchListener());
				}
				if (slotBitmap2 != null) {
					slotImage4.setImageBitmap(slotBitmap2);
					slotImage4.setOnTouchListener(new ImageTouchListener());
				}
				if (slotBitmap3 != null) {
					slotImage5.setImageBitmap(slotBitmap3);
					slotImage5.setOnTouchListener(new ImageTouchListener());
				}
			}
			// Ids for all Three layout Imageviews
			slotImage2.setId(2);
			slotImage4.setId(3);
			slotImage5.setId(4);

			// Hides only pic4, leaving three slot choices that match slots 2 to 4.
			pic4Layout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			dualLayout.setVisibility(View.GONE);
			dualLayout2.setVisibility(View.GONE);
			quadLayout1.setVisibility(View.GONE);

		} else {
			// Four Layouts
			if (which == 27) { // plus 7
				// Quad ids map to layouts in this order: 27 to quadLayout1, 26 to 2, 25 to 3, 23
				// to 4, 24 to 5, 22 to 6 and 21 to 7. An id above 27 matches no branch and keeps
				// whichever slot views were assigned before.
				quadLayout1.setVisibility(View.VISIBLE);
				quadLayout2.setVisibility(View.GONE);
				quadLayout3.setVisibility(View.GONE);
				quadLayout4.setVisibility(View.GONE);
				quadLayout5.setVisibility(View.GONE);
				quadLayout6.setVisibility(View.GONE);
				quadLayout7.setVisibility(View.GONE);

				slotImage2 = quad1a;
				slotImage4 = quad1b;
				slotImage5 = quad1c;
				slotImage7 = quad1d;
			} else if (which == 26) { // plus 6
				quadLayout1.setVisibility(View.GONE);
				quadLayout2.setVisibility(View.VISIBLE);
				quadLayout3.setVisibility(View.GONE);
				quadLayout4.setVisibility(View.GONE);
				quadLayout5.setVisibility(View.GONE);
				quadLayout6.setVisibility(View.GONE);
				quadLayout7.setVisibility(View.GONE);

				slotImage2 = quad2a;
				slotImage4 = quad2b;
				slotImage5 = quad2c;
				slotImage7 = quad2d;
			} else if (which == 25) { // plus 5
				quadLayout1.setVisibility(View.GONE);
				quadLayout2.setVisibility(View.GONE);
				quadLayout3.setVisibility(View.VISIBLE);
				quadLayout4.setVisibility(View.GONE);
				quadLayout5.setVisibility(View.GONE);
				quadLayout6.setVisibility(View.GONE);
				quadLayout7.setVisibility(View.GONE);

				slotImage2 = quad3a;
				slotImage4 = quad3b;
				slotImage5 = quad3c;
				slotImage7 = quad3d;
			} else if (which == 23) { // plus 3
				quadLayout1.setVisibility(View.GONE);
				quadLayout2.setVisibility(View.GONE);
				quadLayout3.setVisibility(View.GONE);
				quadLayout4.setVisibility(View.VISIBLE);
				quadLayout5.setVisibility(View.GONE);
				quadLayout6.setVisibility(View.GONE);
				quadLayout7.setVisibility(View.GONE);

				slotImage2 = quad4a;
				slotImage4 = quad4b;
				slotImage5 = quad4c;
				slotImage7 = quad4d;
			} else if (which == 24) { // plus 4
				quadLayout1.setVisibility(View.GONE);
				quadLayout2.setVisibility(View.GONE);
				quadLayout3.setVisibility(View.GONE);
				quadLayout4.setVisibility(View.GONE);
				quadLayout5.setVisibility(View.VISIBLE);
				quadLayout6.setVisibility(View.GONE);
				quadLayout7.setVisibility(View.GONE);

				slotImage2 = quad5a;
				slotImage4 = quad5b;
				slotImage5 = quad5c;
				slotImage7 = quad5d;
			} else if (which == 22) { // plus 2
				quadLayout1.setVisibility(View.GONE);
				quadLayout2.setVisibility(View.GONE);
				quadLayout3.setVisibility(View.GONE);
				quadLayout4.setVisibility(View.GONE);
				quadLayout5.setVisibility(View.GONE);
				quadLayout6.setVisibility(View.VISIBLE);
				quadLayout7.setVisibility(View.GONE);

				slotImage2 = quad6a;
				slotImage4 = quad6b;
				slotImage5 = quad6c;
				slotImage7 = quad6d;
			} else if (which == 21) { // plus 1
				quadLayout1.setVisibility(View.GONE);
				quadLayout2.setVisibility(View.GONE);
				quadLayout3.setVisibility(View.GONE);
				quadLayout4.setVisibility(View.GONE);
				quadLayout5.setVisibility(View.GONE);
				quadLayout6.setVisibility(View.GONE);
				quadLayout7.setVisibility(View.VISIBLE);

				slotImage2 = quad7a;
				slotImage4 = quad7b;
				slotImage5 = quad7c;
				slotImage7 = quad7d;
			}
			// getting previous bitmaps of before selected images
			if (slotBitmap1 != null) {
				slotImage2.setImageBitmap(slotBitmap1);
				slotImage2.setOnTouchListener(new ImageTouchListener());
			}
			if (slotBitmap2 != null) {
				slotImage4.setImageBitmap(slotBitmap2);
				slotImage4.setOnTouchListener(new ImageTouchListener());
			}
			if (slotBitmap3 != null) {
				slotImage5.setImageBitmap(slotBitmap3);
				slotImage5.setOnTouchListener(new ImageTouchListener());
			}
			if (slotBitmap4 != null) {
				slotImage7.setImageBitmap(slotBitmap4);
				slotImage7.setOnTouchListener(new ImageTouchListener());
			}
			// Ids for all Four layouts imageviews
			slotImage2.setId(2);
			slotImage4.setId(3);
			slotImage5.setId(4);
			slotImage7.setId(5);

			tripleLayout1.setVisibility(View.GONE);
			dualLayout.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			tripleLayout3.setVisibility(View.GONE);
		}
	}

	/*
	 * Dialog called when clicked on each plus image
	 */
	public void createDialog() {

		// The chooser is rebuilt on every call, and the camera and gallery rows are sized from the
		// screen width; at a width of 1080 they are 360 px tall with 180 px square icons.
		dialogBuilder = new AlertDialog.Builder(appContext);

		LayoutInflater inflater = (LayoutInflater) appContext
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View chooserLayout = inflater.inflate(R.layout.opencaremagarllerylayout,
				null);

		dialogBuilder.setView(chooserLayout);
		dialogBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose"
				+ "</font>"));
		openCameraLayout = (LinearLayout) chooserLayout
				.findViewById(R.id.OpenCamera);
		openCameraLayout.getLayoutParams().height = screenWidth / 3;
		openGalleryLayout = (LinearLayout) chooserLayout
				.findViewById(R.id.OpenGallery);
		openGalleryLayout.getLayoutParams().height = screenWidth / 3;
		// Images
		ImageView camera_Img, galleryImg;
		camera_Img = (ImageView) chooserLayout.findViewById(R.id.cameraimg);
		camera_Img.getLayoutParams().width = screenWidth / 6;
		camera_Img.getLayoutParams().height = screenWidth / 6;
		galleryImg = (ImageView) chooserLayout.findViewById(R.id.galleryimg);
		galleryImg.getLayoutParams().width = screenWidth / 6;
		galleryImg.getLayoutParams().height = screenWidth / 6;

		dialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		chooserDialog = dialogBuilder.create();
		// Only the Cancel button or the back key can close it, not a touch outside.
		chooserDialog.setCanceledOnTouchOutside(false);

		chooserDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				// The negative button exists only after the dialog is shown, which is why the tint
				// is applied in onShow.
				chooserDialog.getButton(
						android.app.AlertDialog.BUTTON_NEGATIVE)
						.setTextColor(
								Color.parseColor("#141414"));
			}
		});

		chooserDialog.show();

		openCameraLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				chooserDialog.dismiss();

				File dir = new File(Environment.getExternalStorageDirectory()
						+ File.separator);
				// Overwrites the static target so onActivityResult reads the photo from this same
				// file.
				frameImageFile = new File(dir, "suites.jpg");
				photoUri = Uri.fromFile(frameImageFile);

				Intent camera_intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				}else {
					File file = new File(photoUri.getPath());
					Uri photoUri1 = FileProvider.getUriForFile(appContext,
							appContext.getPackageName() + ".provider", file);
					camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri1);

				}

				camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// Only launches when some activity can handle image capture; otherwise the tap
				// does nothing after closing the dialog.
				if (camera_intent.resolveActivity(appContext.getPackageManager()) != null) {
					startActivityForResult(camera_intent, cameraRequestCode);
				}
			}
		});

		openGalleryLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chooserDialog.dismiss();
				try {
					// ACTION_PICK on the external images table is tried first; if starting it
					// throws, a GET_CONTENT chooser for any image type is used instead.
					Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					startActivityForResult(intent,galleryRequestCode);
				} catch (Exception ex) {

					Intent in = new Intent();
					in.setType("image/*");
					in.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(
							Intent.createChooser(in, "Select Picture"),
							galleryRequestCode);
				}

			}
		});
	}

	ImageView frameImage;
	RelativeLayout framesRecyclerLayout, textDialogLayout, galleryDialogLayout;

	/**
	 * Previews each font in its own face: every row inflates a new view and loads its Typeface
	 * from assets, without reusing convertView.
	 */
	public class FontFaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fontAssetPaths.length;
		}

		@Override
		public Object getItem(int position) {
			return fontAssetPaths[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) appContext
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fonstylelayout, parent,
					false);
			TextView item = (TextView) convertView.findViewById(R.id.fontstyle);
			Typeface font = Typeface.createFromAsset(getAssets(),
					fontAssetPaths[position]);
			item.setTypeface(font);

			return convertView;
		}

	}

	/**
	 * Lists the four style names; the spinner position is later used as the Typeface style value,
	 * where 0 to 3 are NORMAL, BOLD, ITALIC and BOLD_ITALIC.
	 */
	public class FontStyleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fontStyleNames.length;
		}

		@Override
		public Object getItem(int position) {
			return fontStyleNames[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) appContext
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fonstylelayout, parent,
					false);
			TextView item = (TextView) convertView.findViewById(R.id.fontstyle);
			item.setText(fontStyleNames[position]);

			return convertView;
		}

	}

	/**
	 * type 1 mirrors top-to-bottom, type 2 mirrors left-to-right, and any other value returns
	 * null. createBitmap shifts the mirrored image back to the origin, so the result keeps the
	 * source size.
	 */
	public static Bitmap flip(Bitmap src, int type) {
		// create new matrix for transformation
		Matrix matrix = new Matrix();
		if (type == 1) { // vertical flip
			matrix.preScale(1.0f, -1.0f);
		} else if (type == 2) { // Horizontal flip
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return null;
		}
		// return transformed image
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	/*
	 * flip functionality
	 */
	public void flipFunctionality(boolean isVertical, int id) {
		// id is the slot number from FrameData.selectedIndex, mapped to the same views
		// bitmapssetting fills; any other id shows a toast. The flip works on the displayed
		// bitmap, so flips stack, but the slotBitmap fields are not changed, and a later rotate
		// redraws from the unflipped copy.
		if (isVertical == false) {
			if (id == 1) {
				fllipH(singlePlus1);
			} else if (id == 2) {
				fllipH(slotImage2);
			} else if (id == 3) {
				fllipH(slotImage4);
			} else if (id == 4) {
				fllipH(slotImage5);
			} else if (id == 5) {
				fllipH(slotImage7);
			} else {
				Toast.makeText(getApplicationContext(), "Select any image",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (id == 1) {
				fllipV(singlePlus1);
			} else if (id == 2) {
				fllipV(slotImage2);
			} else if (id == 3) {
				fllipV(slotImage4);
			} else if (id == 4) {
				fllipV(slotImage5);
			} else if (id == 5) {
				fllipV(slotImage7);
			} else {
				Toast.makeText(getApplicationContext(), "Select any image",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/*
	 * rotation functionality
	 */
	public void rotateFunctionality(int id) {

		Log.e("rot", id + "/???");

		// Slot 1 rotates selectedBitmap, the last decoded photo; slots 2 to 5 rotate their
		// remembered bitmaps. The shared rotation value is always applied to that source afresh.
		// A slot with no photo shows the toast.
		if (id == 1 && selectedBitmap != null) {
			Log.e("ifmethod", "if");
			singlePlus1.setImageBitmap(rotateBitmap(selectedBitmap));
		} else if (id == 2 && slotBitmap1 != null) {
			slotImage2.setImageBitmap(rotateBitmap(slotBitmap1));
		} else if (id == 3 && slotBitmap2 != null) {
			slotImage4.setImageBitmap(rotateBitmap(slotBitmap2));
		} else if (id == 4 && slotBitmap3 != null) {
			slotImage5.setImageBitmap(rotateBitmap(slotBitmap3));
		} else if (id == 5 && slotBitmap4 != null) {
			slotImage7.setImageBitmap(rotateBitmap(slotBitmap4));
		} else {
			Toast.makeText(getApplicationContext(), "Select any image",
					Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * Flips the image horizontally
	 */
	public void fllipH(ImageView img) {
		Bitmap fliped_Bitmap, given_Bitmap;
		// Expects the view to hold a BitmapDrawable, as setImageBitmap sets it; the flipped copy
		// replaces the displayed image.
		BitmapDrawable dr = (BitmapDrawable) img.getDrawable();
		given_Bitmap = dr.getBitmap();
		fliped_Bitmap = flip(given_Bitmap, 2);
		img.setImageBitmap(fliped_Bitmap);
	}

	/*
	 * Flips the image vertically
	 */
	public void fllipV(ImageView img) {
		Bitmap fliped_Bitmap, given_Bitmap;
		// Same as fllipH except for the flip type 1 passed to flip.
		BitmapDrawable dr = (BitmapDrawable) img.getDrawable();
		given_Bitmap = dr.getBitmap();
		fliped_Bitmap = flip(given_Bitmap, 1);
		img.setImageBitmap(fliped_Bitmap);
	}

	// result of camera and gallery_layout

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results are read at full size from the file given to the camera; the Intent data
		// is not used.
		if (requestCode == cameraRequestCode
				&& resultCode == RESULT_OK) {
			Uri uri = Uri.fromFile(frameImageFile);
			try {
				selectedBitmap = MediaStore.Images.Media.getBitmap(
						appContext.getContentResolver(), uri);
				bitmapssetting(FrameData.selectedIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == galleryRequestCode
				&& resultCode == RESULT_OK) {
			try {
				// Gallery results are resolved to a file path through the DATA column and then
				// decoded from that path; a null path leaves the slot unchanged.
				Uri contentURI = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(contentURI,filePathColumn,null,null,null);
				String picturePath;
				try {
					cursor.moveToFirst();
					Log.d("tag", DatabaseUtils.dumpCursorToString(cursor));
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

					picturePath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Asks the decoder for a smaller bitmap, about a third of each dimension;
				// BitmapFactory may round the sample factor down to a power of two.
				options.inSampleSize = 3;
				if (picturePath != null) {
					selectedBitmap = BitmapFactory.decodeFile(picturePath, options);
					// Uses the slot number set before the chooser opened; all exceptions in this
					// branch are logged and swallowed.
					bitmapssetting(FrameData.selectedIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Image  Error","****" + e.getMessage());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Exit confirmation that cannot be dismissed with back; its width is screenWidth / 1.2, so
		// 900 px on a 1080 px screen.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_title);
		dialog.getWindow().setLayout((int) (screenWidth / 1.2),
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
		dialog.show();
		dialog.setCancelable(false);

		TextView txt = (TextView) dialog.findViewById(R.id.txt_title);
		txt.setText("Do you want to exit?");

		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btnCancel.setText("Cancel");
		Button btnExit = (Button) dialog.findViewById(R.id.btn_exit);
		btnExit.setText("Exit");
		btnExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	LinearLayout pic1Layout, pic2Layout, pic3Layout, pic4Layout;
	ImageView pic1Image, pic2Image, pic3Image, pic4Image;

	/**
	 * Current colour for the preview text and for textAsBitmap; swatch taps and the picker dialog
	 * replace it.
	 */
	int textColor = Color.BLACK;
	/**
	 * Order matches the Typeface style values 0 to 3 that FontStyleAdapter positions stand for.
	 */
	String[] fontStyleNames = {"Regular", "Bold", "Italic", "BoldItalic"};
	/**
	 * Indexed by spinner position and by selectedFontIndex; each entry is a path under the app's
	 * assets.
	 */
	String[] fontAssetPaths = {"font/f1.otf", "font/f2.otf", "font/f3.ttf",
			"font/f4.ttf", "font/f5.ttf", "font/f6.ttf", "font/f7.ttf",
			"font/f8.ttf", "font/f9.ttf", "font/f10.ttf", "font/f11.ttf",
			"font/f12.ttf", "font/f13.ttf", "font/f14.ttf", "font/f15.ttf",
			"font/f17.ttf", "font/f18.otf", "font/f19.ttf", "font/f20.otf"};

	RelativeLayout bottomLayout;
	RecyclerView editFramesRecycler;

	ImageView framesImage, galleryImage, editImage, textImage,
			singlePlusImage1;

	ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

	/**
	 * The preview starts with the third font in fontAssetPaths and style 0.
	 */
	int selectedFontIndex = 2;
	int fontStyleIndex = 0;

	/**
	 * The most recent text overlay; the next OK on the text panel removes it before adding a new
	 * one, so this path keeps only one text overlay on the canvas.
	 */
	ClipArt currentClipArt;

	// make all click listners
	public void layoutsRegisters() {
		// For rotateleft,Right,flipVertical& Horizontal
		rotateLeftImage = (ImageView) findViewById(R.id.rlimg);
		// All square edit tools measure screenWidth / 7, which is 154 px on a 1080 px screen.
		rotateLeftImage.getLayoutParams().width = (screenWidth / 7);
		rotateLeftImage.getLayoutParams().height = (screenWidth / 7);
		rotateLeftImage.setOnClickListener(this);

		rotateRightImage = (ImageView) findViewById(R.id.rrimg);
		rotateRightImage.getLayoutParams().width = (screenWidth / 7);
		rotateRightImage.getLayoutParams().height = (screenWidth / 7);
		rotateRightImage.setOnClickListener(this);

		flipHorizontalImage = (ImageView) findViewById(R.id.fllphimage);
		flipHorizontalImage.getLayoutParams().width = (screenWidth / 7);
		flipHorizontalImage.getLayoutParams().height = (screenWidth / 7);
		flipHorizontalImage.setOnClickListener(this);

		flipVerticalImage = (ImageView) findViewById(R.id.fllpvimg);
		flipVerticalImage.getLayoutParams().width = (screenWidth / 7);
		flipVerticalImage.getLayoutParams().height = (screenWidth / 7);
		flipVerticalImage.setOnClickListener(this);

		// For done button in right Corner
		doneImage = (ImageView) findViewById(R.id.doneButton);
		doneImage.getLayoutParams().width = (screenWidth / 7);
		doneImage.getLayoutParams().height = (screenWidth / 7);
		doneImage.setOnClickListener(this);

		// Bottom Layout
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		// The bottom bar takes a ninth of the screen height and stays invisible until the first
		// canvas tap.
		bottomLayout.getLayoutParams().height = (screenHeight / 9);

		// Frame,Gallery,Edit,TextView
		framesImage = (ImageView) findViewById(R.id.framesImage);
		framesImage.getLayoutParams().height = (screenWidth / 8);
		galleryImage = (ImageView) findViewById(R.id.galleryImage);
		galleryImage.getLayoutParams().height = (screenWidth / 8);
		editImage = (ImageView) findViewById(R.id.editImage);
		editImage.getLayoutParams().height = (screenWidth / 8);
		textImage = (ImageView) findViewById(R.id.textImage);
		textImage.getLayoutParams().height = (screenWidth / 8);
		saveImage = (ImageView) findViewById(R.id.saveImage);
		saveImage.getLayoutParams().height = (screenWidth / 8);

		// Frame options Clicks
		framesButton = (LinearLayout) findViewById(R.id.framesLout);
		// The four menu buttons route through onClick to buttonsClick with the values 1 to 4.
		framesButton.setOnClickListener(this);
		galleryButton = (LinearLayout) findViewById(R.id.gallerylout);
		galleryButton.setOnClickListener(this);
		editButton = (LinearLayout) findViewById(R.id.editLayout);
		editButton.setOnClickListener(this);
		textButton = (LinearLayout) findViewById(R.id.textlayout);
		textButton.setOnClickListener(this);
		// Edit options
		editingLayout = (LinearLayout) findViewById(R.id.editingLayout);
		editingLayout.getLayoutParams().height = (screenWidth / 5);

		// single plus 4
		singleLayout = (RelativeLayout) findViewById(R.id.singleLayout);
		singlePlusImage1 = (ImageView) findViewById(R.id.siplus1);
		// splus1 is the slot 1 view that bitmapssetting fills for single-photo frames.
		singlePlus1 = (ImageView) findViewById(R.id.splus1);

		// Dual plus images Initializing
		dualLayout = (LinearLayout) findViewById(R.id.dualLayout);
		dualPlus1a = (ImageView) findViewById(R.id.diplus1);
		dualPlus1b = (ImageView) findViewById(R.id.dplus1);
		dualPlus1c = (ImageView) findViewById(R.id.ddiplus1);
		dualPlus1d = (ImageView) findViewById(R.id.ddplus1);

		dualLayout2 = (LinearLayout) findViewById(R.id.dualLayout2);
		dualPlus2a = (ImageView) findViewById(R.id.diplus2);
		dualPlus2b = (ImageView) findViewById(R.id.dplus2);
		dualPlus2c = (ImageView) findViewById(R.id.ddiplus2);
		dualPlus2d = (ImageView) findViewById(R.id.ddplus2);
		// Triple Layouts
		tripleLayout1 = (LinearLayout) findViewById(R.id.trippleLayout1);
		tripleLayout2 = (LinearLayout) findViewById(R.id.trippleLayout2);
		tripleLayout3 = (LinearLayout) findViewById(R.id.trippleLayout3);
		tripleLayout4 = (LinearLayout) findViewById(R.id.trippleLayout4);
		// Triple Layout Images Registraton
		triple1a = (ImageView) findViewById(R.id.tiplus1);
		triple1b = (ImageView) findViewById(R.id.tplus1);
		triple1c = (ImageView) findViewById(R.id.ttiplus1);
		triple1d = (ImageView) findViewById(R.id.ttplus1);
		triple1e = (ImageView) findViewById(R.id.tttiplus1);
		triple1f = (ImageView) findViewById(R.id.tttplus1);

		triple2a = (ImageView) findViewById(R.id.tiplus2);
		triple2b = (ImageView) findViewById(R.id.tplus2);
		triple2c = (ImageView) findViewById(R.id.ttiplus2);
		triple2d = (ImageView) findViewById(R.id.ttplus2);
		triple2e = (ImageView) findViewById(R.id.tttiplus2);
		triple2f = (ImageView) findViewById(R.id.tttplus2);

		triple3a = (ImageView) findViewById(R.id.tiplus3);
		triple3b = (ImageView) findViewById(R.id.tplus3);
		triple3c = (ImageView) findViewById(R.id.ttiplus3);
		triple3d = (ImageView) findViewById(R.id.ttplus3);
		triple3e = (ImageView) findViewById(R.id.tttiplus3);
		triple3f = (ImageView) findViewById(R.id.tttplus3);

		triple4a = (ImageView) findViewById(R.id.tiplus4);
		triple4b = (ImageView) findViewById(R.id.tplus4);
		triple4c = (ImageView) findViewById(R.id.ttiplus4);
		triple4d = (ImageView) findViewById(R.id.ttplus4);
		triple4e = (ImageView) findViewById(R.id.tttiplus4);
		triple4f = (ImageView) findViewById(R.id.tttplus4);

		// Qudra Layouts
		// Four layouts layout registration
		quadLayout1 = (LinearLayout) findViewById(R.id.quadapleLayout1);
		quadLayout2 = (LinearLayout) findViewById(R.id.quadapleLayout2);
		quadLayout3 = (LinearLayout) findViewById(R.id.quadapleLayout3);
		quadLayout4 = (LinearLayout) findViewById(R.id.quadapleLayout4);
		quadLayout5 = (LinearLayout) findViewById(R.id.quadapleLayout5);
		quadLayout6 = (LinearLayout) findViewById(R.id.quadapleLayout6);
		quadLayout7 = (LinearLayout) findViewById(R.id.quadapleLayout7);
		// Four layouts imageviews

		quad1a = (ImageView) findViewById(R.id.fplus1);
		quad1b = (ImageView) findViewById(R.id.ffplus1);
		quad1c = (ImageView) findViewById(R.id.fffplus1);
		quad1d = (ImageView) findViewById(R.id.ffffplus1);

		quad2a = (ImageView) findViewById(R.id.fplus2);
		quad2b = (ImageView) findViewById(R.id.ffplus2);
		quad2c = (ImageView) findViewById(R.id.fffplus2);
		quad2d = (ImageView) findViewById(R.id.ffffplus2);

		quad3a = (ImageView) findViewById(R.id.fplus3);
		quad3b = (ImageView) findViewById(R.id.ffplus3);
		quad3c = (ImageView) findViewById(R.id.fffplus3);
		quad3d = (ImageView) findViewById(R.id.ffffplus3);

		quad4a = (ImageView) findViewById(R.id.fplus4);
		quad4b = (ImageView) findViewById(R.id.ffplus4);
		quad4c = (ImageView) findViewById(R.id.fffplus4);
		quad4d = (ImageView) findViewById(R.id.ffffplus4);

		quad5a = (ImageView) findViewById(R.id.fplus5);
		quad5b = (ImageView) findViewById(R.id.ffplus5);
		quad5c = (ImageView) findViewById(R.id.fffplus5);
		quad5d = (ImageView) findViewById(R.id.ffffplus5);

		quad6a = (ImageView) findViewById(R.id.fplus6);
		quad6b = (ImageView) findViewById(R.id.ffplus6);
		quad6c = (ImageView) findViewById(R.id.fffplus6);
		quad6d = (ImageView) findViewById(R.id.ffffplus6);

		quad7a = (ImageView) findViewById(R.id.fplus7);
		quad7b = (ImageView) findViewById(R.id.ffplus7);
		quad7c = (ImageView) findViewById(R.id.fffplus7);
		quad7d = (ImageView) findViewById(R.id.ffffplus7);

		framesRecyclerLayout = (RelativeLayout) findViewById(R.id.framesrecylerLayout);

		textDialogLayout = (RelativeLayout) findViewById(R.id.textDialogLinear);
		galleryDialogLayout = (RelativeLayout) findViewById(R.id.galleryDialogLinear);

		// The text panel is half the screen width tall, and textDialog sizes its controls to the
		// same scale.
		textDialogLayout.getLayoutParams().height = (screenWidth / 2);

		pic1Image = (ImageView) findViewById(R.id.pic1Image);
		pic1Image.getLayoutParams().height = (screenWidth / 7);

		pic2Image = (ImageView) findViewById(R.id.pic2Image);
		pic2Image.getLayoutParams().height = (screenWidth / 7);

		pic3Image = (ImageView) findViewById(R.id.pic3Image);
		pic3Image.getLayoutParams().height = (screenWidth / 7);

		pic4Image = (ImageView) findViewById(R.id.pic4Image);
		pic4Image.getLayoutParams().height = (screenWidth / 7);

		// Each pic entry takes a quarter of the width; onClick maps pic1 to pic4 to slots 2 to 5
		// before opening the chooser.
		pic1Layout = (LinearLayout) findViewById(R.id.pic1);
		pic1Layout.getLayoutParams().width = (screenWidth / 4);
		pic1Layout.setOnClickListener(this);
		pic2Layout = (LinearLayout) findViewById(R.id.pic2);
		pic2Layout.getLayoutParams().width = (screenWidth / 4);
		pic2Layout.setOnClickListener(this);
		pic3Layout = (LinearLayout) findViewById(R.id.pic3);
		pic3Layout.getLayoutParams().width = (screenWidth / 4);
		pic3Layout.setOnClickListener(this);
		pic4Layout = (LinearLayout) findViewById(R.id.pic4);
		pic4Layout.getLayoutParams().width = (screenWidth / 4);
		pic4Layout.setOnClickListener(this);

		// initializing text dialogs
		textDialog();

	}

	TextView userTextView;

	/**
	 * Binds the text panel: the preview TextView, the font face and style spinners, the colour
	 * area and the OK/cancel icons. OK renders the preview into a ClipArt on the canvas.
	 */
	public void textDialog() {

		userTextView = (TextView) findViewById(R.id.userText);
		userTextView.setTypeface(Typeface.createFromAsset(getAssets(),
				fontAssetPaths[selectedFontIndex]), fontStyleIndex);

		fontFaceLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
		fontFaceSpinner = (Spinner) findViewById(R.id.textfontstyle);
		fontFaceSpinner.setSelection(selectedFontIndex);
		fontStyleLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);
		fontStyleSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);
		colorLayout = (RelativeLayout) findViewById(R.id.colorlayout);

		textOkImage = (ImageView) findViewById(R.id.textOk);
		textCancelImage = (ImageView) findViewById(R.id.textCancel);

		textOkImage.getLayoutParams().width = screenWidth / 8;
		textOkImage.getLayoutParams().height = screenWidth / 8;

		textCancelImage.getLayoutParams().width = screenWidth / 8;
		textCancelImage.getLayoutParams().height = screenWidth / 8;

		fontFaceLayout.getLayoutParams().width = screenWidth / 2;

		// The style area is 50 px narrower than half the screen, and the face spinner 5 px
		// narrower.
		fontStyleLayout.getLayoutParams().width = (screenWidth / 2) - 50;
		fontFaceSpinner.getLayoutParams().width = (screenWidth / 2) - 5;
		fontStyleSpinner.getLayoutParams().width = screenWidth / 2;

		FontFaceAdapter faceAdapter = new FontFaceAdapter();
		fontFaceSpinner.setAdapter(faceAdapter);
		// Initial face selection 2 matches the starting selectedFontIndex.
		fontFaceSpinner.setSelection(2);
		fontFaceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// arg2 is the spinner position in fontAssetPaths; the current style index is kept
				// while the face changes.
				Typeface font = Typeface.createFromAsset(getAssets(),
						fontAssetPaths[arg2]);
				userTextView.setTypeface(font, fontStyleIndex);
				selectedFontIndex = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		FontStyleAdapter styleAdapter = new FontStyleAdapter();
		fontStyleSpinner.setAdapter(styleAdapter);
		// Initial style selection 2 maps to Typeface.ITALIC in the listener below.
		fontStyleSpinner.setSelection(2);
		fontStyleSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
											   View arg1, int arg2, long arg3) {
						// Positions 0 to 3 copy straight into fontStyleIndex, and any other
						// position leaves it unchanged; the typeface is then reloaded so face and
						// style are applied together.
						switch (arg2) {
							case 0:
								fontStyleIndex = 0;
								break;
							case 1:
								fontStyleIndex = 1;
								break;
							case 2:
								fontStyleIndex = 2;
								break;
							case 3:
								fontStyleIndex = 3;
								break;
						}
						userTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPaths[selectedFontIndex]), fontStyleIndex);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		textOkImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String userText = userTextView.getText().toString();
				// An empty entry falls back to a string resource, which also keeps textAsBitmap
				// from getting a zero-width text.
				if (userText.length() == 0) {
					userText = appContext.getString(R.string.textstyltext);
				}

				// call textAsBitmap function to create a bitmap of the dialog text entered on Tap of Done button
				textBitmap = textAsBitmap(userText, textColor, userTextView.getTypeface());

				keypadHide();

				// remove last entered clip art
				try {
					// Any exception from removing the previous overlay is ignored, so the first
					// OK, before any overlay exists, still goes on to add one.
					canvasLayout.removeViewInLayout(currentClipArt);
				} catch (Exception ignored) {
				}

				// create a new clip art with the bitmap having dialog text
				currentClipArt = new ClipArt(Photo_Editing_Activity.this, textBitmap);
				canvasLayout.addView(currentClipArt);
				textDialogLayout.setVisibility(View.GONE);
			}
		});

		textCancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				keypadHide();
				textDialogLayout.setVisibility(View.GONE);
			}
		});
	}

	@SuppressWarnings("deprecation")
	public Bitmap textAsBitmap(String text, int textColor, Typeface typeface) {
		Paint paint = new Paint();
		paint.setTextSize(50);
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		paint.setTextAlign(Align.LEFT);
		paint.setShadowLayer(shadowRadius, shadowDx, 0, Color.BLACK);

		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);

		return image;
	}

	/**
	 * Shadow blur radius in pixels used by textAsBitmap.
	 */
	int shadowRadius = 1;

	/*
	 * ONClick event
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Pic entries record the slot number and open the chooser, the menu
		// buttons call buttonsClick, and the edit tools act on FrameData.selectedIndex, the slot
		// that last had a photo requested.
		switch (v.getId()) {
			case R.id.diplus1:
				FrameData.selectedIndex = 2;
				createDialog();
				break;
			case R.id.ddiplus1:
				FrameData.selectedIndex = 3;
				createDialog();
				break;
			case R.id.pic1:
				FrameData.selectedIndex = 2;
				galleryDialogLayout.setVisibility(View.GONE);
				createDialog();
				break;
			case R.id.pic2:
				FrameData.selectedIndex = 3;
				galleryDialogLayout.setVisibility(View.GONE);
				createDialog();
				break;
			case R.id.pic3:
				FrameData.selectedIndex = 4;
				galleryDialogLayout.setVisibility(View.GONE);
				createDialog();
				break;
			case R.id.pic4:
				FrameData.selectedIndex = 5;
				galleryDialogLayout.setVisibility(View.GONE);
				createDialog();
				break;

			case R.id.framesLout:
				buttonsClick(1);
				break;
			case R.id.gallerylout:
				buttonsClick(2);
				break;
			case R.id.editLayout:
				buttonsClick(3);
				break;
			case R.id.textlayout:
				buttonsClick(4);
				break;

			case R.id.rlimg:
				rotation -= 90;
				// Java's remainder keeps the sign: 0 becomes -90, and -270 - 90 = -360 becomes 0,
				// so the value stays between -270 and 270.
				rotation = rotation % 360;
				Log.e("rotate", "rotate");
				rotateFunctionality(FrameData.selectedIndex);
				break;

			case R.id.rrimg:
				rotation += 90;
				rotation = rotation % 360;
				Log.e("rotate", "rightrotate");
				rotateFunctionality(FrameData.selectedIndex);
				break;

			case R.id.fllphimage:
				Log.e("flip", "fffllliiippp");
				flipFunctionality(false, FrameData.selectedIndex);
				break;
			case R.id.fllpvimg:
				Log.e("flip", "ffffffffffffffllllliiiiiipppppppp");
				flipFunctionality(true, FrameData.selectedIndex);
				break;

			case R.id.doneButton:
				editingLayout.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("frameImageFile", frameImageFile);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// INVISIBLE rather than GONE keeps the bar's space reserved, so the canvas does not resize
		// when the bar appears.
		if (!FrameData.bottomBarShown) {
			bottomLayout.setVisibility(View.INVISIBLE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void openColorDialog(View v) {
		// The picker opens on the current textColor, and both callback forms apply the chosen
		// colour to the preview.
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, textColor, new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				textColor = color;
				userTextView.setTextColor(textColor);
			}

			@Override
			public void onColorSelected(int color, Boolean isDefault) {
				textColor = color;
				userTextView.setTextColor(textColor);
			}
		});
		colorPickerDialog.show();
	}

	/*
	 * Method To validate which frame has selected
	 */
	public void frames(int which) {

		// Same family mapping as in onCreate; for example, which 22 gives frameIndex 1 in
		// quadrupleFrameIds. The four-photo branch takes its offset from FrameData.selectedId,
		// which is the value its only caller passes.
		if (which < 7) {
			frameIndex = which;
			frameResIds = FrameData.singleFrameIds;
		} else if ((which >= 7) && (which < 14)) {
			frameIndex = which - 7;
			frameResIds = FrameData.doubleFrameIds;
		} else if ((which >= 14) && (which < 21)) {
			frameIndex = which - 14;
			frameResIds = FrameData.tripleFrameIds;
		} else {
			frameIndex = FrameData.selectedId - 21;
			frameResIds = FrameData.quadrupleFrameIds;
		}
	}

	public void startIntent() {

		// Needs savedImageFile, which only save sets; every path here is reached after a save,
		// from the rate dialog, from an ad closing or from save itself.
		Intent intent = new Intent(appContext, FinalScreenActivity.class);
		intent.putExtra("final_image_path", savedImageFile.getAbsolutePath());
		startActivity(intent);
	}

	protected void disableall() {
		// Calls disableAll on every ClipArt child of the canvas; used before the snapshot and on
		// each canvas touch.
		for (int i = 0; i < canvasLayout.getChildCount(); i++) {
			if (canvasLayout.getChildAt(i) instanceof ClipArt) {
				ClipArt clipArt = (ClipArt) canvasLayout.getChildAt(i);
				clipArt.disableAll();
			}
		}
	}


	public void keypadHide() {
		View view = getCurrentFocus();
		// Does nothing when no view has focus; otherwise it hides the soft keyboard for the
		// focused window.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * singlePlus1 is slot 1; slotImage2 is slot 2 in every multi-photo layout and is reassigned by
	 * buttonsVisible.
	 */
	ImageView singlePlus1, slotImage1, slotImage2;

}
