/*
 * Robolectric tests of the photo editor, driven through real clicks, dialogs and activity results:
 * the frame picker, filling slots from gallery and camera, swapping frames, rotate and flip, text
 * clip art, saving, the rating prompt and the exit prompt. Gallery picks go through a small
 * content provider that answers with the path of a JPEG written just before, so each test controls
 * the photo's colours. Photos are split into four coloured quarters listed clockwise, and
 * assertQuadrants samples one point per quarter, so a rotation or flip shows up as a reordering of
 * the colours. Static app state is reset before every test because it is shared by all the
 * activities involved.
 */
package com.midevex.photogridcollagemaker.photogrid;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.os.*;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.midevex.photogridcollagemaker.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoGridTest {

    /**
     * Short colour names used for the clockwise quarter lists passed to writePhoto and
     * assertQuadrants.
     */
    private static final int R_ = Color.RED, B_ = Color.BLUE, G_ = Color.GREEN, Y_ = Color.YELLOW;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stands in for the device gallery under the authority registered in setUp; every query
     * returns a single row holding the current path, so the row fits only a projection of exactly
     * one column.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Set by pick just before each gallery selection; shared by all queries until the next
         * pick.
         */
        static String path;
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {path});
            return c;
        }
        /**
         * Apart from onCreate reporting success, the provider's write operations do nothing and
         * return null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // These statics can keep their values from one test to the next, so each test starts from
        // the same frame choice, ad flags and detail state.
        FrameData.selectedIndex = 0;
        AppFlags.interstitialEnabled = true;
        SplashScreen.interstitialAd = null;
        ViewFiles.openingDetail = false;
        // The screen size is stored in Photo_Frames_Activity statics from the emulated display, so
        // the editor sees real dimensions even when it is opened directly rather than from the
        // picker.
        var screen = context.getResources().getDisplayMetrics();
        Photo_Frames_Activity.screenWidth = screen.widthPixels;
        Photo_Frames_Activity.screenHeight = screen.heightPixels;
        Robolectric.buildContentProvider(Gallery.class).create("photogrid.test");
    }

    /**
     * Runs main-looper work posted for up to 400 ms, letting layouts and short delayed tasks
     * finish before a check.
     */
    private static void settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); }

    /**
     * selectedId must be set before the activity is built, because setup runs onCreate straight
     * away and the frame is chosen from it.
     */
    private Photo_Editing_Activity editor(int frame) {
        FrameData.selectedId = frame;
        return Robolectric.buildActivity(Photo_Editing_Activity.class, new Intent(context, Photo_Editing_Activity.class)).setup().get();
    }

    private static void click(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    private static void assertShown(Activity a, int visibility, int... ids) {
        for (int id : ids) assertEquals(visibility, a.findViewById(id).getVisibility());
    }

    /** Writes a JPEG of one colour, or of four clockwise from the top left. */
    private static void writePhoto(OutputStream out, int w, int h, int... c) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // For four colours, the index is 0 top left, 0+1=1 top right, 3-1=2 bottom right and 3+0=3
        // bottom left, so the quarters follow clockwise order; with one colour, every pixel uses
        // c[0].
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                b.setPixel(x, y, c[c.length == 1 ? 0 : (y < h / 2 ? 0 : 3) + (x < w / 2 ? 0 : y < h / 2 ? 1 : -1)]);
        // JPEG compression shifts colours slightly, which is why the checks compare them with near
        // instead of by equality.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    /** Fills slot pic1..pic4, or 0 for a single frame, from the gallery. */
    private static void pick(Activity a, int slot, int... colours) throws Exception {
        // Opens the gallery panel, picks a slot when the frame has more than one, then answers the
        // chooser's dialog and result with a 120x60 photo that Gallery resolves from the content
        // uri.
        click(a, R.id.gallerylout);
        if (slot != 0) click(a, slot);
        Gallery.path = Environment.getExternalStorageDirectory() + "/photo.jpg";
        writePhoto(new FileOutputStream(Gallery.path), 120, 60, colours);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenGallery).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photogrid.test/1")));
    }

    /**
     * Expects an ImageView showing a BitmapDrawable; an empty slot or another drawable type fails
     * with an exception.
     */
    private static Bitmap bitmap(View v) { return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap(); }

    /**
     * Sums the channel differences and ignores alpha; for example, red against (230, 20, 10) gives
     * 25 + 20 + 10 = 55, which is under 90 and so counts as near.
     */
    private static boolean near(int c, int e) {
        return Math.abs(Color.red(c) - Color.red(e)) + Math.abs(Color.green(c) - Color.green(e)) + Math.abs(Color.blue(c) - Color.blue(e)) < 90;
    }

    /**
     * Samples the centre of each quarter; for a 120x60 photo, w=30 and h=15, giving the points
     * (30,15), (90,15), (90,45) and (30,45).
     */
    private static void assertQuadrants(Bitmap b, int... clockwise) {
        int w = b.getWidth() / 4, h = b.getHeight() / 4;
        assertTrue(near(b.getPixel(w, h), clockwise[0]) && near(b.getPixel(3 * w, h), clockwise[1])
                && near(b.getPixel(3 * w, 3 * h), clockwise[2]) && near(b.getPixel(w, 3 * h), clockwise[3]));
    }

    /**
     * Requires an exact pixel match, so it suits the text bitmaps, which are never
     * JPEG-compressed.
     */
    private static boolean contains(Bitmap b, int colour) {
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == colour) return true;
        return false;
    }

    /**
     * Sends a real down and up touch to the centre of the item through the root view, so the
     * list's own touch handling runs; the item must already be laid out, or findViewByPosition
     * returns null.
     */
    private static void tap(RecyclerView rv, int position) {
        View c = rv.getLayoutManager().findViewByPosition(position);
        int[] at = new int[2];
        c.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rv.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + c.getWidth() / 2f, at[1] + c.getHeight() / 2f, 0));
        settle();
    }

    /**
     * Gives the resource id that the overlay drawable was made from, so it can be compared with
     * the FrameData id arrays.
     */
    private static int overlay(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.frameImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void framePickerOpensEditorWithTappedFrame() {
        // With no active network, MainActivity starts without going online.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.photoGridlayout);
        var picker = Robolectric.buildActivity(Photo_Frames_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView groups = picker.findViewById(R.id.recycler_view);
        assertEquals(4, groups.getAdapter().getItemCount());
        String[] titles = {"Single", "Double", "Triple", "Quadruple"};
        FrameGroupAdapter.FrameGroupHolder group = null;
        // The order ends at index 2, so group still holds the Triple row when the loop finishes.
        for (int i : new int[] {0, 1, 3, 2}) {
            groups.scrollToPosition(i);
            settle();
            group = (FrameGroupAdapter.FrameGroupHolder) groups.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i] + " Frames", group.titleView.getText().toString());
            assertEquals(7, group.recyclerView.getAdapter().getItemCount());
        }
        ((FrameImageAdapter.FrameImageHolder) group.recyclerView.findViewHolderForAdapterPosition(2)).imageView.performClick();
        assertTrue(picker.isFinishing());
        var a = Robolectric.buildActivity(Photo_Editing_Activity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        assertShown(a, VISIBLE, R.id.trippleLayout1);
        assertEquals(FrameData.tripleFrameIds[2], overlay(a));
    }

    @Test
    public void galleryButtonTogglesTwoSlotPanelAndFillsChosenSlot() throws Exception {
        var a = editor(9);
        click(a, R.id.gallerylout);
        // Frame 9 has two slots, so only pic1 and pic2 appear, and no source dialog opens until a
        // slot is chosen.
        assertShown(a, VISIBLE, R.id.galleryDialogLinear, R.id.pic1, R.id.pic2);
        assertShown(a, GONE, R.id.pic3, R.id.pic4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(a, R.id.gallerylout);
        assertShown(a, GONE, R.id.galleryDialogLinear);
        // Choosing pic2 fills only dualPlus1d and leaves dualPlus1b empty.
        pick(a, R.id.pic2, R_, B_, Y_, G_);
        assertQuadrants(bitmap(a.dualPlus1d), R_, B_, Y_, G_);
        assertNull(a.dualPlus1b.getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE MediaStore.Images.Media.getBitmap ignores the uri
    public void cameraResultShowsFileGivenToCamera() throws Exception {
        // A fake camera that handles ACTION_IMAGE_CAPTURE in the default category lets the
        // editor's camera intent resolve.
        var camera = new ComponentName("cam", "cam.Capture");
        var filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, filter);
        FrameData.selectedId = 3;
        var editor = Robolectric.buildActivity(Photo_Editing_Activity.class, new Intent(context, Photo_Editing_Activity.class)).setup();
        // The second pass recreates the editor while the camera is open, so the output file must
        // still be found after the activity is rebuilt.
        for (boolean recreated : new boolean[] {false, true}) {
            click(editor.get(), R.id.gallerylout);
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenCamera).performClick();
            Intent capture = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePhoto(context.getContentResolver().openOutputStream(output), 90, 40, R_);
            // A turn of the device while the camera is open recreates the editor.
            if (recreated) editor.recreate();
            var a = editor.get();
            // The result carries no data, so the photo can only come from the EXTRA_OUTPUT
            // location handed to the camera.
            shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
            File given = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
            // In LEGACY mode the shadow bitmap's description records the file uri it was loaded
            // from, which shows that the slot holds the file given to the camera.
            assertEquals("Bitmap for " + Uri.fromFile(given), shadowOf(bitmap(a.singlePlus1)).getDescription());
        }
    }

    @Test
    public void pickingAnotherFrameSwapsOverlayAndCarriesPhotos() throws Exception {
        var a = editor(9);
        pick(a, R.id.pic1, R_);
        pick(a, R.id.pic2, B_);
        click(a, R.id.framesLout);
        assertShown(a, VISIBLE, R.id.framesrecylerLayout);
        settle();
        RecyclerView frames = a.findViewById(R.id.edit_framesRecyclerView);
        assertEquals(7, frames.getAdapter().getItemCount());
        // Switching from frame 9 to the first double frame must move the red and blue photos into
        // that frame's two slots.
        tap(frames, 0);
        assertEquals(FrameData.doubleFrameIds[0], overlay(a));
        assertShown(a, GONE, R.id.framesrecylerLayout, R.id.dualLayout);
        assertShown(a, VISIBLE, R.id.dualLayout2);
        assertQuadrants(bitmap(a.dualPlus2b), R_, R_, R_, R_);
        assertQuadrants(bitmap(a.dualPlus2d), B_, B_, B_, B_);
        // Going through frames 1 and 2 and back to 0 must bring back the same overlay and the same
        // photos.
        for (int position : new int[] {1, 2, 0}) {
            click(a, R.id.framesLout);
            settle();
            tap(frames, position);
        }
        assertEquals(FrameData.doubleFrameIds[0], overlay(a));
        assertQuadrants(bitmap(a.dualPlus2b), R_, R_, R_, R_);
        assertQuadrants(bitmap(a.dualPlus2d), B_, B_, B_, B_);

        // An empty slot stays empty, and rotate turns the photo itself, not its picture in the slot.
        var b = editor(9);
        pick(b, R.id.pic1, R_, B_, Y_, G_);
        Bitmap photo = bitmap(b.dualPlus1b);
        click(b, R.id.framesLout);
        settle();
        tap(b.findViewById(R.id.edit_framesRecyclerView), 0);
        assertNull(b.dualPlus2d.getDrawable());
        click(b, R.id.rlimg);
        Bitmap left = bitmap(b.dualPlus2b);
        // A 120x60 photo turned a quarter becomes 60x120, so its width and height swap.
        assertEquals(photo.getWidth() + "x" + photo.getHeight(), left.getHeight() + "x" + left.getWidth());
        // Turning left moves each quarter one place anticlockwise: the old top right (blue)
        // becomes the top left, and the old top left (red) becomes the bottom left.
        assertQuadrants(left, B_, Y_, G_, R_);
    }

    @Test
    public void rotateAndFlipActOnLastChosenSlot() throws Exception {
        var a = editor(9);
        click(a, R.id.rlimg, R.id.rrimg, R.id.fllphimage, R.id.fllpvimg);
        // Each of the four buttons shows a toast while no slot has been chosen.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Select any image", ShadowToast.getTextOfLatestToast());
        click(a, R.id.gallerylout, R.id.pic1);
        // Choosing pic1 and then cancelling the source dialog still counts as no image, so the
        // next two clicks add two more toasts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        click(a, R.id.rlimg, R.id.rrimg);
        assertEquals(6, ShadowToast.shownToastCount());
        pick(a, R.id.pic1, R_);
        Bitmap other = bitmap(a.dualPlus1b);
        pick(a, R.id.pic2, R_, B_, Y_, G_);
        Bitmap original = bitmap(a.dualPlus1d);
        click(a, R.id.rlimg);
        Bitmap left = bitmap(a.dualPlus1d);
        assertEquals(original.getWidth() + "x" + original.getHeight(), left.getHeight() + "x" + left.getWidth());
        assertQuadrants(left, B_, Y_, G_, R_);
        click(a, R.id.rrimg);
        // Turning right after turning left gives back the very same Bitmap instance, not a copy.
        assertSame(original, bitmap(a.dualPlus1d));
        click(a, R.id.fllphimage);
        // A horizontal flip swaps left and right: R,B,Y,G becomes B,R,G,Y.
        assertQuadrants(bitmap(a.dualPlus1d), B_, R_, G_, Y_);
        click(a, R.id.fllpvimg);
        // A vertical flip then swaps top and bottom: B,R,G,Y becomes Y,G,R,B.
        assertQuadrants(bitmap(a.dualPlus1d), Y_, G_, R_, B_);
        assertSame(other, bitmap(a.dualPlus1b));
    }

    private static Bitmap onlyTextBitmap(Activity a) {
        ViewGroup canvas = a.findViewById(R.id.framesLayout);
        // Collects the ClipArt children of the canvas and asserts that there is exactly one.
        View[] clips = IntStream.range(0, canvas.getChildCount()).mapToObj(canvas::getChildAt).filter(v -> v instanceof ClipArt).toArray(View[]::new);
        assertEquals(1, clips.length);
        return bitmap(clips[0].findViewById(R.id.clipart));
    }

    @Test
    public void textPanelAddsOneStyledTextClipArt() {
        var a = editor(9);
        click(a, R.id.textlayout);
        assertShown(a, VISIBLE, R.id.textDialogLinear);
        settle();
        TextView text = a.findViewById(R.id.userText);
        text.setText("Hello");
        ((Spinner) a.findViewById(R.id.textfontstyle)).setSelection(5);
        ((Spinner) a.findViewById(R.id.textfontstyleboldoritealic)).setSelection(1);
        settle();
        // Style spinner position 1 gives a bold typeface.
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        RecyclerView colours = a.findViewById(R.id.colorrecyclerview);
        // Colour position 1 sets #293375; position 0 instead opens a colour dialog.
        tap(colours, 1);
        assertEquals(Color.parseColor("#293375"), text.getCurrentTextColor());
        tap(colours, 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) bars.getChildAt(1)).setProgress(200);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        int mixed = Color.rgb(200, 0x33, 0x75);
        assertEquals(mixed, text.getCurrentTextColor());
        click(a, R.id.textOk);
        assertShown(a, GONE, R.id.textDialogLinear);
        assertTrue(contains(onlyTextBitmap(a), mixed));
        click(a, R.id.textlayout);
        text.setText("");
        click(a, R.id.textOk);
        // Empty text falls back to the textstyltext string, drawn in the same colour and typeface,
        // and the canvas still ends up with only one clip art.
        assertTrue(onlyTextBitmap(a).sameAs(a.textAsBitmap(a.getString(R.string.textstyltext), mixed, text.getTypeface())));
    }

    @Test
    public void textWithoutChosenColourIsOpaqueBlackInItsOwnProportions() {
        var a = editor(3);
        click(a, R.id.textlayout);
        ((TextView) a.findViewById(R.id.userText)).setText("Hello");
        click(a, R.id.textOk);
        Bitmap text = onlyTextBitmap(a);
        assertTrue(contains(text, Color.BLACK));
        settle();
        ImageView clipart = a.findViewById(R.id.clipart);
        // Mapping the drawable bounds through the image matrix gives the drawn size, whose ratio
        // must match the bitmap's within 0.05.
        RectF drawn = new RectF(clipart.getDrawable().getBounds());
        clipart.getImageMatrix().mapRect(drawn);
        assertEquals(text.getWidth() / (float) text.getHeight(), drawn.width() / drawn.height(), 0.05f);
    }

    private Photo_Editing_Activity withPhoto() throws Exception {
        var a = editor(0);
        pick(a, 0, R_, B_, Y_, G_);
        settle();
        // Clears the gallery request so that save only sees activities started afterwards.
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    private static Intent save(Activity a) {
        click(a, R.id.saveImage);
        // Gives null when the save started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Counts the pixels of the saved canvas near the colour of a handle of the text item. */
    private static int handlePixels(Bitmap jpeg, Activity a, int handle, int colour) {
        // Turns the handle's screen position into canvas coordinates and counts the pixels near
        // the handle colour inside that rectangle of the JPEG.
        int[] canvas = new int[2], at = new int[2];
        a.findViewById(R.id.framesLayout).getLocationOnScreen(canvas);
        View v = a.findViewById(handle);
        v.getLocationOnScreen(at);
        int count = 0;
        for (int y = at[1] - canvas[1]; y < at[1] - canvas[1] + v.getHeight(); y++)
            for (int x = at[0] - canvas[0]; x < at[0] - canvas[0] + v.getWidth(); x++)
                if (near(jpeg.getPixel(x, y), colour)) count++;
        return count;
    }

    @Test
    public void saveWritesCanvasJpegAndOpensFinalScreen() throws Exception {
        var a = withPhoto();
        click(a, R.id.textlayout);
        ((TextView) a.findViewById(R.id.userText)).setText("Hello");
        click(a, R.id.textOk);
        settle();
        Intent next = save(a);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Grid Collage Maker").listFiles();
        String path = saved[0].getAbsolutePath();
        // Exactly one file may exist, named Image- followed by six digits, an underscore, six more
        // digits and .jpg.
        assertTrue(path, saved.length == 1 && saved[0].getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        View canvas = a.findViewById(R.id.framesLayout);
        assertEquals(canvas.getWidth() + "x" + canvas.getHeight(), jpeg.getWidth() + "x" + jpeg.getHeight());
        boolean varied = false;
        // A middle row that differs from the corner pixel somewhere shows the JPEG is not one flat
        // colour.
        for (int x = 0; x < jpeg.getWidth(); x++) varied |= !near(jpeg.getPixel(x, jpeg.getHeight() / 2), jpeg.getPixel(0, 0));
        assertTrue(varied);
        // Rot and Size: Del's red is near the frame's own.
        assertEquals(0, handlePixels(jpeg, a, R.id.rotate, 0xff1565c0) + handlePixels(jpeg, a, R.id.sacle, 0xff2e7d32));
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(path, shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.DATA));
        assertEquals(path, next.getStringExtra("final_image_path"));
        var fin = Robolectric.buildActivity(FinalScreenActivity.class, next).setup().get();
        assertNotNull(((ImageView) fin.findViewById(R.id.finalImage)).getDrawable());

        // A file where the album folder should be: nothing is written, so no final screen opens.
        File album = saved[0].getParentFile();
        // Replaces the album folder with a plain file of the same name, so the next write fails.
        assertTrue(saved[0].delete() && album.delete() && album.createNewFile());
        assertNull(save(a));
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyThirdOnlineSaveAsksForRatingUnlessNeverShow() throws Exception {
        var a = withPhoto();
        // Online, the first two saves open the final screen, and the third shows the rating dialog
        // instead.
        assertNotNull(save(a));
        assertNotNull(save(a));
        assertNull(save(a));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing() && rate.findViewById(R.id.ivRateUs) != null);
        rate.findViewById(R.id.tvNeverShow).performClick();
        // Never show continues to the final screen, and the three saves after it open no new
        // dialog.
        assertNotNull(shadowOf(a).getNextStartedActivity());
        for (int i = 0; i < 3; i++) assertNotNull(save(a));
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksBeforeExit() {
        var a = editor(9);
        a.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        String[] texts = {"Do you want to exit?", "Cancel", "Exit"};
        int[] ids = {R.id.txt_title, R.id.btn_cancel, R.id.btn_exit};
        for (int i = 0; i < 3; i++) assertEquals(texts[i], ((TextView) ask.findViewById(ids[i])).getText().toString());
        ask.findViewById(R.id.btn_cancel).performClick();
        // Cancel only closes the dialog and leaves the editor running; Exit finishes it.
        assertFalse(ask.isShowing() || a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(a.isFinishing());
    }
}
