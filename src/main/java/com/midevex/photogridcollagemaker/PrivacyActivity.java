/*
 * Shows a privacy page in a WebView with JavaScript enabled, but only when the device is online at
 * creation; otherwise a toast appears instead. Links followed inside the page load in the same
 * WebView. A loading dialog appears at the first resource load and closes when the page finishes.
 * Back steps through WebView history before leaving the screen.
 */
package com.midevex.photogridcollagemaker;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.midevex.photogridcollagemaker.util.ConnectionDetector;

public class PrivacyActivity extends AppCompatActivity {
    Toolbar toolbar;
    WebView webView;
    ConnectionDetector networkChecker;
    /**
     * Checked once in `onCreate`, so the page is not loaded later if the connection returns.
     */
    boolean isOnline;

    private void loadPrivacyPage(String url){
        // The client is installed before `loadUrl`, so its callbacks already apply to the first
        // page.
        webView.setWebViewClient(new WebViewClient(){
            ProgressDialog progressDialog;
            @Override
            public void onLoadResource(WebView view, String url) {
                // A dialog is created only while none is held, so the many resource loads of one
                // page share a single dialog.
                if(progressDialog==null) {
                    try {
                        progressDialog=new ProgressDialog(PrivacyActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog=new ProgressDialog(PrivacyActivity.this);
                    }
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }
            @Override
            public void onPageFinished(WebView view,String url){
                // Closes the loading dialog, catching and logging any exception so a finished page
                // is never interrupted.
                try{
                    if(progressDialog!=null)
                        progressDialog.cancel();
                    if (progressDialog.isShowing()){
                        progressDialog.cancel();
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }catch(Exception exception){
                    exception.printStackTrace();
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                // Returning true after loading the URL here keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Walks back through pages visited in the WebView first, and leaves the screen only when
        // there is no history left.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        networkChecker = new ConnectionDetector(this);
        isOnline = networkChecker.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Privacy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // The toolbar's navigation button closes the screen directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView=(WebView)findViewById(R.id.webvw_show);
        webView.setHorizontalScrollBarEnabled(false);
        if(isOnline){
            loadPrivacyPage("http://publisher.example/appprivacy.html");
        }else{
            Toast.makeText(getApplicationContext(),"Please check your Internet Connection",Toast.LENGTH_LONG).show();
        }
        webView.setOnTouchListener(null);
        // Consuming every long click, together with the two settings below, suppresses the
        // WebView's default long-press handling, such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);

    }
}
