/*
 * Shows the PNR response held in Androp_WebServiceClass.strResponse as HTML and picks which
 * buttons to show from phrases in that text. A link tapped in the page returns to the launcher
 * page. The share menu sends the first HTML comment of the response plus a store link. The rate
 * button opens the store app, or the web store page when no app handles that link. An inner
 * AsyncTask can send a GET request to a stats endpoint and ignores the result.
 */
package com.miterex.pnrstatus.Results;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.miterex.pnrstatus.Androp_IndianRailwaysPage;
import com.miterex.pnrstatus.Androp_LauncherPage;
import com.miterex.pnrstatus.Androp_WebServiceClass;
import com.miterex.pnrstatus.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Androp_PNR_ResultInHTML extends AppCompatActivity {

    WebView wvPNR;
    Button btnRateMe,btngotoIR;

    ShareActionProvider mShareActionProvider;
    Intent mShareIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr__result_in_html);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btngotoIR = (Button) findViewById(R.id.buttonPNRonIR);

        wvPNR = (WebView) findViewById(R.id.webView);
        // Reads the shared static response, so it must be set before this activity starts. With a
        // null base URL, relative links in the HTML resolve against about:blank.
        wvPNR.loadDataWithBaseURL(null, Androp_WebServiceClass.strResponse, "text/html", "UTF-8", null);

        // Installed so that no link in the shown page loads inside this WebView; see
        // HomeRedirectWebViewClient.
        wvPNR.setWebViewClient(new HomeRedirectWebViewClient());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new FabSnackbarClickListener());
        // The button keeps its click listener but stays hidden.
        fab.setVisibility(View.INVISIBLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btngotoIR.setOnClickListener(new IndianRailwaysClickListener());

        btnRateMe = (Button) findViewById(R.id.buttonRateUS);
        btnRateMe.setOnClickListener(new RateUsClickListener());

        // The rate button and the Indian Railways button are shown as alternatives. The two checks
        // below run afterwards and hide both for connection and length messages. Phrases are
        // matched with their surrounding spaces, so "internet connection." with no trailing space
        // does not match.
        if (Androp_WebServiceClass.strResponse.contains("Kindly rate the application")) {
            btnRateMe.setVisibility(View.VISIBLE);
            btngotoIR.setVisibility(View.INVISIBLE);
        } else {
            btnRateMe.setVisibility(View.INVISIBLE);
            btngotoIR.setVisibility(View.VISIBLE);
        }

        if (Androp_WebServiceClass.strResponse.contains(" internet connection ")) {
            btnRateMe.setVisibility(View.INVISIBLE);
            btngotoIR.setVisibility(View.INVISIBLE);
        }

        if (Androp_WebServiceClass.strResponse.contains(" must be 10 ")) {
            btnRateMe.setVisibility(View.INVISIBLE);
            btngotoIR.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all_menu, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        // The intent is rebuilt each time the menu is created, so it carries the response current
        // at that moment. If the item has no share provider, the intent is built but not attached
        // here.
        mShareIntent = new Intent();
        mShareIntent.setAction(Intent.ACTION_SEND);
        mShareIntent.setType("text/plain");
        mShareIntent.putExtra(Intent.EXTRA_SUBJECT, "PNR Status Fastest");
        mShareIntent.putExtra(Intent.EXTRA_TEXT, getShareText()+"\n\nBrought to you by:\n\nhttps://play.google.com/store/apps/details?id=com.example.pnrapp");
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(mShareIntent);
        }

        return true;
    }

    // Share text is the content of the first HTML comment in the response
    private String getShareText() {
        String ShareText="";
                try {
                    // Without a "<!--" the text stays "". If there is no "-->", or it comes
                    // before the start, substring throws and the text stays "" too.
                    if (Androp_WebServiceClass.strResponse.contains("<!--"))
                        ShareText = Androp_WebServiceClass.strResponse.substring(Androp_WebServiceClass.strResponse.indexOf("<!--") + 4, Androp_WebServiceClass.strResponse.indexOf("-->"));
                }
                catch (Exception ex){

                }
        // For a response starting "<p><!--Seat B1-->", indexOf("<!--") is 3, so the text runs from
        // index 7 up to "-->" and comes out as "Seat B1".
        return ShareText;
    }

    private void setShareIntent(Intent shareIntent) {

        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * Returning true stops the WebView from loading the tapped URL itself. Each link instead
     * starts a new launcher page activity, whatever its target.
     */
    class HomeRedirectWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), Androp_LauncherPage.class);
            startActivity(intent);

            return true;
        }

    }

    class FabSnackbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

    }

    class IndianRailwaysClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), Androp_IndianRailwaysPage.class);
            startActivity(intent);
        }
    }

    class RateUsClickListener implements View.OnClickListener {
        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View v) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.example.pnrapp"));
            // These flags keep the store out of the history stack and open it as its own task and
            // recents entry.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // When no app handles the market scheme, the same listing is opened over http by
                // whatever handles web links.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.pnrapp")));
            }
        }
    }

    /**
     * A GET request whose only effect is the hit on the server. On HTTP 200 the body stream is
     * opened but never read, and each exception is caught and discarded, so the task always ends
     * with null.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {

                URL url = new URL("http://stats.example/webservices/CountFoodClicks.aspx");
                URLConnection connection = url.openConnection();

                // openConnection on an http URL yields an HttpURLConnection. This check guards the
                // cast and turns anything else into an IOException that the catches below absorb.
                if (!(connection instanceof HttpURLConnection))
                    throw new IOException("URL is not an Http URL");
                HttpURLConnection httpConn = (HttpURLConnection)connection;

                httpConn.setAllowUserInteraction(false);
                httpConn.setInstanceFollowRedirects(true);
                httpConn.setRequestMethod("GET");
                httpConn.connect();
                int responseCode=httpConn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    httpConn.getInputStream();
                }
                return null;

            }catch (MalformedURLException e) {
                e.getMessage();

            } catch (IOException e) {
                e.getMessage();

            }
            catch (Exception ex){
                ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
