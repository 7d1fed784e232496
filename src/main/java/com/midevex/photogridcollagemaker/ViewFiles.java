/*
 * Screen that lists the app's saved .jpg files from a folder named after the app on external
 * storage. Files appear newest first, grouped under date headers, in a two-column grid where each
 * header spans both columns. The static items list mixes String headers with FileItem entries and
 * is shared with the adapter and the action mode. Static fields carry the selection state between
 * calls. Tapping a file opens FinalScreenActivity for result, and long-pressing starts a
 * contextual action mode for selecting several files. deleteRows and getSelectedFileToSend then
 * act on the adapter's selected positions. Removing a file also removes its date header when no
 * other file remains under that date.
 */
package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midevex.photogridcollagemaker.util.ConnectionDetector;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ViewFiles extends AppCompatActivity {

    /**
     * Non-null while the contextual bar is open. The click handler reads it to choose between
     * opening a file and toggling its selection.
     */
    private static android.support.v7.view.ActionMode actionMode;
    static RecyclerView recyclerView;
    static FileListAdapter adapter;
    /**
     * Checked when request 2 returns. If it is true, onActivityResult removes the entry at
     * selectedPosition, and its header if needed, and then clears the flag.
     */
    static boolean pendingDeletion;
    static Context appContext;
    /**
     * Set to the tapped position before FinalScreenActivity opens. deleteRows and
     * getSelectedFileToSend overwrite it, so it holds only the most recent position.
     */
    static int selectedPosition;
    static String selectedPath;
    static ImageView noFilesImage;
    /**
     * Invariant from listOfFiles: index 0 is always a date header and every FileItem follows its
     * own date's header, so a file's position is at least 1.
     */
    static List<Object> items = new ArrayList<>();
    static ArrayList<String> dates = new ArrayList<>();
    static ArrayList<Uri> selectedUris = new ArrayList<>();
    public static Boolean openingDetail = false;
    ConnectionDetector connectionDetector;
    boolean isConnected;
    public static int screenWidth,screenHeight;
    Toolbar toolbar;
    /**
     * Deletes the file and tells the media scanner; the caller drops its entry from items, the
     * list that the adapter shows.
     */
    public static void delete(String filename) {

        final File file = new File(filename);
        // A missing file leaves the view untouched. The caller still removes the entry from items
        // afterward.
        if (file.exists()) {
            file.delete();
            scanMediaFile(file);
            // Items still holds the entry at this point, so this visibility check runs before
            // removal. deleteRows repeats the check after it removes the entry.
            if (items.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noFilesImage.setVisibility(View.GONE);

            } else {
                recyclerView.setVisibility(View.GONE);
                noFilesImage.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    private static void scanMediaFile(File file) {
        // Asks the media scanner to rescan the path, so gallery indexes drop the deleted image.
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        scanFileIntent.setData(contentUri);
        appContext.sendBroadcast(scanFileIntent);
    }

    public static void deleteRows() {
        final SparseBooleanArray selected = adapter.getSelectedIds();
        // SparseBooleanArray keeps its keys in ascending order. Walking from the highest key down
        // means each removal shifts only positions that have already been handled.
        for (int i = (selected.size() - 1); i >= 0; i--) {
            if (selected.valueAt(i)) {
                selectedPosition = selected.keyAt(i);
                Log.d("  Delete  ", " File path ======================  " + selectedPosition);
                selectedPath = ((FileItem) items.get(selectedPosition)).getImageUrl();
                Log.d("  Delete  ", " File path ======================  " + selectedPath);
                delete(selectedPath);
                // Also drop the date header when no file is left under it
                if (items.get(selectedPosition - 1) instanceof String) {
                    Log.d("  Delete  ", " If========= paths.get(selectPos - 1)"
                            + " ============= " + "paths.size() " + items.size()
                            + "    ------------  " + selectedPosition);
                    if (selectedPosition != items.size() - 1) {
                        Log.d("  Delete  ", "If  ========= " + "selectPos != paths.size()"
                                + " =============  " + selectedPosition);
                        if (items.get(selectedPosition + 1) instanceof String) {
                            Log.d("  Delete  ", " If  ========= " + "paths.get(selectPos + 1)"
                                    + " =============  " + selectedPosition);
                            // Position p is removed before p - 1, so p - 1 still points at the
                            // header.
                            items.remove(selectedPosition);
                            items.remove(selectedPosition - 1);
                        } else {
                            items.remove(selectedPosition);
                        }

                    } else {
                        Log.d("  Delete  ", " Else  ========= " + "selectPos != paths.size()"
                                + " =============  " + selectedPosition);
                        items.remove(selectedPosition);
                        items.remove(selectedPosition - 1);
                    }
                } else {
                    Log.d("  Delete  ", " Else  ========= " + "paths.get(selectPos - 1) "
                            + "=============  " + selectedPosition);
                    items.remove(selectedPosition);
                }

                // Switches to the empty-state image once the last entry has been removed.
                if (items.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);

                    noFilesImage.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);

                    noFilesImage.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
        Toast.makeText(appContext, selected.size() + " items deleted.", Toast.LENGTH_SHORT).show();
        // Closes the contextual bar after deletion and clears the static reference so the next
        // long-press starts a new one.
        actionMode.finish();
        actionMode = null;
    }


    public static void getSelectedFileToSend() {
        final SparseBooleanArray selected = adapter.getSelectedIds();
        // The list is static and reused, so it is cleared before each share.
        selectedUris.clear();
        for (int i = (selected.size() - 1); i >= 0; i--) {
            if (selected.valueAt(i)) {
                selectedPosition = selected.keyAt(i);
                selectedPath = ((FileItem) items.get(selectedPosition)).getImageUrl();
                Uri imageUri = Uri.fromFile(new File(selectedPath));
                // Skips a URI that is already in the list, so each file is shared once.
                if (!selectedUris.contains(imageUri)) {
                    selectedUris.add(imageUri);
                }
                Log.e(" /*/*/*/* ", " Image Uri ====================== " + imageUri);
            }
        }
        // The bar is closed before sharing, so the selection ends even when nothing is shared.
        actionMode.finish();
        actionMode = null;

        // The share intent is sent only when at least one URI was collected.
        if (selectedUris.size() > 0 && selectedUris != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            // Each file is sent as a file URI in EXTRA_STREAM, under the single MIME type
            // image/jpeg.
            shareIntent.setType("image/jpeg");
            shareIntent.putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM, selectedUris);
            appContext.startActivity(shareIntent);
        }
    }

    public static List<Object> listOfFiles() {
        // Replaces the static reference with a new list, so anything holding the old list stops
        // seeing updates.
        items = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + appContext.getResources().getString(R.string.app_name);

        File directory = new File(root);
        // listFiles returns null when the folder does not exist or cannot be read. The list then
        // stays empty and the screen shows the empty-state image.
        File[] files = directory.listFiles();
        if (files != null) {
            // Newest modification time comes first. This keeps files from the same day next to
            // each other, so each header is added once, before its group.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(final File o1, final File o2) {
                    return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                }
            });
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");

            for (int i = 0; i < files.length; i++) {
                // The suffix test is case-sensitive, so only names ending in lowercase ".jpg" are
                // listed.
                if (files[i].getAbsolutePath().endsWith(".jpg")) {

                    // Day-level key in dd-MM-yyyy form. For example, files from 05-03-2020,
                    // 05-03-2020 and 04-03-2020 give [05-03-2020, f1, f2, 04-03-2020, f3].
                    String fileDate = sdfDate.format(new Date(files[i].lastModified()));
                    // Takes the part after the last "/", which is the bare file name.
                    String fileName = files[i].getAbsolutePath().substring(files[i].
                            getAbsolutePath().lastIndexOf("/") + 1);
                    if (items.size() != 0) {
                        if (!items.contains(fileDate)) {
                            dates.add(fileDate);
                            items.add(fileDate);
                        }
                        items.add(new FileItem(fileName, files[i].getAbsolutePath(), "Url"));

                    } else {
                        // The first listed file always starts a new header, which is how index 0
                        // becomes a header.
                        items.add(fileDate);
                        items.add(new FileItem(fileName, files[i].getAbsolutePath(), "Url"));

                    }
                }
            }
        }
        return items;
    }

    public static void setNullToActionMode() {
        if (actionMode != null) {
            actionMode = null;
        }
    }

    private void toggleItemSelection(int position) {
        // Toggles the position, opens the bar on the first selection and closes it when the count
        // drops to zero. While the bar is open, its title shows the count, for example "3
        // selected".
        adapter.toggleSelection(position);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
        if (hasCheckedItems && actionMode == null) {
            actionMode =
                    startSupportActionMode(
                            new ActionModeCallback(this, adapter, items, false));
        } else if (!hasCheckedItems && actionMode != null) {
            actionMode.finish();
        }
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");
        }
    }

    private void loadBannerAd() {

        try {
            Log.e("Info", " ************ 1");
            // Shows the banner container and a 5 dp spacer, then adds a smart-banner AdView to the
            // frame and loads it. Any exception is logged and the screen works without the banner.
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.banner_lay_viewfileLayout);
            linearLayout.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.viewfile_space);
            // Uses the density-based conversion below.
            relativeLayout.getLayoutParams().height = dpToPx(5);

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.bannerViewFile);
            frameLayout.addView(mAdView);

            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
            Log.e("Info", " ************ 5555");

        } catch (Exception e) {
            Log.e("Info Error ", " ************ " + e.getMessage());
        }

    }

    /**
     * Same density conversion as SplashScreen.dpToPx, but it uses this activity's own context.
     */
    public int dpToPx(int dp) {
        float px = dp * getApplicationContext().getResources().getDisplayMetrics().density;
        // For example, 5 dp at density 2.75 is 13.75, which rounds to 14 px.
        return Math.round(px);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one used when a file is tapped.
        switch (requestCode) {
            case 2:
                if (pendingDeletion) {
                    // Uses the same header rule as deleteRows on the position saved at tap time.
                    // Only list entries are removed here, and no file call is made.
                    if (items.get(selectedPosition - 1) instanceof String) {
                        Log.d("  Delete  ", " If========= paths.get(selectPos - 1) =============  " + selectedPosition);
                        if (selectedPosition != items.size() - 1) {
                            Log.d("  Delete  ", "If  ========= selectPos != paths.size() =============  " + selectedPosition);
                            if (items.get(selectedPosition + 1) instanceof String) {
                                Log.d("  Delete  ", " If  ========= paths.get(selectPos + 1) =============  " + selectedPosition);
                                items.remove(selectedPosition);
                                items.remove(selectedPosition - 1);
                            } else {
                                items.remove(selectedPosition);
                            }

                        } else {
                            Log.d("  Delete  ", " Else  ========= selectPos != paths.size() =============  " + selectedPosition);
                            items.remove(selectedPosition);
                            items.remove(selectedPosition - 1);
                        }
                    } else {
                        Log.d("  Delete  ", " Else  ========= paths.get(selectPos - 1) =============  " + selectedPosition);
                        items.remove(selectedPosition);
                    }

                    if (items.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noFilesImage.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noFilesImage.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                    // Cleared so a later return from the detail screen does not remove another
                    // entry.
                    pendingDeletion = false;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewfiles);
        connectionDetector = new ConnectionDetector(this);
        isConnected = connectionDetector.isConnectingToInternet();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Must be set before listOfFiles, which reads resources through appContext to build the
        // folder path.
        appContext = this;
        if (isConnected) {
            loadBannerAd();
        }

        // These statics outlive earlier instances of this screen, so they are reset on each
        // create.
        actionMode = null;
        openingDetail = false;
        noFilesImage = (ImageView) findViewById(R.id.nofilesimg);

        //-----------------------------------------Set Custom Toolbar---------------------------------------------
        toolbar = (Toolbar) findViewById(R.id.viewtoolbar);
        SpannableStringBuilder ssb = new SpannableStringBuilder("Albums");
        ssb.setSpan(FreeGrid_EditingActivity.avenirTypeface,
                0, ssb.length(), 0);
        toolbar.setTitle(ssb);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewFiles.this.finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Fills the static items list before the span lookup and the adapter read it.
        listOfFiles();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take both columns and files take one, so each date starts a full-width
                // row.
                if (items.get(position) instanceof String) {
                    Log.e("", "   if" + position);
                    return 2;
                } else {
                    Log.e("", "   Else   " + position);
                    return 1;
                }
            }
        });
        // The adapter and touch handling are attached only when there is something to show.
        // Otherwise only the empty-state image is visible.
        if (items.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noFilesImage.setVisibility(View.GONE);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new FileListAdapter(items, appContext);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Taps on a header are ignored.
                    if (items.get(position) instanceof String) {
                        Log.e("", "   if" + position);
                    } else {
                        // If the CAB is not open, save the selected position and start FinalScreenActivity
                        if (actionMode == null) {
                            openingDetail = true;
                            selectedPosition = position;
                            Intent intent = new Intent(ViewFiles.this, FinalScreenActivity.class);
                            // Request code 2 ties this launch to the handling in onActivityResult.
                            startActivityForResult(intent, 2);
                        } else {
                            // Otherwise, select or deselect the item and decide
                            // whether or not to finish the action mode.
                            toggleItemSelection(position);
                            Log.e("", "   Else   " + position);
                        }
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                    // Long-pressing a file always toggles it, which opens the contextual bar if it
                    // is not already open.
                    if (items.get(position) instanceof String) {
                        Log.e("", "   if" + position);
                    } else {
                        Log.d("", "   Long press  -------------------" + position);
                        toggleItemSelection(position);
                    }
                }
            }));
        } else {
            recyclerView.setVisibility(View.GONE);
            noFilesImage.setVisibility(View.VISIBLE);
        }
    }
}
