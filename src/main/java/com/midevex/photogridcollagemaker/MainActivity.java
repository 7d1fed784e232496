/*
 * Shows the collage app's home screen: three tiles open the frames, free-grid and saved-files
 * activities, and their sizes come from the screen width. When the device is online at start, the
 * screen shows a banner ad and loads two XML app lists one after the other through one shared
 * Volley queue. A `loadStage` counter tells each response which list it carries. The first list
 * fills the static `appList`, which `exit()` reads to show four promoted apps in the back-press
 * dialog. Static helpers read `appContext`, so `initViews()` must assign it before any of them
 * runs. On API 23 and later it asks for storage permission, and on denial it offers the app
 * settings screen.
 */
package com.midevex.photogridcollagemaker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.midevex.photogridcollagemaker.util.AppEntry;
import com.midevex.photogridcollagemaker.util.AppRegistry;
import com.midevex.photogridcollagemaker.util.ConnectionDetector;
import com.midevex.photogridcollagemaker.util.ImageLoader;
import com.midevex.photogridcollagemaker.photogrid.Photo_Frames_Activity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends AppCompatActivity {
    /**
     * Created again each time `exit()` builds the dialog, and used only to fetch the four promoted
     * icons.
     */
    ImageLoader imageLoader;
    LinearLayout photoGridLayout, freeGridLayout, viewFilesLayout, lastLayout;
    ImageView photoGridImage, freeGridImage, viewFilesImage;
    CardView mainCard;
    /**
     * Shared across instances and filled only by the stage-0 XML response. It stays empty when
     * offline or before that response arrives, and `exit()` then leaves the dialog's default texts
     * and images.
     */
    public static ArrayList<AppEntry> appList = new ArrayList<>();
    private Dialog exitDialog;
    /**
     * Display size in pixels, set in `initViews()`; `exit()` derives every dialog dimension from
     * these.
     */
    public static int screenWidth, screenHeight;
    /**
     * One animation instance, built in `initViews()` and started on all four exit-dialog icons, so
     * they pulse in step.
     */
    public static Animation zoomAnimation;
    private int dialogHeight, dialogWidth;
    Toolbar toolbar;
    ConnectionDetector networkChecker;
    /**
     * Checked once in `initViews()` and never refreshed. It decides whether ads and XML lists
     * load, whether back shows the exit dialog, and whether the market menu items work.
     */
    boolean isOnline;
    /**
     * Application context saved so the static methods `getInstalledApps()` and
     * `xmlParsingUsingVolley()` can work without an activity reference.
     */
    static Context appContext;
    static String appListUrl = "http://publisher.example/ps1.xml";
    static String updateUrl = "http://publisher.example/update.xml";
    /**
     * 0 means the response being handled belongs to `appListUrl`, and 1 means it belongs to
     * `updateUrl`. The stage-0 handler increments it before sending the second request, and
     * `initViews()` resets it to 0.
     */
    public static int loadStage = 0, spareCount;
    static RequestQueue requestQueue;
    public static boolean spareFlag = false;
    public String[] tabNames = {"Frames", "Album"};
    /**
     * Set when the permission dialog sends the user to the app's settings screen.
     */
    boolean settingsOpened=false;
    /**
     * The same code is passed to `requestPermissions` and matched in `onRequestPermissionsResult`,
     * which ties the answer to this request.
     */
    private final int permissionRequestCode=143;


    /**
     * Returns the first text node of the first descendant element named `xmlStr`. For example,
     * `<app><name>Foo</name></app>` with "name" gives "Foo". A missing tag or an empty element
     * throws a NullPointerException, which the response handler's catch absorbs.
     */
    private static String getXmlChildText(String xmlStr, Element elem) {
        return elem.getElementsByTagName(xmlStr).item(0).getChildNodes().item(0).getNodeValue();
    }

    /**
     * Non-cancelable, so the user must choose. "Ok" opens this app's system details page, where
     * storage can be granted by hand, and "Exit" finishes the activity.
     */
    private void showStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("App requires Storage permissions to work perfectly..!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingsOpened = true;
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                // The settings screen is started as a new task, separate from this activity's back
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Makes the banner container visible, shrinks the spacer to 5dp, and adds a SMART_BANNER
     * AdView to `bannerMain` using the unit id from resources. Any exception, for example a
     * missing view, is swallowed, so the home screen still works without an ad.
     */
    private void showBannerAd() {
        try {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.banner_lay_mainLayout);
            linearLayout.setVisibility(View.VISIBLE);
            RelativeLayout space = (RelativeLayout) findViewById(R.id.main_space);
            ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
            // Runs from `initViews()` before the first layout pass, so changing the params object
            // directly is enough for the new height to apply.
            layoutParams.height = dpToPx(5);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.bannerMain);
            frameLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }catch (Exception e){
            //ad request exception
        }
    }

    // returns the packages of the installed non-system apps
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> installedPackagesList = new ArrayList<String>();
        // Relies on `appContext`; `initViews()` assigns it before calling this method.
        PackageManager pm = appContext.getPackageManager();
        List<PackageInfo> appList = pm.getInstalledPackages(0);
        for (int i = 0; i < appList.size(); i++) {
            PackageInfo appInfo = appList.get(i);
            if (!isSystemPackage(appInfo)) {
                installedPackagesList.add(appInfo.packageName);
            }
        }
        return installedPackagesList;
    }

    public static boolean isSystemPackage(PackageInfo pkgInfo) {
        // Tests the FLAG_SYSTEM bit, so any package with that bit set is left out of the installed
        // list.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    // keeps only the promoted apps that are not installed yet
    public static ArrayList<AppEntry> loadUndowloadedApp(ArrayList<AppEntry> applist) {
        ArrayList<AppEntry> new_apps = new ArrayList<>();
        if (applist.size() > 0) {
            for (int j = 0; j < applist.size(); j++) {
                String[] packageParser = applist.get(j).getAppUrl().split("=");
                String packageName = packageParser[1];
                if (!AppRegistry.installedPackages.contains(packageName))
                    new_apps.add(applist.get(j));
            }
        }
        return new_apps;
    }

    //Xml parsing function using volley library
    public static void xmlParsingUsingVolley(String url) {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(response));
                            Document doc = db.parse(is);
                            NodeList doc_array = doc.getElementsByTagName("app");
                            ArrayList<AppEntry> loadedApp = new ArrayList<>();
                            loadedApp.clear();
                            for (int i = 0; i < doc_array.getLength(); i++) {
                                Element theElement = (Element) doc_array.item(i);
                                AppEntry avFile = new AppEntry();
                                avFile.setAppName(getXmlChildText("name", theElement));
                                avFile.setAppUrl(getXmlChildText("url", theElement));
                                avFile.setImgUrl(getXmlChildText("image", theElement));
                                if (loadStage == 1)
                                    avFile.setAppLabel(getXmlChildText("label", theElement));
                                loadedApp.add(avFile);
                            }
                            ArrayList<AppEntry> filteredList = loadUndowloadedApp(loadedApp);
                            // Stage 0 replaces `appList` with the uninstalled apps if at least
                            // four remain, otherwise with the full list, so the exit dialog can
                            // still fill four slots. For example, 6 loaded with 3 installed leaves
                            // 3, so all 6 are used. Stage 0 then advances and fetches `updateUrl`.
                            // Stage 1 stores only the uninstalled apps, however few, in
                            // `AppRegistry.loadedApps`.
                            switch (loadStage) {
                                case 0:
                                    appList.clear();
                                    if (filteredList.size() >= 4)
                                        appList.addAll(filteredList);
                                    else appList.addAll(loadedApp);
                                    loadStage++;
                                    xmlParsingUsingVolley(updateUrl);
                                    break;
                                case 1:
                                    AppRegistry.loadedApps.clear();
                                    AppRegistry.loadedApps.addAll(filteredList);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeouts and lost connections are logged, and no error triggers a
                        // retry. A failed stage-0 request therefore never starts stage 1.
                        if (error instanceof TimeoutError ||
                                error instanceof com.android.volley.NoConnectionError) {
                            Log.e(" Internet problem ", " Loading....................");
                        }
                    }
                }
        );
        // One queue serves every request, so its dispatcher threads are started only once.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(appContext);
        requestQueue.add(stringRequest);
    }
    /**
     * Returns true when write-storage permission is already granted. Otherwise it starts the
     * system request with `permissionRequestCode` and returns false, and the user's answer arrives
     * later in `onRequestPermissionsResult`.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            return false;
        } else {
            return true;
               }
    }

    /**
     * Multiplies by the screen density and rounds. For example, 5dp is 10px at density 2.0, and
     * 7.5 rounds to 8 at density 1.5.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * Builds the exit dialog, sized from the screen with integer division at each step. On a
     * 1080x1920 screen, the width is 1080-108=972 and the height is 1920-80=1840. The list area is
     * (int)(1840/1.30)=1415. The header is 184+(int)(167*4.5)=935, the middle block is 167*6=1002,
     * and each of the two rows is (int)(167*1.5)=250.
     */
    public void exit() {
        imageLoader=new ImageLoader(getApplicationContext());
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);
        dialogWidth = screenWidth - (screenWidth / 10);
        dialogHeight=screenHeight-(screenHeight/24);

        LinearLayout belowlinear = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        belowlinear.getLayoutParams().height = (int) (dialogHeight / 1.30);
        LinearLayout linearLayout21=(LinearLayout) exitDialog.findViewById(R.id.linear442);
        linearLayout21.getLayoutParams().width=dialogWidth;
        linearLayout21.getLayoutParams().height=dialogHeight/10+(int)(dialogHeight/11*4.5);
        LinearLayout linear2= (LinearLayout) exitDialog.findViewById(R.id.linear22);
        linear2.getLayoutParams().width=dialogWidth;
        linear2.getLayoutParams().height=(dialogHeight/11*6);
        RelativeLayout relativeLayout1 = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        relativeLayout1.getLayoutParams().width = dialogWidth;
        relativeLayout1.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);
        RelativeLayout relativeLayout2 = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        relativeLayout2.getLayoutParams().width = dialogWidth;
        relativeLayout2.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);
        View firstLinear = exitDialog.findViewById(R.id.view2);
        firstLinear.getLayoutParams().width = dialogWidth;
        firstLinear.getLayoutParams().height = (dialogHeight / 11);

        ImageView img1 = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // Each icon is a square a third of the dialog width minus 20px, which is 304px when the
        // width is 972.
        img1.getLayoutParams().width = (dialogWidth / 3) - 20;
        img1.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView img2 = (ImageView) exitDialog.findViewById(R.id.secondImage);
        img2.getLayoutParams().width = (dialogWidth / 3) - 20;
        img2.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView img3 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        img3.getLayoutParams().width = (dialogWidth / 3) - 20;
        img3.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView img4 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        img4.getLayoutParams().width = (dialogWidth / 3) - 20;
        img4.getLayoutParams().height = (dialogWidth / 3) - 20;

        Button button1 = (Button) exitDialog.findViewById(R.id.exitImage);
        // Buttons are a quarter of the dialog width wide and a sixth high, which is 243x162 when
        // the width is 972.
        button1.getLayoutParams().width = dialogWidth / 4;
        button1.getLayoutParams().height = dialogWidth / 6;

        Button button2 = (Button) exitDialog.findViewById(R.id.cancelImage);
        button2.getLayoutParams().width = dialogWidth / 4;
        button2.getLayoutParams().height = dialogWidth / 6;
        img1.startAnimation(zoomAnimation);
        img2.startAnimation(zoomAnimation);
        img3.startAnimation(zoomAnimation);
        img4.startAnimation(zoomAnimation);

        TextView t1 = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView t2 = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView t3 = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView t4 = (TextView) exitDialog.findViewById(R.id.fourthText);

        // Names and icons fill in only when at least four entries exist, and only the first four
        // are shown.
        if (appList!=null&&appList.size()>=4) {
            t1.setText(appList.get(0).getAppName());
            t2.setText(appList.get(1).getAppName());
            t3.setText(appList.get(2).getAppName());
            t4.setText(appList.get(3).getAppName());
        }
        if (appList!=null&&appList.size()>=4) {
            imageLoader.DisplayImage(appList.get(0).getImgUrl().toString(), img1);
            imageLoader.DisplayImage(appList.get(1).getImgUrl().toString(), img2);
            imageLoader.DisplayImage(appList.get(2).getImgUrl().toString(), img3);
            imageLoader.DisplayImage(appList.get(3).getImgUrl().toString(),img4);
            img1.startAnimation(zoomAnimation);
            img2.startAnimation(zoomAnimation);
            img3.startAnimation(zoomAnimation);
            img4.startAnimation(zoomAnimation);
        }

        // Icons become tappable only when the device was online at start and four entries exist.
        // Each tap opens that entry's URL with ACTION_VIEW. The size is checked again at click
        // time because the static list can be replaced by a later response after the dialog is
        // built.
        if (isOnline&&appList!=null&&appList.size()>=4) {
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList!=null&&appList.size()>=1) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(0).getAppUrl())));
                    }
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList!=null&&appList.size()>=2) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(1).getAppUrl())));
                    }
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList!=null&&appList.size()>=3) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(2).getAppUrl())));
                    }
                }
            });
            img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList!=null&&appList.size()>=4) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(3).getAppUrl())));
                    }
                }
            });
        }

        // "Cancel" only closes the dialog; the exit button closes it and finishes the activity.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        // Not cancelable, so the back key and outside taps leave it open and only the two buttons
        // close it.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    /**
     * The order of steps matters. The layout is set before any lookup. `appContext` is assigned
     * before `getInstalledApps()` and the XML load read it. The installed list exists before
     * responses filter against it. The screen size is read before the tiles are sized.
     */
    public void initViews() {
        setContentView(R.layout.activity_main);
        networkChecker = new ConnectionDetector(this);
        isOnline = networkChecker.isConnectingToInternet();
        // Scales from 100% to 90% about the view's centre over 300ms, repeating forever in
        // reverse, so one shrink-and-grow cycle lasts 600ms.
        zoomAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        zoomAnimation.setDuration(300);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setRepeatCount(Animation.INFINITE);
        zoomAnimation.setRepeatMode(Animation.REVERSE);
        appContext = getApplicationContext();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        AppRegistry.installedPackages = getInstalledApps();
        if (isOnline) {
            showBannerAd();
            // Reset so the request chain starts again at the first list each time the screen is
            // created.
            loadStage = 0;
            xmlParsingUsingVolley(appListUrl);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getString(R.string.app_name);

        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        lastLayout = (LinearLayout) findViewById(R.id.linearLast);
        mainCard=(CardView)findViewById(R.id.cardviewmain);
        freeGridLayout = (LinearLayout) findViewById(R.id.freeGridlayout);
        photoGridLayout = (LinearLayout) findViewById(R.id.photoGridlayout);
        viewFilesLayout=(LinearLayout)findViewById(R.id.viewFileslayout);
        freeGridImage = (ImageView) findViewById(R.id.freeGridImage);
        photoGridImage = (ImageView) findViewById(R.id.photoGridimage);
        viewFilesImage = (ImageView) findViewById(R.id.viewFilesImage);


        // The card is a third of the screen width tall and each tile icon is a sixth of it square.
        // For example, 1080px gives a 360px card and 180px icons.
        mainCard.getLayoutParams().height=screenWidth/3;
        freeGridImage.getLayoutParams().width = screenWidth/6 ;
        freeGridImage.getLayoutParams().height = screenWidth/6 ;
        photoGridImage.getLayoutParams().width = screenWidth/6 ;
        photoGridImage.getLayoutParams().height = screenWidth/6 ;
        viewFilesImage.getLayoutParams().width = screenWidth/6 ;
        viewFilesImage.getLayoutParams().height = screenWidth/6 ;

        freeGridImage.setImageResource(R.drawable.freegrid);
        photoGridImage.setImageResource(R.drawable.photogrid);
        viewFilesImage.setImageResource(R.drawable.viewfiles);

        // Runtime permission checks apply only from API 23; earlier versions grant permissions at
        // install time.
        if (Build.VERSION.SDK_INT >= 23)
            checkPermission();

    }

    /**
     * Shows an alert with the Material theme on API 21 and later; both buttons only dismiss it.
     */
    public void no_Internet_Dialouge() {          //tells the user there is no internet connection
        AlertDialog.Builder alertBox;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertBox = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertBox = new AlertDialog.Builder(this);
        }
        alertBox.setMessage("Sorry No Internet Connection please try again later");
        alertBox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBox.create();
        alertBox.show();
    }

    @Override
    public void onBackPressed() {
        // When the device was online at start, the exit dialog decides whether to leave; when
        // offline, the activity finishes at once without asking.
        if (isOnline)
            exit();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {                    //oncreate method
        super.onCreate(savedInstanceState);
        // Must run before the listeners below, because it finds the tile views they attach to.
        initViews();

        photoGridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,Photo_Frames_Activity.class);
                startActivity(intent);

            }
        });

        freeGridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,FreeGrid_FramesActivity.class);
                startActivity(intent);
            }
        });

        viewFilesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,ViewFiles.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {         //onCreateoptionMenu method
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {          // onOptionmenuItemSelected method
        // "More" and "Like" open market URIs only if the device was online at start, and otherwise
        // show the no-internet alert. A device without a market handler throws
        // ActivityNotFoundException, which is caught and logged. "Privacy" opens regardless of
        // connection. Every item still passes to the superclass, whose result is returned.
        int id = item.getItemId();
        Intent i;
        switch (id) {
            case R.id.more:
                if (isOnline) {
                    i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    no_Internet_Dialouge();
                }
                break;
            case R.id.action_like:
                if (isOnline) {
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    no_Internet_Dialouge();
                }
                break;
            case R.id.action_privacy:
                i = new Intent(MainActivity.this, PrivacyActivity.class);
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial and also shows the settings dialog.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showStoragePermissionDialog();
            }
            }
        }
}
