/*
 * Robolectric tests for the album screens: the dated album list reached from MainActivity, its
 * tap-to-open and selection actions, and the staggered free grid album. Each test writes small
 * JPEG files with chosen modification times into the album folder on emulated external storage. It
 * starts real activities through controllers and drives them with synthetic touches sent to the
 * window while it advances the main looper's clock. Static state that outlives activities is reset
 * before each test, and every started activity is closed afterwards.
 */
package com.midevex.photogridcollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    /**
     * GregorianCalendar months count from zero. The two times are noon on consecutive days, which
     * leaves room to shift files by minutes either way without crossing into another day.
     */
    private static final long DAY1 = new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis();
    private static final long DAY2 = new GregorianCalendar(2024, 2, 6, 12, 0).getTimeInMillis();
    private File album;
    private ViewFiles viewFiles;
    /**
     * Every controller created through start, so tearDown can close them all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector reports offline throughout each test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These statics survive from test to test in one process, so each test begins with an
        // empty list, no selection and no pending flags.
        ViewFiles.items = new ArrayList<>();
        ViewFiles.selectedUris.clear();
        ViewFiles.pendingDeletion = false;
        ViewFiles.openingDetail = false;
        FreeGrid_ViewFilesActivity.needsRefresh = false;
        FreeGrid_EditingActivity.avenirTypeface = null;
        album = new File(Environment.getExternalStorageDirectory(), "Photo Grid Collage Maker");
        album.mkdirs();
        // Empties the folder left by an earlier test, so each test sees only the files it writes.
        for (File f : album.listFiles()) f.delete();
    }

    @After
    public void tearDown() {
        // Reverse order closes the newest screen first, as a back stack would.
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so views are laid out before
        // any touch.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Runs main-thread work queued during startup within 100 ms of clock time.
        idle(100);
        return controller;
    }

    private File save(String name, long time) throws Exception {
        File file = new File(album, name);
        // Writes a real 8 by 6 JPEG so it decodes; the assertions follow only its name and
        // modification time.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // Set after writing, because writing the file would overwrite the modification time.
        file.setLastModified(time);
        return file;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock and runs every task due in that time, including
        // long press timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecyclerView openAlbums() {
        MainActivity main = start(MainActivity.class, null).get();
        // Opening the album by clicking MainActivity's layout also checks that screen's wiring.
        main.findViewById(R.id.viewFileslayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewFiles.class.getName(), intent.getComponent().getClassName());
        viewFiles = start(ViewFiles.class, intent).get();
        return viewFiles.findViewById(R.id.recyclerView);
    }

    private static View child(RecyclerView list, int position) {
        // Works only for positions currently bound; an unbound position gives a null holder and
        // the test fails with a null pointer.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(RecyclerView list, int position, long holdMs) {
        View item = child(list, position), window = list.getRootView();
        int[] at = new int[2];
        item.getLocationInWindow(at);
        // Aims at the item's centre in window coordinates, because the events go to the root view.
        float x = at[0] + item.getWidth() / 2f, y = at[1] + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Sent to the root so it reaches RecyclerView's item touch listeners the way a real touch
        // would.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the finger down while the clock advances lets the long press timer fire before
        // the lift.
        idle(holdMs);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Leaves time after the lift so anything posted in response has run before the test
        // checks.
        idle(500);
    }

    private static void tap(RecyclerView list, int position) {
        touch(list, position, 0);
    }

    private static void longPress(RecyclerView list, int position) {
        // 100 ms past the platform's long press timeout, so the hold clearly counts as long.
        touch(list, position, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static String picture(FinalScreenActivity screen) {
        ImageView image = screen.findViewById(R.id.finalImage);
        // Robolectric records the path a bitmap was decoded from, so the test can tell which file
        // the screen shows without comparing pixels.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    private static ActionMode actionMode() throws Exception {
        // The field is private and static, so reflection reads it; the tests treat null as the bar
        // being closed.
        Field field = ViewFiles.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(null);
    }

    private static void act(int itemId) throws Exception {
        // Performs the menu item as if tapped, which reaches the bar's callback, and requires it
        // to be handled.
        assertTrue(actionMode().getMenu().performIdentifierAction(itemId, 0));
        idle(100);
    }

    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ViewFiles.items) {
            // Headers appear as their text and images as their file names, giving one flat list in
            // display order.
            names.add(item instanceof FileItem ? new File(((FileItem) item).getImageUrl()).getName() : (String) item);
        }
        // Also checks that the adapter shows as many rows as the shared list holds.
        assertEquals(names.size(), list.getAdapter().getItemCount());
        return names;
    }

    @Test
    public void emptyAlbumShowsNoFilesImage() {
        RecyclerView list = openAlbums();
        assertEquals(View.VISIBLE, viewFiles.findViewById(R.id.nofilesimg).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void albumListsJpgsNewestFirstUnderDayHeadersTwoPerRow() throws Exception {
        // Written out of order so that the expected order can only come from modification times,
        // newest first, not from names or write order.
        save("e.jpg", DAY1 - 60000);
        save("c.jpg", DAY2 - 120000);
        save("a.jpg", DAY2);
        save("d.jpg", DAY1);
        save("b.jpg", DAY2 - 60000);
        // The newest file but a PNG, so its absence shows that only .jpg files are listed.
        save("p.png", DAY2 + 60000);
        RecyclerView list = openAlbums();

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, viewFiles.findViewById(R.id.nofilesimg).getVisibility());
        assertEquals(Arrays.asList("06-03-2024", "a.jpg", "b.jpg", "c.jpg", "05-03-2024", "d.jpg", "e.jpg"), shown(list));
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // A header spans both columns and an image spans one, so images pair up two per row under
        // each header.
        int[] spans = {2, 1, 1, 1, 2, 1, 1};
        for (int i = 0; i < 7; i++) assertEquals(spans[i], grid.getSpanSizeLookup().getSpanSize(i));

        View header = child(list, 0), a = child(list, 1), b = child(list, 2), c = child(list, 3);
        assertEquals("06-03-2024", ((TextView) header).getText().toString());
        assertEquals(list.getWidth(), header.getWidth());
        // Same top with b to the right puts a and b in one row; c below a in the same column
        // starts the next row.
        assertEquals(a.getTop(), b.getTop());
        assertTrue(b.getLeft() >= a.getRight());
        assertEquals(a.getLeft(), c.getLeft());
        assertTrue(c.getTop() >= a.getBottom());
    }

    @Test
    public void tapOpensPictureWhoseDeleteDropsEntryAndLoneHeader() throws Exception {
        File a = save("a.jpg", DAY2);
        save("b.jpg", DAY1);
        RecyclerView list = openAlbums();

        tap(list, 1);
        // The picture opens for a result with request code 2, so the album learns when the detail
        // screen returns.
        IntentForResult result = shadowOf(viewFiles).getNextStartedActivityForResult();
        assertEquals(FinalScreenActivity.class.getName(), result.intent.getComponent().getClassName());
        assertEquals(2, result.requestCode);
        FinalScreenActivity finalScreen = start(FinalScreenActivity.class, result.intent).get();
        assertEquals(a.getAbsolutePath(), picture(finalScreen));

        finalScreen.findViewById(R.id.deleteButton).performClick();
        assertTrue(finalScreen.isFinishing());
        assertFalse(a.exists());
        // Delivers the detail screen's result to the album by hand; that is when the album drops
        // the deleted entry.
        shadowOf(viewFiles).receiveResult(result.intent, Activity.RESULT_OK, null);
        idle(100);
        // With its only picture gone, the newer day's header goes too, leaving the older day
        // alone.
        assertEquals(Arrays.asList("05-03-2024", "b.jpg"), shown(list));
        assertEquals("05-03-2024", ((TextView) child(list, 0)).getText().toString());
    }

    @Test
    public void selectionDeletesSharesAndClosesBar() throws Exception {
        File a = save("a.jpg", DAY2), b = save("b.jpg", DAY2 - 60000), c = save("c.jpg", DAY2 - 120000);
        RecyclerView list = openAlbums();

        longPress(list, 1);
        // A long press starts a selection and must not also open the picture.
        assertNull(shadowOf(viewFiles).getNextStartedActivity());
        assertEquals("1 selected", actionMode().getTitle().toString());
        tap(list, 3);
        assertEquals("2 selected", actionMode().getTitle().toString());
        act(R.id.action_delete);
        assertEquals("2 items deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists() || c.exists());
        // Positions 1 and 3 were a and c, so the unselected b survives.
        assertTrue(b.exists());
        assertNull(actionMode());
        assertEquals(Arrays.asList("06-03-2024", "b.jpg"), shown(list));

        longPress(list, 1);
        act(R.id.action_share);
        Intent share = shadowOf(viewFiles).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Arrays.asList(Uri.fromFile(b)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Sharing also closes the bar.
        assertNull(actionMode());

        longPress(list, 1);
        assertNotNull(actionMode());
        // Tapping the only selected item deselects it, which closes the bar without opening the
        // picture.
        tap(list, 1);
        assertNull(actionMode());
        assertNull(shadowOf(viewFiles).getNextStartedActivity());
    }

    @Test
    public void secondShareSendsOnlyItsOwnSelection() throws Exception {
        save("a.jpg", DAY2);
        File b = save("b.jpg", DAY2 - 60000), c = save("c.jpg", DAY2 - 120000);
        RecyclerView list = openAlbums();
        longPress(list, 1);
        act(R.id.action_share);
        // Consumes the first share intent, so the next read returns the second.
        shadowOf(viewFiles).getNextStartedActivity();

        longPress(list, 2);
        tap(list, 3);
        act(R.id.action_share);
        List<Uri> uris = shadowOf(viewFiles).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The set comparison ignores order, while the size check catches a duplicate or a leftover
        // from the first share.
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(b), Uri.fromFile(c))), new HashSet<>(uris));
        assertEquals(2, uris.size());
    }

    @Test
    public void freeGridAlbumShowsJpgsOpensAndReloadsAfterDelete() throws Exception {
        File a = save("a.jpg", DAY1), b = save("b.jpg", DAY2);
        // A PNG with the same time that must not appear, which keeps the count at two.
        save("p.png", DAY2);
        ActivityController<FreeGrid_ViewFilesActivity> controller = start(FreeGrid_ViewFilesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeGrid_ViewFilesActivity.class));
        FreeGrid_ViewFilesActivity grid = controller.get();
        RecyclerView list = grid.findViewById(R.id.card_recycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.errorimage).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Compared as sets because the test does not fix the staggered order.
        assertEquals(new HashSet<>(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())),
                new HashSet<>(FreeGrid_ViewFilesActivity.imagePaths));

        // Deletes both pictures in turn. Each time it checks that resuming the album reloads it
        // with one fewer, and at the end it checks the empty state.
        for (int left = 1; left >= 0; left--) {
            String path = FreeGrid_ViewFilesActivity.imagePaths.get(0);
            tap(list, 0);
            Intent intent = shadowOf(grid).getNextStartedActivity();
            assertEquals(path, intent.getStringExtra("final_image_path"));
            // Pausing before the detail screen and resuming after its delete follows the real
            // lifecycle, so the reload comes from the album's resume.
            controller.pause();
            FinalScreenActivity finalScreen = start(FinalScreenActivity.class, intent).get();
            assertEquals(path, picture(finalScreen));
            finalScreen.findViewById(R.id.deleteButton).performClick();
            assertFalse(new File(path).exists());
            controller.resume();
            idle(100);
            assertEquals(left, list.getAdapter().getItemCount());
        }
        // With no pictures left, the list is hidden and the error image shows instead.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.errorimage).getVisibility());
    }
}
