package com.miterex.pnrstatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the Indian Railways website inside the app.
 */
public class Androp_IndianRailwaysPage extends AppCompatActivity {

    WebView wvIR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_in_html);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because the toolbar was set as the action
        // bar on the line before, so these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wvIR = (WebView) findViewById(R.id.webView);
        // Links are followed inside this WebView rather than in a browser.
        wvIR.setWebViewClient(new WebViewClient());
        // The page is fetched each time the screen is created. The WebViewClient set above keeps
        // links that are tapped inside this view.
        wvIR.loadUrl("http://www.indianrail.gov.in/");
    }
}
