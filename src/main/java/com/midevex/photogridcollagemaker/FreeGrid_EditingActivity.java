/*
 * Drives a free-form collage editor: a frame image fills the canvas layout, and the user adds
 * camera or gallery photos, stickers and rendered text on top, then flattens the canvas into a
 * JPEG. The toolbar handlers openCameraGallery, openFrameGallery, openTexteffect,
 * stickerslayoutopen and save each first deactivate any clip art, then change which options panel
 * is shown, tracked partly by static flags. Photos return through onActivityResult, text passes
 * through gotoOpenTextEffect and then textStyleOk, and stickers come through the two recycler
 * lists wired in onCreate. save must run before startIntent, since it sets savedFile, and after
 * writing it routes through an interstitial ad, the rate dialog or straight to
 * FinalScreenActivity.
 */
package com.midevex.photogridcollagemaker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.photogridcollagemaker.colorPicker.ColorPickerDialog;
import com.midevex.photogridcollagemaker.colorPicker.ColorSwatchAdapter;
import com.midevex.photogridcollagemaker.recyclerview.RecyclerItemClickListener;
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
 * Screen size, frame index and the panel flags are static, so all instances in the process share
 * them; onCreate refreshes the size and frame index each time it runs.
 */
@SuppressLint({"ViewHolder", "NewApi", "ClickableViewAccessibility"})
public class FreeGrid_EditingActivity extends AppCompatActivity {
    // Holds the activity itself, set in onCreate, rather than the application context, so the
    // Dialog and AlertDialog instances built from it attach to this window.
    public static Context appContext;
    static int screenWidth, screenHeight;
    static int frameIndex;
    static int sdkVersion;
    // Eleven frame backgrounds; frameIndex and the frame gallery's positions both index into this
    // array, so both must stay within 0 to 10.
    static int[] frameDrawables = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11};
    // The order fixes each view's index in toolbarIcons: 0 camera/gallery, 1 frames, 2 text, 3
    // stickers, 4 save. initViews relies on this order when it sizes them.
    static int[] toolbarIconIds = {R.id.cameragrallery, R.id.frames, R.id.text, R.id.stickers, R.id.save};

    static ImageView[] toolbarIcons = new ImageView[toolbarIconIds.length];
    static int[] toolbarPressedIconIds = {R.drawable.gallery_press, R.drawable.frames_press, R.drawable.text_press, R.drawable.stickers, R.drawable.save_press};
    static int[] toolbarIdleIconIds = {R.drawable.frames, R.drawable.gallery2, R.drawable.text, R.id.stickers, R.drawable.save};
    public static File tempImageFile;
    public static Typeface avenirTypeface;
    public static boolean adFlag = false;
    // The one text clip art currently on the canvas; textStyleOk removes it before adding its
    // replacement.
    ClipArt textClipArt;
    // Finger distance and base text size taken when a pinch begins on the legacy text overlay;
    // later pinch events scale from these.
    int pinchStartDistance;
    float pinchStartScale;
    int toolbarItemWidth;
    RelativeLayout optionsLayout;
    RelativeLayout bottomLayout;
    RelativeLayout canvasLayout;
    LinearLayout textOptionsLayout;
    ImageView frameSelectedView;
    // Static toggle state for the frames and text panels: 1 means the panel was opened by its
    // toolbar button, so the next tap on that button closes it. changeLayoutFlag clears all four.
    static int framesPanelOpen = 0, panelStateA = 0;
    static int textPanelOpen = 0, panelStateB = 0;
    TextView overlayText;
    AlertDialog.Builder chooserBuilder;
    AlertDialog chooserDialog;
    Spinner fontFaceSpinner, fontStyleSpinner;
    TextView userText;
    // Horizontal shadow offset used by textAsBitmap; it starts at 0, so the shadow sits directly
    // under the glyphs.
    int shadowDx;
    Uri cameraImageUri;
    ImageView addedImageView;
    ConnectionDetector connectivityChecker;
    boolean isOnline;
    InterstitialAd interstitialAd;
    // Distance from the finger's raw position to the overlay's margins. It is captured on down and
    // up and subtracted on move, so the text keeps the point where it was grabbed.
    private int textDragOffsetX;
    private int textDragOffsetY;
    // Id given to each photo view added to the canvas, starting at 0 and incremented after every
    // add.
    private int nextViewId;
    // Counts saves made while online; save resets it to 0 only when it reaches the rate-dialog
    // branch.
    private int saveCount;
    ImageView textOkButton;
    ImageView textCancelButton;
    Gallery frameGallery;
    RelativeLayout stickersLayout;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    RecyclerView topStickersList;
    RecyclerView bottomStickersList;
    Bitmap renderedBitmap;
    Bitmap pickedBitmap;
    Boolean isHoneycombOrLater;
    File saveDirectory;
    File savedFile;
    FileOutputStream outputStream;
    String savedFileName;
    RelativeLayout fontFaceLayout;
    RelativeLayout fontStyleLayout;
    RelativeLayout colorLayout;
    RecyclerView colorList;
    ColorSwatchAdapter colorAdapter;
    StickerCategoryAdapter topStickerAdapter;
    StickerAdapter bottomStickerAdapter;
    ImageClipArt imageClipArt;
    Bitmap stickerBitmap;
    private int selectedStickerCategory;
    // Swatch icons for the colour list. Entry 0 is the picker icon, and entries 1 to 10 line up by
    // position with colorHexCodes.
    int[] colorSwatchIds = {R.drawable.color_picker_icon, R.drawable.c1,
            R.drawable.c2, R.drawable.c3,
            R.drawable.c4, R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8,
            R.drawable.c9, R.drawable.c10
    };
    // Five category icons, in the same order as the five sticker arrays below; both the category
    // click handler and the sticker click handler depend on that order.
    int[] categoryIconIds = {R.drawable.fashion_19, R.drawable.birthdaysticker_1,
            R.drawable.weddingsticker_1, R.drawable.monster_10, R.drawable.coffeemug_10};
    int[] fashionStickerIds = {R.drawable.fashion_19, R.drawable.fashion_2, R.drawable.fashion_21,
            R.drawable.fashion_22, R.drawable.fashion_23, R.drawable.fashion_24,
            R.drawable.fashion_25, R.drawable.fashion_26, R.drawable.fashion_27,
            R.drawable.fashion_28};
    int[] birthdayStickerIds = {R.drawable.birthdaysticker_1, R.drawable.birthdaysticker_10, R.drawable.birthdaysticker_11,
            R.drawable.birthdaysticker_2, R.drawable.birthdaysticker_3, R.drawable.birthdaysticker_4,
            R.drawable.birthdaysticker_6, R.drawable.birthdaysticker_7, R.drawable.birthdaysticker_8,
            R.drawable.birthdaysticker_9};
    int[] weddingStickerIds = {R.drawable.weddingsticker_1, R.drawable.weddingsticker_11, R.drawable.weddingsticker_15,
            R.drawable.weddingsticker_16, R.drawable.weddingsticker_17, R.drawable.weddingsticker_18,
            R.drawable.weddingsticker_19, R.drawable.weddingsticker_20, R.drawable.weddingsticker_21,
            R.drawable.weddingsticker_3};
    int[] monsterStickerIds = {R.drawable.monster_10, R.drawable.monster_11, R.drawable.monster_12,
            R.drawable.monster_14, R.drawable.monster_16, R.drawable.monster_18,
            R.drawable.monster_20, R.drawable.monster_20, R.drawable.monster_22,
            R.drawable.monster_6};
    int[] coffeeMugStickerIds = {R.drawable.coffeemug_10, R.drawable.coffeemug_11, R.drawable.coffeemug_12,
            R.drawable.coffeemug_13, R.drawable.coffeemug_14, R.drawable.coffeemug_15,
            R.drawable.coffeemug_4, R.drawable.coffeemug_7, R.drawable.coffeemug_8,
            R.drawable.coffeemug_9};
    // Parallel to colorSwatchIds; the colour click handler parses only positions 1 and up, because
    // position 0 opens the picker instead.
    String[] colorHexCodes = {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200"};
    // Starting size for the legacy text overlay. textStyleOk adds 20, so the overlay begins at 25,
    // and a pinch rescales only this base.
    float baseTextSize = 5f;
    float defaultTextScale = 13f;
    // JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
    int jpegQuality = 90;

    float[] lastTouchPoints = null;
    // These request codes let onActivityResult tell a camera capture from a gallery pick.
    int cameraRequestCode = 121;
    int galleryRequestCode = 212;
    // The order matches Typeface's style constants (NORMAL 0, BOLD 1, ITALIC 2, BOLD_ITALIC 3), so
    // a spinner position can be passed straight to setTypeface as the style.
    String[] fontStyleNames = {"Regular", "Bold", "Italic", "BoldItalic"};
    // Fonts offered in the face spinner. selectedFontFace indexes this array, so its default of 2
    // selects font/f3.ttf.
    String[] fontAssetPaths = {"font/f1.otf", "font/f2.otf", "font/f3.ttf",
            "font/f4.ttf", "font/f5.ttf", "font/f6.ttf",
            "font/f7.ttf", "font/f8.ttf", "font/f9.ttf", "font/f10.ttf",
            "font/f11.ttf", "font/f12.ttf", "font/f13.ttf", "font/f14.ttf",
            "font/f15.ttf", "font/f17.ttf", "font/f18.otf", "font/f19.ttf",
            "font/f20.otf"
    };
    ArrayList<Bitmap> bitmapCache = new ArrayList<>();
    int selectedFontFace = 2;
    int shadowRadius = 1;
    // Current text colour; textStyleOk reads it when rendering, and it is passed to
    // ColorPickerDialog as the picker's starting colour.
    int textColor = Color.BLACK;
    int selectedFontStyle = 0;
    int pendingAdCount = 0;

    boolean rateDialogShown = false;
    // Set once the rate button is pressed. It is an instance field, so it resets with each new
    // activity instance, unlike the persisted never_show flag.
    boolean userRatedApp = false;

    // Registers a JPEG already on disk with MediaStore by inserting a row whose DATA column holds
    // its path, so gallery apps can list it; no image bytes are copied. DATE_TAKEN is the insert
    // time in milliseconds, not the capture time.
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    // Rebuilds both sticker lists each time the stickers panel opens. The bottom list is reset to
    // the first category and selectedStickerCategory to 0 together, because the sticker click
    // handler picks its array by that index and it must match what the list shows.
    private void setupStickerLists() {
        topStickerAdapter = new StickerCategoryAdapter(appContext, categoryIconIds, screenWidth, screenHeight);
        topStickersList.setAdapter(topStickerAdapter);
        topStickersList.setHasFixedSize(true);
        topStickersList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        bottomStickerAdapter = new StickerAdapter(appContext, fashionStickerIds, screenWidth, screenHeight);
        selectedStickerCategory = 0;
        bottomStickersList.setAdapter(bottomStickerAdapter);
        bottomStickersList.setHasFixedSize(true);
        bottomStickersList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
    }

    // Shows the rate prompt after a save. Every button dismisses it and moves on to the final
    // screen through startIntent, so no choice leaves the user on this editor.
    private void showRateDialog() {
        final Dialog rateDialog = new Dialog(appContext);
        rateDialog.setContentView(R.layout.rateus_dialog_layout);
        rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rateDialog.show();
        TextView titleTextView = (TextView) rateDialog.findViewById(R.id.tvTitle);
        titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "font/f10.ttf"));
        RelativeLayout imageLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusImgLayout);
        RelativeLayout textLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusTvLayout);
        // Heights scale with the screen: at 1920 px tall the text area gets 274 px and the image
        // area 213 px.
        textLayout.getLayoutParams().height = screenHeight / 7;
        imageLayout.getLayoutParams().height = screenHeight / 9;

        ImageView ivCloseView = (ImageView) rateDialog.findViewById(R.id.ivClose);
        ImageView ivRateUs = (ImageView) rateDialog.findViewById(R.id.ivRateUs);
        TextView tvNeverShowTextView = (TextView) rateDialog.findViewById(R.id.tvNeverShow);
        TextView tvWillDoLaterTextView = (TextView) rateDialog.findViewById(R.id.tvWillDoLater);

        ivCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
                startIntent();
            }
        });
        ivRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userRatedApp = true;
                rateDialog.dismiss();
                startIntent();
                try {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        tvNeverShowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persisted flag that save checks before offering the dialog again; commit writes
                // it synchronously.
                prefsEditor.putBoolean("never_show", true);
                prefsEditor.commit();
                rateDialog.dismiss();
                startIntent();
            }
        });
        tvWillDoLaterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
                startIntent();
            }
        });
    }

    // Feeds fontStyleNames to the style spinner, inflating a fresh row on each call and labelling
    // it with the style name; every item id is 0.
    public class FontStyleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fontStyleNames.length;
        }

        @Override
        public Object getItem(int i) {
            return fontStyleNames[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            View tView = inflater.inflate(R.layout.fonstylelayout, viewGroup, false);
            TextView tx = (TextView) tView.findViewById(R.id.fontstyle);
            tx.setText(fontStyleNames[position]);
            return tView;
        }
    }

    // Clears all four static panel flags, so the next frames or text tap opens its panel; save
    // calls this after hiding every panel.
    public static void changeLayoutFlag() {
        panelStateA = 0;
        textPanelOpen = 0;
        framesPanelOpen = 0;
        panelStateB = 0;
    }

    // Walks the canvas children twice, calling disableAll on each ClipArt and then on each
    // ImageClipArt. Callers run it before opening a panel, saving or adding a sticker.
    private void disableAllClipArts() {
        for (int childIndex = 0; childIndex < canvasLayout.getChildCount(); childIndex++) {
            if (canvasLayout.getChildAt(childIndex) instanceof ClipArt) {
                ((ClipArt) canvasLayout.getChildAt(childIndex)).disableAll();
            }
        }
        for (int childIndex = 0; childIndex < canvasLayout.getChildCount(); childIndex++) {
            if (canvasLayout.getChildAt(childIndex) instanceof ImageClipArt) {
                ((ImageClipArt) canvasLayout.getChildAt(childIndex)).disableAll();
            }
        }
    }

    // Returns the distance between the first two pointers, truncated to an int. Pointers at
    // (100,100) and (400,500) give dx −300, dy −400 and a result of 500. The event must have at
    // least two pointers.
    int pointerDistance(MotionEvent motionEvent) {
        int deltaX = (int) (motionEvent.getX(0) - motionEvent.getX(1));
        int deltaY = (int) (motionEvent.getY(0) - motionEvent.getY(1));
        return (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    // Runs each time the text panel opens: it looks up the editor views, sizes them from
    // screenWidth, and attaches fresh adapters and listeners. The spinner listeners write
    // selectedFontFace and selectedFontStyle back, so the next opening restores them.
    public void gotoOpenTextEffect() {
        userText = (TextView) findViewById(R.id.userText);
        // Applies the stored face and style first, so the preview matches the last choice before
        // either spinner fires.
        userText.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPaths[selectedFontFace]), selectedFontStyle);
        fontFaceLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
        fontFaceSpinner = (Spinner) findViewById(R.id.textfontstyle);
        fontFaceSpinner.setSelection(selectedFontFace);
        fontStyleLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);
        fontStyleSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);
        colorLayout = (RelativeLayout) findViewById(R.id.colorlayout);
        textOkButton = (ImageView) findViewById(R.id.textOk);
        textCancelButton = (ImageView) findViewById(R.id.textCancel);
        // At 1080 px wide, OK and cancel become 135 px squares, the face layout 540 px, the style
        // layout 490 px, the face spinner 535 px and the style spinner 540 px.
        textOkButton.getLayoutParams().width = screenWidth / 8;
        textOkButton.getLayoutParams().height = screenWidth / 8;
        textCancelButton.getLayoutParams().width = screenWidth / 8;
        textCancelButton.getLayoutParams().height = screenWidth / 8;
        fontFaceLayout.getLayoutParams().width = screenWidth / 2;
        fontStyleLayout.getLayoutParams().width = screenWidth / 2 - 50;
        fontFaceSpinner.getLayoutParams().width = screenWidth / 2 - 5;
        fontStyleSpinner.getLayoutParams().width = screenWidth / 2;

        FontFaceAdapter faceAdapter = new FontFaceAdapter();
        fontFaceSpinner.setAdapter(faceAdapter);
        // Both spinners are set to the stored face and style after their adapters are attached,
        // so their listeners fire with the choice made earlier.
        fontFaceSpinner.setSelection(selectedFontFace);
        fontFaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps the current style and changes only the face; the index is stored after the
                // typeface is applied.
                userText.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPaths[i]), selectedFontStyle);
                selectedFontFace = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        FontStyleAdapter styleAdapter = new FontStyleAdapter();
        fontStyleSpinner.setAdapter(styleAdapter);
        fontStyleSpinner.setSelection(selectedFontStyle);
        fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions map one to one onto style values in fontStyleNames order; any other
                // position keeps the old style, which is then reapplied below.
                switch (i) {
                    case 0:
                        selectedFontStyle = 0;
                        break;
                    case 1:
                        selectedFontStyle = 1;
                        break;
                    case 2:
                        selectedFontStyle = 2;
                        break;
                    case 3:
                        selectedFontStyle = 3;
                        break;
                }
                userText.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPaths[selectedFontFace]), selectedFontStyle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    // Binds and sizes the editor's views from screenWidth and screenHeight, so onCreate must set
    // those first. It also creates the save folder, picks a temporary camera file, and installs
    // the canvas listeners that show the bottom bar and close any open panel.
    public void initViews() {
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        isHoneycombOrLater = sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB;
        // Reset so that the first canvas tap animates the bottom bar in.
        AppFlags.bottomBarShown = false;
        bottomLayout = (RelativeLayout) findViewById(R.id.freebottomlayout);
        canvasLayout = (RelativeLayout) findViewById(R.id.mainlayout33);
          optionsLayout = (RelativeLayout) findViewById(R.id.optionlayout);
        textOptionsLayout = (LinearLayout) findViewById(R.id.textLayout);

        frameSelectedView = (ImageView) findViewById(R.id.uderFrameSelected);
        colorList = (RecyclerView) findViewById(R.id.colorrecyclerview);
        colorAdapter = new ColorSwatchAdapter(appContext, colorSwatchIds, screenWidth, screenHeight);
        colorList.setAdapter(colorAdapter);
        colorList.setHasFixedSize(true);
        colorList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        colorList.addOnItemTouchListener(new RecyclerItemClickListener(appContext, colorList, new RecyclerItemClickListener.ClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, int position) {

                Log.i("8****", "Position==>" + position);
                // Position 0 is the picker icon. Positions 1 and up parse the matching hex code
                // and apply it to the editor text at once; for example, position 6 sets #ef5a24.
                if (position > 0) {
                    textColor = Color.parseColor(colorHexCodes[position]);
                    userText.setTextColor(textColor);
                } else {
                    openColorDialog(view);
                }
            }
        }));

        topStickersList = (RecyclerView) findViewById(R.id.topstickersrecyclerview);
        bottomStickersList = (RecyclerView) findViewById(R.id.bottomstickersrecyclerview);
        topStickersList.getLayoutParams().height = screenWidth / 6;
        bottomStickersList.getLayoutParams().height = screenWidth / 4;
        // Shows the frame chosen on the previous screen as the canvas background.
        frameSelectedView.setImageResource(frameDrawables[frameIndex]);
        addedImageView = new ImageView(this);
        addedImageView.setOnTouchListener(new FrameState());
        overlayText = (TextView) findViewById(R.id.userImageText);
        Log.i("Info", "Devices HH====>" + screenHeight + "   Mia H is===>" + (screenHeight - ((int) (screenHeight / 4.5) + screenHeight / 10)) + "    Optin LH===>" + (int) (screenHeight / 4.5) + "     bottLH==>" + (screenHeight / 10));

        // At 1920 px tall the bar is 192 px high; an alpha of 70 out of 255 keeps its background
        // mostly see-through.
        bottomLayout.getLayoutParams().height = screenHeight / 10;
        bottomLayout.getBackground().setAlpha(70);
        stickersLayout = (RelativeLayout) findViewById(R.id.stickerslayout);
        frameGallery = (Gallery) findViewById(R.id.framegallery);
        frameGallery.setSpacing(1);
        // Five toolbar slots of screenWidth/5 each, e.g. 216 px at 1080 px; the stickers icon
        // alone is narrower, at screenWidth/8.
        toolbarItemWidth = screenWidth / 5;
        for (int iconIndex = 0; iconIndex < toolbarIconIds.length; iconIndex++) {
            toolbarIcons[iconIndex] = (ImageView) findViewById(toolbarIconIds[iconIndex]);
        }
        toolbarIcons[0].getLayoutParams().width = toolbarItemWidth;
        toolbarIcons[1].getLayoutParams().width = toolbarItemWidth;
        toolbarIcons[2].getLayoutParams().width = toolbarItemWidth;
        toolbarIcons[3].getLayoutParams().width = screenWidth / 8;
        toolbarIcons[4].getLayoutParams().width = toolbarItemWidth;
        // Saved collages go to a folder named after the app in external storage; mkdirs runs only
        // when no directory exists there yet.
        String dirPath = Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name);
        saveDirectory = new File(dirPath);
        if (!saveDirectory.isDirectory()) {
            saveDirectory.mkdirs();
        }
        // A separate folder holds a temporary image file whose name is the current time in
        // milliseconds followed by frame.jpg. openCamera later points tempImageFile at a different
        // file.
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.hello_world)
                + File.separator);
        if (folder.exists()) {
            folder.delete();
        }
        folder.mkdirs();
        tempImageFile = new File(folder, String.valueOf(System
                .currentTimeMillis()) + "frame.jpg");
        avenirTypeface = Typeface.createFromAsset(getAssets(), "font/AvenirLTStdRoman.otf");


        canvasLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!AppFlags.bottomBarShown) {
                    // first tap slides the bottom bar in
                    bottomLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.slide_up);
                    bottomLayout.setAnimation(animation);
                    AppFlags.bottomBarShown = true;

                } else {

                    // Later taps keep the bar visible and replace any click listener on the frame
                    // view with none.
                    bottomLayout.setVisibility(View.VISIBLE);
                    frameSelectedView.setOnClickListener(null);
                    frameSelectedView.setClickable(true);

                }
            }
        });


        canvasLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN closes things: it deactivates any active clip art and hides
                // every open panel.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (ClipArt.activeView != null) {
                        disableAllClipArts();
                    }

                    if (ImageClipArt.activeView != null) {
                        disableAllClipArts();
                    }
                    if (optionsLayout.getVisibility() == View.VISIBLE) {
                        optionsLayout.setVisibility(View.GONE);
                    }


                    if (frameGallery.getVisibility() == View.VISIBLE) {
                        frameGallery.setVisibility(View.GONE);
                    }


                    if (textOptionsLayout.getVisibility() == View.VISIBLE) {
                        textOptionsLayout.setVisibility(View.GONE);
                    }


                    if (stickersLayout.getVisibility() == View.VISIBLE) {
                        stickersLayout.setVisibility(View.GONE);
                    }

                }
                canvasLayout.invalidate();
                // Returning false leaves the event unconsumed, so the layout's own touch handling
                // still runs and the click listener above still fires.
                return false;
            }
        });
    }

    // Hides the soft keyboard using the focused view's window token; with nothing focused it does
    // nothing.
    public void keypadHide() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Adds the returned photo as a new ImageView on the canvas, with the next sequential id and a
    // FrameState touch listener. Results with any other request code, or without RESULT_OK, are
    // ignored.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // The camera wrote to tempImageFile, which openCamera set and onSaveInstanceState
            // keeps across recreation, so the result Intent is not read here.
            Uri fullPhotoUri = Uri.fromFile(tempImageFile);
            try {
                // If decoding fails, nothing is added.
                pickedBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), fullPhotoUri);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            addedImageView = new ImageView(this);
             addedImageView.setImageBitmap(pickedBitmap);
            addedImageView.setVisibility(View.VISIBLE);
            addedImageView.setId(nextViewId);
            canvasLayout.addView(addedImageView);
            nextViewId++;
            addedImageView.setOnTouchListener(new FrameState());
        } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {
            try {
                // Resolves the picked URI to a file path through the DATA column; the cursor is
                // closed in finally even if reading it fails.
                Uri galleryImageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(galleryImageUri, projection, null, null, null);
                String columnIndex;
                try {
                    cursor.moveToFirst();
                    Log.d("tag", DatabaseUtils.dumpCursorToString(cursor));
                    columnIndex = cursor.getString(cursor.getColumnIndex(projection[0]));
                } finally {
                    cursor.close();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size above 1 makes the decoder return a bitmap smaller than the stored
                // image, which reduces memory use for large photos.
                options.inSampleSize = 3;
                // A row with no path adds nothing, and any failure during the pick is logged while
                // the canvas is left unchanged.
                if (columnIndex != null) {
                    pickedBitmap = BitmapFactory.decodeFile(columnIndex, options);
                    addedImageView = new ImageView(this);
                    addedImageView.setVisibility(View.VISIBLE);
                    addedImageView.setImageBitmap(pickedBitmap);
                    addedImageView.setId(nextViewId);
                    canvasLayout.addView(addedImageView);
                    nextViewId++;
                    addedImageView.setOnTouchListener(new FrameState());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Image  Error", "****" + e.getMessage());
            }
        }
    }


    // Replaces the default back action with a confirm dialog. super is not called, so the activity
    // finishes only through the Exit button.
    @Override
    public void onBackPressed() {


        // custom dialog
        final Dialog dialog = new Dialog(FreeGrid_EditingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);
        // The dialog is 1/1.2 of the screen width, e.g. 900 px on a 1080 px screen.
        dialog.getWindow().setLayout((int) (screenWidth / 1.2), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        // With cancelling off, the back key and outside taps do not close the dialog; only its two
        // buttons do.
        dialog.setCancelable(false);

        TextView texttitle = (TextView) dialog.findViewById(R.id.txt_title);
        texttitle.setText("Do you want to exit?");
        Button no = (Button) dialog.findViewById(R.id.btn_cancel);
        no.setText("Cancel");
        Button yes = (Button) dialog.findViewById(R.id.btn_exit);
        yes.setText("Exit");
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });


        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

    }


    // Order matters here: the screen size and frameIndex are read before initViews sizes views
    // from them, initViews runs before the restored tempImageFile overrides the one it creates,
    // and the sticker listeners are attached only after initViews has found the lists.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedesignlayout);
        appContext = FreeGrid_EditingActivity.this;
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth=displayMetrics.widthPixels;
        screenHeight=displayMetrics.heightPixels;
        // frameIndex comes from a static field on the frames screen and must be a valid index into
        // frameDrawables.
        frameIndex = FreeGrid_FramesActivity.selectedFrame;

        // Clears any clip art left active by an earlier instance, since activeView is static.
        ClipArt.activeView = null;
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
       // Fixed integers are stored under these keys every time this screen is created, overwriting
       // earlier values; each putInt is committed synchronously.
       prefsEditor.putInt("case2", 25).commit();
        prefsEditor.putInt("case3", 80).commit();
        prefsEditor.putInt("case5", 64).commit();
        prefsEditor.putInt("case6", 40).commit();
        prefsEditor.putInt("case18", 100).commit();
        prefsEditor.putInt("case19", 100).commit();
        prefsEditor.putInt("case12", 10).commit();

        prefsEditor.putInt("case13", 10).commit();

        prefsEditor.putInt("case14", 10).commit();
        prefsEditor.putInt("border", 0).commit();

        prefsEditor.commit();
        connectivityChecker = new ConnectionDetector(getApplicationContext());
        isOnline = connectivityChecker.isConnectingToInternet();
        // The exit interstitial loads only when its flag is on and a connection was found;
        // otherwise interstitialAd stays null, and save skips that branch.
        if (AppFlags.exitAdEnabled && isOnline) {
            interstitialAd = new InterstitialAd(appContext);
            interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_exit));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing the ad turns the flag off for the rest of the process, drops the ad,
                    // and moves to the final screen. save is the only place this ad is shown, so
                    // savedFile is already set.
                    AppFlags.exitAdEnabled = false;
                    interstitialAd = null;
                    startIntent();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
        initViews();
        // A camera launched before the activity was recreated writes to the file it was given.
        if (savedInstanceState != null) {
            tempImageFile = (File) savedInstanceState.getSerializable("tempImageFile");
        }
        topStickersList.addOnItemTouchListener(new RecyclerItemClickListener(appContext, colorList, new RecyclerItemClickListener.ClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, int position) {
                // Positions 0 to 4 switch the bottom list to the matching array, in
                // categoryIconIds order; any other position keeps the previous adapter but still
                // updates selectedStickerCategory.
                selectedStickerCategory = position;
                Log.e("8****", "Position==>" + position);
                if (position == 0) {
                    bottomStickerAdapter = new StickerAdapter(appContext, fashionStickerIds, screenWidth, screenHeight);
                }

                if (position == 1) {
                    bottomStickerAdapter = new StickerAdapter(appContext, birthdayStickerIds, screenWidth, screenHeight);
                }

                if (position == 2) {
                    bottomStickerAdapter = new StickerAdapter(appContext, weddingStickerIds, screenWidth, screenHeight);
                }

                if (position == 3) {
                    bottomStickerAdapter = new StickerAdapter(appContext, monsterStickerIds, screenWidth, screenHeight);
                }

                if (position == 4) {
                    bottomStickerAdapter = new StickerAdapter(appContext, coffeeMugStickerIds, screenWidth, screenHeight);
                }

                bottomStickersList.setAdapter(bottomStickerAdapter);
                bottomStickersList.setHasFixedSize(true);
                bottomStickersList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                bottomStickerAdapter.notifyDataSetChanged();

            }
        }));


        if (ImageClipArt.activeView != null) {
            disableAllClipArts();
        }
        // Decodes the tapped sticker from the array for selectedStickerCategory and adds it to the
        // canvas as a new ImageClipArt. Each array has ten entries, matching the adapter built
        // from it. A category outside 0 to 4 reuses the previous stickerBitmap.
        bottomStickersList.addOnItemTouchListener(new RecyclerItemClickListener(appContext, colorList, new RecyclerItemClickListener.ClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, int position) {
                disableAllClipArts();
                Log.i("8****", "Position==>" + position);
                if (selectedStickerCategory == 0) {
                    stickerBitmap = BitmapFactory.decodeResource(getResources(), fashionStickerIds[position]);
                } else if (selectedStickerCategory == 1) {
                    stickerBitmap = BitmapFactory.decodeResource(getResources(), birthdayStickerIds[position]);
                } else if (selectedStickerCategory == 2) {
                    stickerBitmap = BitmapFactory.decodeResource(getResources(), weddingStickerIds[position]);
                } else if (selectedStickerCategory == 3) {
                    stickerBitmap = BitmapFactory.decodeResource(getResources(), monsterStickerIds[position]);
                } else if (selectedStickerCategory == 4) {
                    stickerBitmap = BitmapFactory.decodeResource(getResources(), coffeeMugStickerIds[position]);
                }

                imageClipArt = new ImageClipArt(FreeGrid_EditingActivity.this, stickerBitmap);
                canvasLayout.addView(imageClipArt);
                // Clicking a placed sticker deactivates every clip art on the canvas.
                imageClipArt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableAllClipArts();
                    }
                });
            }
        }));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output file, which onCreate restores after initViews has run.
        outState.putSerializable("tempImageFile", tempImageFile);
    }

    // Restores the bottom bar's visibility from the static flag set by the first canvas tap, so
    // the bar looks as it did when the user returns to this screen.
    @Override
    protected void onResume() {
        super.onResume();
        if (AppFlags.bottomBarShown == true) {
            bottomLayout.setVisibility(View.VISIBLE);

        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void openCamera() {
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator);
        tempImageFile = new File(folder, "suites.jpg");
        cameraImageUri = Uri.fromFile(tempImageFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        } else {
            File f=new File(cameraImageUri.getPath());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", f));
        }

        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (cameraIntent.resolveActivity(appContext.getPackageManager()) != null) {
            startActivityForResult(cameraIntent, cameraRequestCode);
        }

    }

    // Shows a Choose dialog with camera and gallery tiles; each tile dismisses it and starts
    // openCamera or openGallery, whose result lands in onActivityResult.
    public void openCameraGallery(View view) {
        if (ClipArt.activeView != null) {
            disableAllClipArts();
        }

        if (ImageClipArt.activeView != null) {
            disableAllClipArts();
        }
        optionsLayout.setVisibility(View.GONE);
        chooserBuilder = new AlertDialog.Builder(appContext);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View LayoutView = inflater.inflate(R.layout.opencaremagarllerylayout, null);
        chooserBuilder.setView(LayoutView);
        chooserBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose</font>"));
        LinearLayout camera_layout = (LinearLayout) LayoutView.findViewById(R.id.OpenCamera);
        // Tiles are screenWidth/3 tall and icons screenWidth/6 square, e.g. 360 px and 180 px at
        // 1080 px.
        camera_layout.getLayoutParams().height = screenWidth / 3;
        LinearLayout gallery_layout = (LinearLayout) LayoutView.findViewById(R.id.OpenGallery);
        gallery_layout.getLayoutParams().height = screenWidth / 3;
        ImageView cameraImageView = (ImageView) LayoutView.findViewById(R.id.cameraimg);
        cameraImageView.getLayoutParams().width = screenWidth / 6;
        cameraImageView.getLayoutParams().height = screenWidth / 6;
        ImageView galleryImageView = (ImageView) LayoutView.findViewById(R.id.galleryimg);
        galleryImageView.getLayoutParams().width = screenWidth / 6;
        galleryImageView.getLayoutParams().height = screenWidth / 6;
        chooserBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        chooserDialog = chooserBuilder.create();
        chooserDialog.setCanceledOnTouchOutside(false);
        // AlertDialog buttons exist only once the dialog is shown, so the Cancel text colour is
        // set in the show listener.
        chooserDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                chooserDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#141414"));
            }
        });
        chooserDialog.show();
        camera_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooserDialog.dismiss();
                openCamera();
            }
        });
        gallery_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooserDialog.dismiss();
                openGallery();
            }
        });
    }

    // Opens the picker at the current textColor. Both callback forms store the chosen colour and
    // apply it to the editor text; the default flag is ignored.
    public void openColorDialog(View v) {
        ColorPickerDialog dialog = new ColorPickerDialog(this, textColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                textColor = color;
                userText.setTextColor(textColor);
            }

            @Override
            public void onColorSelected(int color, Boolean isDefault) {
                textColor = color;
                userText.setTextColor(textColor);
            }
        });
        dialog.show();
    }

    // Toggles the frames panel by framesPanelOpen. When it is closed, this shows the gallery,
    // hides the text and sticker panels, builds a fresh FrameAdapter and marks only this panel
    // open; when it is open, selectGalleryImage closes it.
    public void openFrameGallery(View view) {

        if (ClipArt.activeView != null) {
            disableAllClipArts();
        }

        if (ImageClipArt.activeView != null) {
            disableAllClipArts();
        }


        if (framesPanelOpen == 0) {
            optionsLayout.setVisibility(View.VISIBLE);
            optionsLayout.bringToFront();
            frameGallery.setVisibility(View.VISIBLE);
            textOptionsLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            FrameAdapter frameAdapter = new FrameAdapter(this, frameDrawables, screenWidth, screenHeight);
            frameGallery.setAdapter(frameAdapter);
            frameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A frame pick swaps the canvas background and closes the panel at once.
                    frameSelectedView.setImageResource(frameDrawables[i]);
                    selectGalleryImage(view);
                }
            });
            framesPanelOpen = 1;
            textPanelOpen = 0;
            panelStateA = 0;
            panelStateB = 0;
        } else {
            selectGalleryImage(view);
        }
    }

    // Asks a picker for one image from external media; onActivityResult handles the returned URI
    // under galleryRequestCode.
    public void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, galleryRequestCode);
    }

    // Toggles the text panel by textPanelOpen. Opening also runs gotoOpenTextEffect to rebind the
    // editor; closing hides the options, text and sticker panels.
    public void openTexteffect(View v) {

        if (ClipArt.activeView != null) {
            disableAllClipArts();
        }

        if (ImageClipArt.activeView != null) {
            disableAllClipArts();
        }
        if (textPanelOpen == 0) {
            optionsLayout.setVisibility(View.VISIBLE);
            optionsLayout.bringToFront();
            textOptionsLayout.setVisibility(View.VISIBLE);
            frameGallery.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            textPanelOpen = 1;
            framesPanelOpen = 0;
            panelStateA = 0;
            panelStateB = 0;
            gotoOpenTextEffect();
        } else {
            optionsLayout.setVisibility(View.GONE);
            textOptionsLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            textPanelOpen = 0;
        }
    }

    // Flattens the canvas through its drawing cache, writes it as a timestamped JPEG in
    // saveDirectory, then moves on to the final screen, possibly by way of an ad or the rate
    // dialog.
    public void save(View arg0) {

        if (ClipArt.activeView != null) {
            disableAllClipArts();
        }

        if (ImageClipArt.activeView != null) {
            disableAllClipArts();
        }
        optionsLayout.setVisibility(View.GONE);
        frameGallery.setVisibility(View.GONE);
        textOptionsLayout.setVisibility(View.GONE);
        stickersLayout.setVisibility(View.GONE);
        changeLayoutFlag();

        canvasLayout.setDrawingCacheEnabled(true);
        // Bitmap.createBitmap copies the cache, so turning the cache off right after leaves
        // renderedBitmap intact.
        renderedBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
        canvasLayout.setDrawingCacheEnabled(false);
        Calendar calendar = Calendar.getInstance();
        // Names take the form Image-ddMMyy_HHmmss.jpg. Two saves in the same second share a name,
        // and the older file is deleted before the new one is written.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy_HHmmss");
        String strenddate = dateFormat.format(calendar.getTime());
        savedFileName = "Image-" + strenddate + ".jpg";
        savedFile = new File(saveDirectory, savedFileName);
        if (savedFile.exists()) {
            savedFile.delete();
        }
        outputStream = null;
        boolean written = false;
        try {
            outputStream = new FileOutputStream(savedFile);
            // A false return from compress becomes an IOException, so it takes the same failure
            // path as a write error.
            if (!renderedBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputStream)) {
                throw new IOException("The image could not be written");
            }
            outputStream.flush();
            written = true;
            Toast.makeText(appContext, "Image saved successfully", Toast.LENGTH_SHORT).show();
            // The saved file is registered with MediaStore only after the compress succeeds. A
            // file that was not written skips the toast, the gallery insert and the flow below.
            addImageToGallery(savedFile.getAbsolutePath(), appContext);
        } catch (Exception e) {
            e.printStackTrace();
            // If something throws after written is set, such as the gallery insert, the error is
            // only logged and the flow below still runs.
            if (!written) {
                Toast.makeText(appContext, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
        } finally {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only online saves count toward the rate dialog. A loaded splash ad takes priority, then
        // the exit ad, whose onCreate listener opens the final screen on close. If neither is
        // loaded, a count of 3 or more offers the rate dialog unless never_show is set. Trace:
        // third online save, no ad loaded, not yet rated: the count resets to 0 and the dialog
        // appears.
        if (isOnline) {
            saveCount++;
            if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                SplashScreen.interstitialAd.show();
                SplashScreen.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");

                        // Dropping the splash ad makes later saves skip this branch.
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
            } else {
                // every third save offers the rate dialog
                if (saveCount >= 3 && userRatedApp == false) {
                    saveCount = 0;
                    if (!prefs.getBoolean("never_show", false)) {
                        showRateDialog();

                    } else {
                        startIntent();
                    }
                } else {
                    startIntent();
                }
            }
        } else {
            startIntent();
        }
    }

    // Closes the frames panel and clears its flag, so the next frames tap reopens it.
    public void selectGalleryImage(View arg0) {
        optionsLayout.setVisibility(View.GONE);
        frameGallery.setVisibility(View.GONE);
        framesPanelOpen = 0;
    }

    // Opens the final screen with the saved file's absolute path under final_image_path. savedFile
    // must be set, and every caller here runs after save has set it.
    public void startIntent() {
        Intent intent = new Intent(appContext, FinalScreenActivity.class);
        intent.putExtra("final_image_path", savedFile.getAbsolutePath());
        startActivity(intent);
    }


    // Toggles the stickers panel by its current visibility rather than by a flag. Opening it
    // rebuilds both sticker lists, so the category always restarts at the first one.
    public void stickerslayoutopen(View v) {

        if (ClipArt.activeView != null) {
            disableAllClipArts();
        }

        if (ImageClipArt.activeView != null) {
            disableAllClipArts();
        }

        if (stickersLayout.getVisibility() == View.VISIBLE) {
            optionsLayout.setVisibility(View.GONE);
            textOptionsLayout.setVisibility(View.GONE);
            frameGallery.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
        } else {
            optionsLayout.setVisibility(View.VISIBLE);
            textOptionsLayout.setVisibility(View.GONE);
            frameGallery.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.VISIBLE);
            setupStickerLists();
        }
    }

    // Renders one line of text at 50 px into a bitmap just large enough to hold it: the width is
    // the measured advance, rounded, and the height is the ascent plus the descent, rounded. With,
    // say, an ascent of −46.4 and a descent of 12.2, the baseline sits at y 46.4 and the bitmap is
    // 59 px tall.
    public Bitmap textAsBitmap(String text, int textColor, Typeface font) {
        Paint paint = new Paint();
        paint.setTextSize(50f);
        paint.setColor(textColor);
        paint.setTypeface(font);
        paint.setTextAlign(Paint.Align.LEFT);
        // The black shadow uses shadowRadius and shadowDx with no vertical offset, whatever the
        // text colour.
        paint.setShadowLayer(shadowRadius, shadowDx, 0, Color.BLACK);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    // Closes the text panel and the keyboard without touching the canvas; the chosen font, style
    // and colour stay stored for the next opening.
    public void textStyleCancel(View arg0) {
        keypadHide();
        optionsLayout.setVisibility(View.GONE);
        textOptionsLayout.setVisibility(View.GONE);
        textPanelOpen = 0;
    }

    // Turns the editor's text into a canvas element; an empty field is replaced by a string
    // resource first. On Honeycomb and later the text is drawn to a bitmap and placed as a ClipArt
    // that replaces the previous one; earlier versions reuse a single TextView overlay that can be
    // dragged and pinch-resized.
    public void textStyleOk(View v) {
        String text = userText.getText().toString();
        if (text.length() == 0) {
            text = appContext.getString(R.string.textstyltext);
        }
        renderedBitmap = textAsBitmap(text, textColor, userText.getTypeface());
        keypadHide();
        if (isHoneycombOrLater) {
            try {
                // On the first OK, textClipArt is still null; any exception from the removal is
                // ignored, so the new clip art is still added.
                canvasLayout.removeViewInLayout(textClipArt);
            } catch (Exception e) {
                // nothing to do here
            }
            textClipArt = new ClipArt(this, renderedBitmap);
            canvasLayout.addView(textClipArt);
        } else {
            // Before Honeycomb the text stays a live TextView, half the screen tall, at
            // baseTextSize plus 20.
            overlayText.setText(text);
            overlayText.getLayoutParams().height = screenHeight / 2;
            overlayText.setTextColor(textColor);
            overlayText.setTypeface(userText.getTypeface());
            overlayText.setTextSize(baseTextSize + 20f);
            overlayText.setVisibility(View.VISIBLE);
            // Moves the overlay by rewriting its RelativeLayout margins from raw screen
            // coordinates, which do not shift as the view itself moves.
            overlayText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int xCoordinate = (int) event.getRawX();
                    int yCoordinate = (int) event.getRawY();
                    // Both names refer to the same LayoutParams object, taken from the view.
                    RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams) v
                            .getLayoutParams();
                    RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) v
                            .getLayoutParams();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            // Down and up both record the offset: a leftMargin of 50 touched at
                            // raw x 200 gives an offset of 150, and a move to 260 then sets
                            // leftMargin to 110.
                            textDragOffsetX = xCoordinate
                                    - textViewLayoutParams.leftMargin;
                            textDragOffsetY = yCoordinate
                                    - textViewLayoutParams.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            frameLayoutParams.leftMargin = xCoordinate
                                    - textDragOffsetX;
                            frameLayoutParams.topMargin = yCoordinate
                                    - textDragOffsetY;
                            frameLayoutParams.rightMargin = -250;
                            frameLayoutParams.bottomMargin = -250;
                            v.setLayoutParams(frameLayoutParams);
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            lastTouchPoints = null;
                            break;
                        default:
                            break;
                    }
                    // two fingers scale the text size
                    if (event.getPointerCount() == 2) {
                        // A second finger landing records the starting distance and size. Later
                        // two-pointer events scale that size by 2^((distance − start)/200),
                        // clamped to 0.1 to 1024. Spreading from 300 to 500 px gives 2^1, so a
                        // base of 5 becomes 10 and the overlay size 30.
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                            pinchStartDistance = pointerDistance(event);
                            pinchStartScale = baseTextSize;
                        } else {
                            float pinchScale = (float) Math.pow(2.0,
                                    (pointerDistance(event) - pinchStartDistance) / 200.f);
                            baseTextSize = Math.min(1024.0f,
                                    Math.max(0.1f, pinchStartScale * pinchScale));
                            overlayText.setTextSize(baseTextSize + 20f);
                        }
                    }
                    canvasLayout.invalidate();
                    // Returning true consumes every event, so the overlay keeps receiving the rest
                    // of the gesture.
                    return true;
                }
            });
        }
        optionsLayout.setVisibility(View.GONE);
        textOptionsLayout.setVisibility(View.GONE);
        textPanelOpen = 0;
    }

    // Feeds fontAssetPaths to the face spinner. Each row only has its TextView's typeface set,
    // loading the font asset on every getView call, and every item id is 0.
    public class FontFaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fontAssetPaths.length;
        }

        @Override
        public Object getItem(int i) {
            return fontAssetPaths[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            View tView = inflater.inflate(R.layout.fonstylelayout, viewGroup, false);
            TextView tx = (TextView) tView.findViewById(R.id.fontstyle);
            tx.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPaths[i]));
            return tView;
        }
    }
}
