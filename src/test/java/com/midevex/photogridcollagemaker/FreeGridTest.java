/*
 * Drives the free-grid collage flow under Robolectric with native graphics, from the main screen
 * and frame picker into the editing activity, then through its panels, text, gallery photo,
 * stickers, saving and exit. Most tests open an editor through pick, which clicks a frame in the
 * picker grid and builds the editor from the intent the picker started, keeping it and its canvas
 * in fields the helpers share. Touches are built as real MotionEvents and sent through the view's
 * root, so the app's own handlers perform moves, pinches and handle drags. idle runs queued
 * main-looper work after each action so assertions see its effects.
 */
package com.midevex.photogridcollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeGridTest {

    /**
     * Answers every query with a one-row cursor whose only column, MediaStore DATA, holds the
     * static path, so any content URI under its authority resolves to the file the test wrote; the
     * other operations do nothing.
     */
    public static class PhotoProvider extends ContentProvider {
        /**
         * Static so the test can set it before the provider is built and the provider reads it
         * when queried.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private FreeGrid_EditingActivity editor;
    private ViewGroup canvas;

    /**
     * Puts the static fields the app reads back to a known state before each test, since static
     * values outlive a single test and would otherwise leak from one into the next.
     */
    @Before
    public void resetStatics() {
        FreeGrid_EditingActivity.changeLayoutFlag();
        AppFlags.exitAdEnabled = true;
        SplashScreen.interstitialAd = null;
        ViewFiles.pendingDeletion = false;
    }

    /**
     * Runs every task posted to the main looper, so posted UI work such as dismissals and started
     * activities has happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clearing the active network info makes connectivity checks in the app see no network for the
     * rest of the test.
     */
    private static void offline() {
        var network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(null);
    }

    /**
     * The item view for position k is built and clicked with k as both position and id; the picker
     * then starts the editor, and building the editor from that recorded intent carries over
     * whatever the picker put in it. setup runs create, start and resume.
     */
    private void pick(FreeGrid_FramesActivity frames, int k) {
        GridView grid = frames.findViewById(R.id.framesGrid);
        grid.performItemClick(grid.getAdapter().getView(k, null, grid), k, k);
        Intent next = shadowOf(frames).getNextStartedActivity();
        editor = Robolectric.buildActivity(FreeGrid_EditingActivity.class, next).setup().get();
        canvas = editor.findViewById(R.id.mainlayout33);
        idle();
    }

    private void openEditor() {
        pick(Robolectric.buildActivity(FreeGrid_FramesActivity.class).setup().get(), 0);
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE for the editor view with this id.
     */
    private int shown(int id) {
        return editor.findViewById(id).getVisibility();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads the resource id the background ImageView's drawable was created from, so tests can
     * compare it with R.drawable constants.
     */
    private int background() {
        return shadowOf(((ImageView) editor.findViewById(R.id.uderFrameSelected)).getDrawable()).getCreatedFromResId();
    }

    private static Bitmap bitmap(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    /**
     * Looks only at direct children of the canvas and keeps their order, so the newest added view
     * of a type is the last in the list.
     */
    private <T> List<T> onCanvas(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (type.isInstance(canvas.getChildAt(i))) found.add(type.cast(canvas.getChildAt(i)));
        }
        return found;
    }

    /** Sends a touch at positions in v's window through that window, as a device does. */
    private static void touch(View v, int action, float... xy) {
        // Each pair of floats becomes one pointer, so an odd trailing value is dropped by the
        // integer division; pointer ids are 0, 1, ... in argument order.
        var p = new MotionEvent.PointerProperties[xy.length / 2];
        var c = new MotionEvent.PointerCoords[p.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Down time, event time and meta state are 0; pressure and size are 1 for every pointer.
        MotionEvent e = MotionEvent.obtain(0, 0, action, p.length, p, c, 0, 0, 1f, 1f, 0, 0, 0, 0);
        // Dispatching from the root instead of v lets the hierarchy hit-test and intercept as on a
        // device, so the coordinates must be window coordinates, not v's own.
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The single MOVE jumps straight to the end point, so a handler sees the whole offset in one
     * step before UP.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
        idle();
    }

    /** The centre of a view in its window, turned and scaled as it is drawn. */
    private static float[] centre(View v) {
        // getGlobalVisibleRect gives the clipped on-screen bounds; if part of the view is
        // off-screen, the centre is that of the visible part only.
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        return new float[]{shown.exactCenterX(), shown.exactCenterY()};
    }

    private static void tap(View v) {
        float[] c = centre(v);
        touch(v, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(v, MotionEvent.ACTION_UP, c[0], c[1]);
        idle();
    }

    /**
     * findViewByPosition returns views only for positions that are laid out, so the position must
     * be on screen.
     */
    private static void tapItem(RecyclerView list, int position) {
        tap(list.getLayoutManager().findViewByPosition(position));
    }

    /** Shows the handles of a sticker with a tap, then drags one from its centre by dx, dy. */
    private static void dragHandle(ImageClipArt sticker, int handle, float dx, float dy) {
        tap(sticker);
        // The handle's centre is read after the tap, once the tap has been handled and its effects
        // run.
        float[] c = centre(sticker.findViewById(handle));
        drag(sticker, c[0], c[1], c[0] + dx, c[1] + dy);
    }

    @Test
    public void pickerOpensEditorOnChosenBackground() {
        // Runs with no active network before starting the main screen.
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.freeGridlayout).performClick();
        FreeGrid_FramesActivity frames = Robolectric.buildActivity(FreeGrid_FramesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The picker grid holds eleven frames; positions 0 and 10 below are the first and the
        // last, mapping to bg1 and bg11.
        assertEquals(11, ((GridView) frames.findViewById(R.id.framesGrid)).getAdapter().getCount());

        pick(frames, 0);
        assertEquals(R.drawable.bg1, background());
        // The same picker is reused: each item click records a fresh started intent, and pick
        // replaces the editor and canvas fields.
        pick(frames, 10);
        assertEquals(R.drawable.bg11, background());
    }

    @Test
    public void canvasTapShowsBottomBarAndTouchClosesPanels() {
        openEditor();
        // The bottom bar starts INVISIBLE rather than GONE, and a click on the canvas makes it
        // visible.
        assertEquals(View.INVISIBLE, shown(R.id.freebottomlayout));
        click(R.id.mainlayout33);
        assertEquals(View.VISIBLE, shown(R.id.freebottomlayout));

        click(R.id.frames);
        assertEquals(View.VISIBLE, shown(R.id.optionlayout));
        // A lone DOWN ten pixels inside the canvas's top-left corner, in window coordinates, is
        // enough to close the option panel; no UP or click follows.
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        touch(canvas, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
        assertEquals(View.GONE, shown(R.id.optionlayout));
    }

    @Test
    public void galleryPhotoIsAddedAndMovedScaledRotated() throws Exception {
        openEditor();
        click(R.id.cameragrallery);
        // The chooser offers both camera and gallery buttons; only the gallery path is followed,
        // and it starts an activity for result.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(chooser.findViewById(R.id.OpenCamera));
        chooser.findViewById(R.id.OpenGallery).performClick();
        Intent pickIntent = shadowOf(editor).getNextStartedActivityForResult().intent;

        // A 300 by 240 solid red JPEG is written to external storage, and the provider is
        // registered under the authority of the URI returned below, so the editor's query resolves
        // the URI to this file.
        Bitmap photo = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        PhotoProvider.path = new File(Environment.getExternalStorageDirectory(), "photo.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(PhotoProvider.path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildContentProvider(PhotoProvider.class).create("wfree.photos");
        // The new photo is expected to be appended, so it is the child at the old child count.
        int before = canvas.getChildCount();
        Intent result = new Intent().setData(Uri.parse("content://wfree.photos/images/1"));
        shadowOf(editor).receiveResult(pickIntent, Activity.RESULT_OK, result);
        idle();

        assertEquals(before + 1, canvas.getChildCount());
        View added = canvas.getChildAt(before);
        // The red channel is checked against 200 rather than 255 to allow for JPEG compression
        // loss.
        assertTrue(Color.red(bitmap(added).getPixel(5, 5)) > 200);

        // A drag of 30, 50 in window pixels must give exactly that translation, so the move maps
        // one to one.
        float[] at = centre(added);
        float x = at[0], y = at[1];
        drag(added, x, y, x + 30, y + 50);
        assertEquals(30f, added.getTranslationX(), 0.01f);
        assertEquals(50f, added.getTranslationY(), 0.01f);

        // The pinch is centred on where the photo now is: two fingers start 30 apart horizontally,
        // one each side of the centre.
        x += 30;
        y += 50;
        touch(added, MotionEvent.ACTION_DOWN, x - 15, y);
        // POINTER_DOWN with index 1 shifted into the action bits tells the view that the second
        // pointer has gone down.
        touch(added, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 15, y, x + 15, y);
        // Each step turns the finger line by π/20 and widens each half by 1.5; at step 10 the
        // angle is π/2 and the half is 30, so the fingers are 60 apart vertically against 30 apart
        // horizontally at the start, which expects scale 2 and a 90 degree clockwise turn, with
        // screen y pointing down.
        for (int step = 1; step <= 10; step++) {
            double angle = Math.PI / 20 * step, half = 15 + 1.5 * step;
            float dx = (float) (half * Math.cos(angle)), dy = (float) (half * Math.sin(angle));
            touch(added, MotionEvent.ACTION_MOVE, x - dx, y - dy, x + dx, y + dy);
        }
        assertEquals(2f, added.getScaleX(), 0.01f);
        assertEquals(90f, added.getRotation(), 0.01f);
    }

    @Test
    public void framesPanelSwapsBackgroundAndToggles() {
        openEditor();
        click(R.id.frames);
        AdapterView<?> gallery = editor.findViewById(R.id.framegallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(11, gallery.getAdapter().getCount());

        // Picking position 3 of the frame gallery sets bg4 and closes the option panel in the same
        // click.
        gallery.performItemClick(gallery.getAdapter().getView(3, null, gallery), 3, 3);
        assertEquals(R.drawable.bg4, background());
        assertEquals(View.GONE, shown(R.id.optionlayout));

        // The frames button toggles the option panel: one click opens it, the next closes it.
        click(R.id.frames);
        assertEquals(View.VISIBLE, shown(R.id.optionlayout));
        click(R.id.frames);
        assertEquals(View.GONE, shown(R.id.optionlayout));
    }

    /**
     * Requires exactly one text ClipArt on the canvas after OK, so a second call checks that a new
     * text replaces the previous one rather than adding to it.
     */
    private ClipArt typeText(String text) {
        click(R.id.text);
        assertEquals(View.VISIBLE, shown(R.id.textLayout));
        ((TextView) editor.findViewById(R.id.userText)).setText(text);
        click(R.id.textOk);
        assertEquals(View.GONE, shown(R.id.optionlayout));
        List<ClipArt> texts = onCanvas(ClipArt.class);
        assertEquals(1, texts.size());
        return texts.get(0);
    }

    @Test
    public void textOkPlacesOneTextClipArtAndCancelCloses() {
        openEditor();
        ClipArt first = typeText("Hello");
        // assertNotSame together with the one-item check in typeText shows the second text is a
        // new view that took the first one's place.
        assertNotSame(first, typeText("Hello again"));
        Bitmap text = bitmap(first.findViewById(R.id.clipart));
        // Every pixel of the first text's bitmap is scanned for an exact opaque black, showing the
        // text was drawn into it.
        boolean black = false;
        for (int x = 0; x < text.getWidth(); x++)
            for (int y = 0; y < text.getHeight(); y++) black |= text.getPixel(x, y) == Color.BLACK;
        assertTrue(black);

        click(R.id.text);
        // Cancel closes both the text layout and the option panel.
        click(R.id.textCancel);
        assertEquals(View.GONE, shown(R.id.optionlayout));
        assertEquals(View.GONE, shown(R.id.textLayout));
    }

    /**
     * The top list holds five categories and the bottom list ten stickers; a negative category
     * skips the category tap and uses whichever one the bottom list already shows. The newest
     * ImageClipArt on the canvas must match the decoded drawable pixel for pixel.
     */
    private ImageClipArt addSticker(int category, int position, int drawable) {
        RecyclerView top = editor.findViewById(R.id.topstickersrecyclerview);
        RecyclerView bottom = editor.findViewById(R.id.bottomstickersrecyclerview);
        assertEquals(5, top.getAdapter().getItemCount());
        if (category >= 0) tapItem(top, category);
        assertEquals(10, bottom.getAdapter().getItemCount());
        tapItem(bottom, position);
        List<ImageClipArt> stickers = onCanvas(ImageClipArt.class);
        ImageClipArt sticker = stickers.get(stickers.size() - 1);
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), drawable);
        assertTrue(bitmap(sticker.findViewById(R.id.clipart)).sameAs(expected));
        return sticker;
    }

    private void quarterTurn(ImageClipArt sticker) {
        int[] origin = new int[2];
        canvas.getLocationInWindow(origin);
        // The pivot is the sticker's layout centre in window coordinates, from its left and top
        // inside the canvas; unlike centre, it does not follow the view's own transforms.
        float[] c = {origin[0] + sticker.getLeft() + sticker.getWidth() / 2f, origin[1] + sticker.getTop() + sticker.getHeight() / 2f};
        float[] h = centre(sticker.findViewById(R.id.rotate));
        // A quarter turn clockwise of the handle about the sticker's centre.
        dragHandle(sticker, R.id.rotate, c[0] - h[1] + c[1] - h[0], c[1] + h[0] - c[0] - h[1]);
        // A tolerance of one degree allows for rounding in the window coordinates.
        assertEquals(90f, sticker.getRotation(), 1f);
    }

    @Test
    public void stickersAreAddedScaledRotatedAndDeleted() {
        openEditor();
        click(R.id.stickers);
        ImageClipArt monster = addSticker(3, 3, R.drawable.monster_14);
        ImageClipArt cake = addSticker(1, 0, R.drawable.birthdaysticker_1);
        // setColor stores the colour as the clipart view's tag, while a sticker that was never
        // coloured has tag 0.
        monster.setColor(Color.RED);
        assertEquals(Color.RED, monster.findViewById(R.id.clipart).getTag());
        assertEquals(0, cake.findViewById(R.id.clipart).getTag());

        int width = cake.getWidth();
        // Dragging the sacle handle 40 pixels right widens the sticker by twice that, so a width
        // of 200 would become 280.
        dragHandle(cake, R.id.sacle, 40, 0);
        assertEquals(width + 80, cake.getLayoutParams().width);
        quarterTurn(cake);

        float[] c = centre(cake);
        // The move is stored in the layout params' margins, not in translation as for the gallery
        // photo.
        drag(cake, c[0], c[1], c[0] + 100, c[1] + 100);
        assertEquals(60, ((RelativeLayout.LayoutParams) cake.getLayoutParams()).leftMargin);
        // Tapping del removes only that sticker, leaving the other one in place.
        tap(cake.findViewById(R.id.del));
        assertEquals(List.of(monster), onCanvas(ImageClipArt.class));

        // The panel opens again on the first category, and its stickers are the ones added.
        click(R.id.stickers);
        assertEquals(View.GONE, shown(R.id.stickerslayout));
        click(R.id.stickers);
        addSticker(-1, 0, R.drawable.fashion_19);
    }

    @Test
    public void rotatedStickerScalesAlongItsOwnAxes() {
        openEditor();
        click(R.id.stickers);
        ImageClipArt sticker = addSticker(0, 0, R.drawable.fashion_19);
        // After a quarter turn, the sticker's own vertical axis lies along the screen's
        // horizontal, so a 40 pixel drag to the left grows its height by 80 rather than its width.
        quarterTurn(sticker);
        int height = sticker.getHeight();
        dragHandle(sticker, R.id.sacle, -40, 0);
        assertEquals(height + 80, sticker.getLayoutParams().height);
    }

    @Test
    public void saveWritesJpegAndThirdOnlineSaveOffersRating() throws Exception {
        openEditor();
        // The first save shows the success toast and opens the final screen with the JPEG's path,
        // inside the album folder in external storage; the decoded image must have the canvas's
        // exact size.
        click(R.id.save);
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalScreenActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("final_image_path");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Grid Collage Maker"),
                new File(path).getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        assertEquals(canvas.getHeight(), jpeg.getHeight());

        // Saves 2 to 6 follow: on the third, a rate dialog appears instead of a started activity,
        // and clicking its tvNeverShow view closes it, after which an activity has been started.
        for (int save = 2; save <= 6; save++) {
            click(R.id.save);
            if (save == 3) {
                assertNull(shadowOf(editor).getNextStartedActivity());
                Dialog rate = ShadowDialog.getLatestDialog();
                assertTrue(rate.isShowing());
                rate.findViewById(R.id.tvNeverShow).performClick();
                assertFalse(rate.isShowing());
            }
            assertNotNull(shadowOf(editor).getNextStartedActivity());
        }
        // Only one dialog is shown over all six saves, so the rate dialog does not come back on
        // saves 4 to 6.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A file where the album folder should be: nothing is written, so no final screen opens.
        File album = new File(path).getParentFile();
        // The folder is emptied, deleted and replaced by a plain file of the same name, so the
        // folder cannot be made.
        for (File file : album.listFiles()) file.delete();
        assertTrue(album.delete() && album.createNewFile());
        click(R.id.save);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    private void exit() {
        // Back first shows a confirmation dialog; the editor finishes only once btn_exit is
        // clicked.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        openEditor();
        exit();
    }

    @Test
    public void exitLeavesAlbumEntriesInPlace() {
        // Offline, one save is made and the editor is left before the album screen is opened.
        offline();
        openEditor();
        click(R.id.save);
        exit();

        ViewFiles album = Robolectric.buildActivity(ViewFiles.class).setup().get();
        idle();
        RecyclerView list = album.findViewById(R.id.recyclerView);
        // Two entries are listed and are still listed after the detail screen for position 1
        // returns RESULT_CANCELED with no data.
        assertEquals(2, list.getAdapter().getItemCount());
        tapItem(list, 1);
        Intent detail = shadowOf(album).getNextStartedActivityForResult().intent;
        shadowOf(album).receiveResult(detail, Activity.RESULT_CANCELED, null);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
