/*
 * Tests the main screen's menu, storage permission handling, promoted-app feed and exit dialog,
 * and the privacy page, under Robolectric. A local HTTP server on a free loopback port serves feed
 * files and rewrites the placeholder host inside XML to its own address, so image links in a feed
 * point back to it. Before each test the activity's static URLs, load stage and app lists are
 * pointed at this server or cleared. Network loss is simulated through the connectivity shadow and
 * installed packages through the package manager shadow. loadFeed polls the main looper until the
 * registry fills.
 */
package com.midevex.photogridcollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midevex.photogridcollagemaker.util.AppEntry;
import com.midevex.photogridcollagemaker.util.AppRegistry;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A three-app feed built inline, served as three.xml, with fewer than four entries; its image
     * links use the placeholder host, which is rewritten when served.
     */
    private static final String THREE_APPS = "<apps>"
            + app("Text On Photo", "textonphoto") + app("Sticker Studio", "stickerstudio")
            + app("Card Maker", "cardmaker") + "</apps>";

    private HttpServer server;
    private String base;

    /**
     * Each entry's store link ends in com.example. plus pkg, matching the package names given to
     * install, and every entry points at the same icon1.png.
     */
    private static String app(String name, String pkg) {
        return "<app><name>" + name + "</name><url>https://play.google.com/store/apps/details?id=com.example."
                + pkg + "</url><image>http://publisher.example/icon1.png</image></app>";
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            // The request path without its leading slash is the file name; three.xml comes from
            // the constant, and other names are read from stubs/publisher relative to the working
            // directory.
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = null;
            if (name.equals("three.xml")) {
                body = THREE_APPS.replace("http://publisher.example/", base).getBytes(StandardCharsets.UTF_8);
            } else if (Files.isRegularFile(Paths.get("stubs/publisher", name))) {
                body = Files.readAllBytes(Paths.get("stubs/publisher", name));
                // Only XML bodies have the placeholder host replaced; other files such as icons
                // are sent byte for byte.
                if (name.endsWith(".xml")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("http://publisher.example/", base)
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
            // An unknown name gets 404 with length -1, meaning no body; the stream is closed
            // either way to finish the exchange.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        // The default feed name; loadFeed points appListUrl at a named feed instead.
        MainActivity.appListUrl = base + "missing.xml";
        MainActivity.updateUrl = base + "update.xml";
        MainActivity.loadStage = 0;
        MainActivity.appList = new ArrayList<>();
        AppRegistry.loadedApps = new ArrayList<>();
        AppRegistry.installedPackages = new ArrayList<>();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Registers a minimal PackageInfo for each name, so the app sees these packages as installed.
     */
    private void install(String... packages) {
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * loadStage and loadedApps are reset so each call loads again. The loop sleeps 20 ms, giving
     * the background fetch time, and idles the main looper so results posted back are delivered;
     * after 750 tries, about 15 seconds, an empty registry fails the test.
     */
    private MainActivity loadFeed(String feed) throws InterruptedException {
        MainActivity.appListUrl = base + feed;
        MainActivity.loadStage = 0;
        AppRegistry.loadedApps = new ArrayList<>();
        MainActivity main = startMain();
        for (int i = 0; i < 750 && AppRegistry.loadedApps.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("feed not loaded", AppRegistry.loadedApps.isEmpty());
        return main;
    }

    private static List<String> names(List<AppEntry> apps) {
        List<String> names = new ArrayList<>();
        // A label, when present, follows the name after a slash, as in "Photo Blender/New".
        for (AppEntry app : apps) names.add(app.getAppName() + (app.getAppLabel() == null ? "" : "/" + app.getAppLabel()));
        return names;
    }

    private String startedUri(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    private void assertNoInternetDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry No Internet Connection please try again later", shadowOf(dialog).getMessage());
        // The positive button's dismissal is posted, so the looper is idled before checking that
        // the dialog closed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private PrivacyActivity openPrivacy() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        // The privacy activity is built from the intent the menu click started, so it receives
        // whatever extras the main screen put in.
        return Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
    }

    @Test
    public void menuOpensStoreOrPrivacyAndWarnsOffline() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:Sample+Studio", startedUri(main));
        shadowOf(main).clickMenuItem(R.id.action_like);
        assertEquals("market://details?id=com.midevex.photogridcollagemaker", startedUri(main));
        assertNotNull(openPrivacy());

        goOffline();
        MainActivity offline = startMain();
        shadowOf(offline).clickMenuItem(R.id.more);
        assertNoInternetDialog();
        shadowOf(offline).clickMenuItem(R.id.action_like);
        assertNoInternetDialog();
        // Drains every remaining started intent and checks none is a VIEW, so offline no store
        // link was opened.
        for (Intent i; (i = shadowOf(offline).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
    }

    @Test
    public void deniedStoragePermissionOffersSettingsOrExit() {
        MainActivity main = startMain();
        // Starting the main screen requests WRITE_EXTERNAL_STORAGE with request code 143.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(143, shadowOf(main).getLastRequestedPermission().requestCode);

        main.onRequestPermissionsResult(143, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App requires Storage permissions to work perfectly..!", shadowOf(dialog).getTitle());
        // On the first denial the positive button opens the app's details settings for this
        // package and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.midevex.photogridcollagemaker"), settings.getData());
        assertFalse(main.isFinishing());

        main.onRequestPermissionsResult(143, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // On a second denial the negative button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedKeepsUninstalledAppsUnlessFewerThanFourAreLeft() throws Exception {
        // Text On Photo is installed, so it is missing from the list built from ps1.xml.
        install("com.example.textonphoto", "com.example.videomaker");
        loadFeed("ps1.xml");
        assertEquals(List.of("Photo Blender", "Selfie Camera", "Photo Frames", "Sticker Studio"),
                names(MainActivity.appList));
        assertEquals(List.of("Photo Blender/New", "Selfie Camera/New", "Photo Frames/Top", "Sticker Studio/Top"),
                names(AppRegistry.loadedApps));

        // In three.xml only two entries are not installed, fewer than four, so appList keeps all
        // three, including the installed Text On Photo.
        loadFeed("three.xml");
        assertEquals(List.of("Text On Photo", "Sticker Studio", "Card Maker"), names(MainActivity.appList));
        assertEquals(4, AppRegistry.loadedApps.size());
    }

    /** Touches the centre of a view of the dialog through the dialog's window. */
    private static void touchCentre(Dialog dialog, int id) {
        // Idled first so pending layout and dialog work is done before the view's position is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Coordinates are in the dialog window, since the events go to its decor view; DOWN and UP
        // share one time.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            dialog.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backOnlineShowsExitDialogWithPromotedApps() throws Exception {
        MainActivity main = loadFeed("ps1.xml");
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        // The exit dialog's four slots list these names, an order and set that differ from
        // appList; Text On Photo appears although it is installed.
        String[] expected = {"Photo Blender", "Text On Photo", "Selfie Camera", "Photo Frames"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], ((TextView) dialog.findViewById(texts[i])).getText().toString());
        }
        touchCentre(dialog, R.id.firstImage);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoblender", startedUri(main));

        // cancelImage closes the dialog and leaves the activity running, while exitImage below
        // closes it and finishes.
        touchCentre(dialog, R.id.cancelImage);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        touchCentre(again, R.id.exitImage);
        assertFalse(again.isShowing());
        assertTrue(main.isFinishing());

        goOffline();
        MainActivity offline = startMain();
        // Offline, back finishes at once without any exit dialog.
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void privacyPageLoadsWithProgressAndFinishesOnUpOrBack() {
        PrivacyActivity privacy = openPrivacy();
        WebView webView = privacy.findViewById(R.id.webvw_show);
        // The privacy page URL keeps the placeholder host, since only feeds served by the local
        // server are rewritten.
        assertEquals("http://publisher.example/appprivacy.html", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client's callbacks are called directly: loading a resource shows the "Loading..."
        // progress dialog, and finishing the page dismisses it.
        client.onLoadResource(webView, "http://publisher.example/appprivacy.html");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertEquals("Loading...", shadowOf((ProgressDialog) progress).getMessage());
        client.onPageFinished(webView, "http://publisher.example/appprivacy.html");
        assertFalse(progress.isShowing());

        Toolbar toolbar = privacy.findViewById(R.id.toolbar_web);
        // The up button is the toolbar's ImageButton child, and clicking it finishes the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        assertTrue(privacy.isFinishing());

        goOffline();
        PrivacyActivity offline = openPrivacy();
        // Offline, a toast is shown and no URL is loaded, though back still finishes.
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webvw_show)).getLastLoadedUrl());
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }
}
