/*
 * Runs the frame picker screen. onCreate records the screen size in static fields that each
 * adapter here reads at construction, and it sets up the toolbar. It shows a banner ad only when a
 * connection is detected, then fills a vertical RecyclerView with the four FrameGroups that
 * dataList builds. The static context lets the static dpToPx helper reach resources; it is set at
 * the start of onCreate and cleared in onDestroy. FrameImageAdapter handles picking a frame and
 * finishes this activity.
 */
package com.midevex.photogridcollagemaker.photogrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midevex.photogridcollagemaker.FreeGrid_EditingActivity;
import com.midevex.photogridcollagemaker.R;
import com.midevex.photogridcollagemaker.util.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Photo_Frames_Activity extends AppCompatActivity {

    RecyclerView recyclerView;
    FrameGroupAdapter adapter;
    Toolbar toolbar;
    /**
     * Static so dpToPx works without an instance. It is null before onCreate and after onDestroy,
     * and dpToPx would then throw a NullPointerException.
     */
    static Context context;
    public static int screenWidth, screenHeight;
    String titles[] = new String[] {"Single Frames", "Double Frames", "Triple Frames", "Quadruple Frames"};
    ArrayList<FrameGroup> groups = new ArrayList<FrameGroup>();
    ConnectionDetector connectionDetector;
    boolean connected = false;

    private void loadBanner()
    {
        // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
        try {
            // Reveals the banner container and sets the spacer's height to 5 dp. It then adds a
            // smart-banner AdView with the unit id from resources and requests an ad.
            LinearLayout banner_photog=(LinearLayout) findViewById(R.id.banner_lay_photoG);
            banner_photog.setVisibility(View.VISIBLE);
            RelativeLayout space_photog=(RelativeLayout) findViewById(R.id.photog_space);
            ViewGroup.LayoutParams params=space_photog.getLayoutParams();
            params.height=dpToPx(5);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout bannerLayout = (FrameLayout) findViewById(R.id.bannerPhotog);

            bannerLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Any exception in these steps is swallowed, so the screen opens without a banner, and
            // the steps already done stay applied.
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the logical density, so an xhdpi screen (density 2) gives 5 dp -> round(5 * 2) = 10 px.
     */
    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    public ArrayList<FrameGroup> dataList()
    {
        // Rebuilds the list from scratch on each call and also stores it in the groups field.
        groups = new ArrayList<FrameGroup>();
        ArrayList<FrameItem> list;
        FrameItem item;
        for (int i = 0; i < titles.length; i++)
        {
            list = new ArrayList<FrameItem>();
            // The bound is the single-frame array's length, 7, which all four arrays share. A
            // shorter later array would throw ArrayIndexOutOfBoundsException.
            for (int j = 0; j < FrameData.singleFrameIds.length; j++)
            {
                item = null;
                // each group of seven frames continues the id numbering of the previous group
                if (i == 0)
                {
                    item = new FrameItem(FrameData.singleFrameIds[j], j);
                }
                else if (i == 1)
                {
                    item = new FrameItem(FrameData.doubleFrameIds[j], j + 7);
                }
                else if (i == 2)
                {
                    item = new FrameItem(FrameData.tripleFrameIds[j], j + 14);
                }
                else if (i == 3)
                {
                    item = new FrameItem(FrameData.quadrupleFrameIds[j], j + 21);
                }
                else
                {
                    continue;
                }

                list.add(item);
            }

            FrameGroup group = new FrameGroup(titles[i], list);
            groups.add(group);
        }

        return groups;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frames_activity);
        // Must be set before loadBanner, because loadBanner calls dpToPx, which reads this static
        // field.
        context = this;

        connectionDetector=new ConnectionDetector(Photo_Frames_Activity.this);
        connected = connectionDetector.isConnectingToInternet();

        if(connected) {
            loadBanner();
        }

        // Read before the adapters are created, since their constructors copy screenWidth and
        // screenHeight. For example, 1080 x 1920 gives thumbnails 360 pixels wide.
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        SpannableStringBuilder ssb = new SpannableStringBuilder("Frames");
        ssb.setSpan(FreeGrid_EditingActivity.avenirTypeface, 0, ssb.length(), 0);
        toolbar.setTitle(ssb);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tints the up arrow white. It relies on the navigation icon that
        // setDisplayHomeAsUpEnabled set just above.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new FrameGroupAdapter(context, dataList());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, so a newer picker
        // that has already replaced it keeps its context.
        if (context == this) {
            context = null;
        }
    }
}
