/*
 * Shows the newest service answer: the toolbar gets an up arrow, and the shared static response is
 * loaded into the WebView as HTML. The between-stations result screen reuses this class unchanged.
 */
package com.miterex.pnrstatus.Results;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.miterex.pnrstatus.Androp_WebServiceClass;
import com.miterex.pnrstatus.R;

/**
 * Shows the last response held in Androp_WebServiceClass.strResponse; it is started with no extras.
 */
public class Androp_ResultTrainRunningStatus extends AppCompatActivity {

    WebView wvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_in_html);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wvResult = (WebView) findViewById(R.id.webView);
        // Unlike loadData, this takes the markup as given, so '%' and '#' in the answer need no
        // percent-encoding.
        wvResult.loadDataWithBaseURL(null, Androp_WebServiceClass.strResponse, "text/html", "UTF-8", null);
    }
}
