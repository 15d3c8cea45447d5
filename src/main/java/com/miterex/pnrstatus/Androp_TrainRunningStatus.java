/*
 * Looks up a train and fetches its running status for today, yesterday or the day before. When the
 * name or number field changes, the code queries a local SQLite database through
 * Androp_TrainsHelper and fills one shared list. Picking a row splits it into number and name and
 * hides the list. Each day button checks the number, then passes it with a day code to a
 * background task. That task calls Androp_WebServiceClass.invokeTrainRunningStatus and, when it
 * returns, opens Androp_ResultTrainRunningStatus. On creation the screen also loads a banner ad
 * and, when a network is up, an interstitial that shows itself once loaded.
 */
package com.miterex.pnrstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterex.pnrstatus.DataBaseClasses.Androp_TrainsHelper;
import com.miterex.pnrstatus.Results.Androp_ResultTrainRunningStatus;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Androp_TrainRunningStatus extends AppCompatActivity {

    private EditText etTrainNumber;
    private EditText etTrainName;
    /**
     * Last train number read by a day button, upper-cased, and overwritten on each click.
     */
    String trainNumber;
    /**
     * Day code sent with the request: empty for today, "1" for yesterday and "2" for the day
     * before, set by the button that was pressed.
     */
    String dayOfRun;
    private TextView tvStatus;
    /**
     * Rebuilt on every search; the list view holds whichever adapter was set last.
     */
    ArrayAdapter adapter;
    /**
     * Raw comma-separated search result from the helper, kept until the next search.
     */
    String displayText;
    ListView listView;
    /**
     * Current search text, written by whichever of the two text watchers fired last.
     */
    String strTrains = "";
    /**
     * Set to this activity in onCreate and used as the context for the list adapters built inside
     * the watchers.
     */
    Activity mContext;
    Androp_TrainsHelper trnHlpr;
    private AdView adView;
    /**
     * Kept in a field so the load listener can call show on this same ad.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_running_status);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be set as the action bar here, or getSupportActionBar below returns
        // null.
        setSupportActionBar(toolbar);
        etTrainNumber = (EditText) findViewById(R.id.editTextTrainNumber);
        tvStatus = (TextView) findViewById(R.id.textViewStatusRunningTrain);


        View fab = findViewById(R.id.fab);

        fab.setOnClickListener(new FabSnackbarClickListener());
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        // Create an ad.
        adView =new AdView(Androp_TrainRunningStatus.this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();
        // The interstitial is requested only when isOnline reports an active or connecting
        // network; the banner above is requested either way.
        if (isOnline())
        showFullFbAd();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        View btnTrainStatus = findViewById(R.id.buttonTrainRunningStatus);
        btnTrainStatus.setOnClickListener(new TodayStatusClickListener());
        View btnTrainStatusYesterday = findViewById(R.id.buttonTrainRunningStatusYesterDay);
        btnTrainStatusYesterday.setOnClickListener(new YesterdayStatusClickListener());
        View btnTrainStatusDayBefore = findViewById(R.id.buttonTrainRunningStatusDayBefore);
        btnTrainStatusDayBefore.setOnClickListener(new DayBeforeStatusClickListener());

        // Created before the text watchers are attached, because they call it on the first text
        // change.
        trnHlpr = new Androp_TrainsHelper();

        mContext = this;

        listView = (ListView) findViewById(R.id.listViewTrainCodeName); // train code and name list view
        etTrainName  = (EditText) findViewById(R.id.editTextTrainName); // train name edittext field
        etTrainName.addTextChangedListener(new TrainNameTextWatcher()); // train name textchanged
        listView.setOnItemClickListener(new TrainListItemClickListener()); // list view item click

        etTrainNumber.addTextChangedListener(new TrainNumberTextWatcher()); //train number textchanged

    }

    /**
     * Each button click builds a new instance, because an AsyncTask instance can be executed only
     * once. The params are the train number, then the day code.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Runs off the UI thread on the train number and day handed to execute, and hands the
            // answer to onPostExecute, so a later button or keystroke changes neither.
            return Androp_WebServiceClass.invokeTrainRunningStatus(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread. The response is shown here, then the result screen is
            // opened. Nothing is passed in the intent: that screen shows the response that the
            // call left in Androp_WebServiceClass.strResponse.
            tvStatus.setText(result);
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), Androp_ResultTrainRunningStatus.class);
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Shows a fixed snackbar message whose action has no click handler.
     */
    class FabSnackbarClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    /**
     * Copies a picked suggestion into the two input fields, clears the status text and hides the
     * list.
     */
    class TrainListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                // If the row view is not a TextView, the cast throws and nothing is copied.
                String s = ((TextView) view).getText().toString();

                Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();

                // The limit of -1 keeps trailing empty pieces. A row with no backslash gives one
                // element and leaves both fields as they are.
                String[] words = s.split("\\\\", -1);
                if (words.length>1)
                {
                    // Both setText calls fire the text watchers, which repopulate the list and
                    // make it visible again, so the list has to be hidden after these calls.
                    etTrainNumber.setText(words[0]);
                    etTrainName.setText(words[1]);
                }
                tvStatus.setText("");

            } catch (Exception e) {

            }
            // Outside the try, so the list is hidden even when the cast or the split throws and
            // the empty catch swallows it.
            listView.setVisibility(View.INVISIBLE);

        }
    }



    /**
     * Searches trains by name as the name field changes; only onTextChanged does any work.
     */
    class TrainNameTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Read from the field rather than s; both hold the new text by the time onTextChanged
            // runs.
            strTrains = etTrainName.getText().toString();
            // The list is shown first; the else branch below hides it again when the field is
            // empty.
            if (listView.getVisibility() == View.INVISIBLE)
                listView.setVisibility(View.VISIBLE);

            if (etTrainName.getText().toString().length() > 0) // enter if atleast one letter is typed
            {
                // The database is opened on every change and closed below whether or not it has
                // records.
                SQLiteDatabase db = openOrCreateDatabase(
                        "PNR_Status_US", Context.MODE_PRIVATE, null);

                // If there are no records, the list keeps its previous adapter but stays visible.
                if (trnHlpr.hasRecords(db) == true) {

                    tvStatus.setText("");
                    displayText = trnHlpr.getTrains(db, strTrains);

                    // The limit of -1 keeps trailing empty strings, so "a,b," gives three rows,
                    // the last one empty. The item click listener later splits each row on a
                    // backslash into number and name.
                    String[] trainNames = displayText.split("\\,", -1);

                    adapter = new ArrayAdapter<String>(mContext, R.layout.activity_listview_station_code_name, trainNames);
                    listView.setAdapter(adapter);
                    etTrainName.requestFocus();
                }
                db.close();
            } else // else make the list view invisibe
            {

                listView.setVisibility(View.INVISIBLE);

            }

            etTrainName.requestFocus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same flow as the name watcher, but the typed text is matched as a train code through
     * getTrainsByCode.
     */
    class TrainNumberTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            strTrains = etTrainNumber.getText().toString();
            if (listView.getVisibility() == View.INVISIBLE)
                listView.setVisibility(View.VISIBLE);

            if (etTrainNumber.getText().toString().length() > 0) // enter if atleast one letter is typed
            {
                SQLiteDatabase db = openOrCreateDatabase(
                        "PNR_Status_US", Context.MODE_PRIVATE, null);

                if (trnHlpr.hasRecords(db) == true) {

                    tvStatus.setText("");
                    displayText = trnHlpr.getTrainsByCode(db, strTrains);

                    String[] trainNames = displayText.split("\\,", -1);

                    adapter = new ArrayAdapter<String>(mContext, R.layout.activity_listview_station_code_name, trainNames);
                    listView.setAdapter(adapter);
                    etTrainNumber.requestFocus();
                }
                db.close();
            } else // else make the list view invisibe
            {

                listView.setVisibility(View.INVISIBLE);

            }

            etTrainNumber.requestFocus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Requests today's status by sending an empty day code.
     */
    class TodayStatusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            trainNumber = etTrainNumber.getText().toString().toUpperCase();

            // Numbers shorter than three characters are refused without a request: "12" shows the
            // prompt, "123" goes ahead.
            if (trainNumber.length()<3)
            {
                tvStatus.setText("Provide Train Number.");
                return;
            }
            dayOfRun = "";
            tvStatus.setText("Please Wait. \nRetreiving status.....\n\n In case of failure try after sometime.");
            AsyncCallWS task = new AsyncCallWS();
            //Call execute
            task.execute(trainNumber, dayOfRun);
        }
    }

    /**
     * Same as the today button, but it sends day code "1".
     */
    class YesterdayStatusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            trainNumber = etTrainNumber.getText().toString().toUpperCase();

            if (trainNumber.length()<3)
            {
                tvStatus.setText("Provide Train Number.");
                return;
            }
            dayOfRun = "1";
            tvStatus.setText("Please Wait. \nRetreiving status.....\n\n In case of failure try after sometime.");
            AsyncCallWS task = new AsyncCallWS();
            //Call execute
            task.execute(trainNumber, dayOfRun);
        }
    }

    /**
     * Same as the today button, but it sends day code "2".
     */
    class DayBeforeStatusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            trainNumber = etTrainNumber.getText().toString().toUpperCase();

            if (trainNumber.length()<3)
            {
                tvStatus.setText("Provide Train Number.");
                return;
            }
            dayOfRun = "2";
            tvStatus.setText("Please Wait. \nRetreiving status.....\n\n In case of failure try after sometime.");
            AsyncCallWS task = new AsyncCallWS();
            //Call execute
            task.execute(trainNumber, dayOfRun);
        }
    }
    /**
     * Opens a GET connection and returns its response stream; the caller must close it. Connecting
     * may take up to 15 seconds and each read may wait up to 10 seconds. This does network I/O, so
     * it has to run off the UI thread.
     */
    private InputStream downloadUrl(String urlString) throws IOException {
        URL url = new URL(urlString);
        // open a HttpURLConnection & get a response
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(10000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        // get an InputStream from HttpURLConnection
        conn.connect();
        // For an HTTP error status, getInputStream throws IOException instead of returning the
        // body.
        return conn.getInputStream();
    }
    /**
     * Makes one read call into a buffer of len chars and builds the string from the whole buffer,
     * so the result is always len characters long. Any slots the read leaves unfilled keep the
     * char zero value.
     */
    private String readIt(InputStream inputStream, int len) throws IOException {
        char[] buffer = new char[len];
        Reader reader = new InputStreamReader(inputStream, "UTF-8");
        reader.read(buffer);
        return new String(buffer);
    }

    /**
     * Downloads a URL and returns the first 500 characters as produced by readIt. The finally
     * block closes the stream even when reading throws, and the IOException still reaches the
     * caller.
     */
    private String loadFromNetwork(String urlString) throws IOException {
        InputStream stream = null;
        String str = "";
        try {
            stream = downloadUrl(urlString);
            str = readIt(stream, 500);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return str;
    }

    /**
     * True when an active network is connected or still connecting. False when no network is
     * active, since getActiveNetworkInfo then returns null.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Requests a full-screen ad and shows it from onAdLoaded as soon as it arrives; a load error
     * is only logged and the screen carries on.
     */
    private void showFullFbAd(){

        interstitialAd = new InterstitialAd(Androp_TrainRunningStatus.this, getString(R.string.fb_full));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("errror", ":" + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {


            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }
}
