/*
 * Lets the user choose a departure station, an arrival station and a journey date, then requests
 * the trains between the two stations and opens a result screen. Typing in any of the four station
 * code or name fields queries a local SQLite database through Androp_StationHelper and fills the
 * suggestion list for that pair of fields. Tapping a suggestion splits it into a code and a name
 * and hides the list. The views, the adapter and the last search text are activity fields shared
 * by all the inner listener classes. Search checks the two codes and hands them to an AsyncTask,
 * which opens Androp_ResultTrainBetweenStations when it finishes.
 */
package com.miterex.pnrstatus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterex.pnrstatus.DataBaseClasses.Androp_StationHelper;
import com.miterex.pnrstatus.Results.Androp_ResultTrainBetweenStations;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * The inner listener classes read and write these fields directly, so each view field must be
 * assigned in onCreate before any listener that uses it can fire.
 */
public class Androp_TrainBetweenStations extends AppCompatActivity {
    /**
     * displayText holds the last comma-separated station list from the helper and strStations the
     * text last searched; all four watchers overwrite both.
     */
    String displayText, strStations;
    TextView tvStatus;
    EditText etStnCodeFrom, etStnNameFrom, etStnCodeTo, etStnNameTo, etJourneyDate;
    Androp_StationHelper stnhlpr;
    private AdView mAdView;
    ListView listViewfrmCode, listViewToCode;
    InterstitialAd mInterstitialAd;
    String stnFrom, stnTo, journeyDate;
    private ArrayAdapter<String> adapter;
    Activity mContext;
    private NativeAd nativeAd;
    /**
     * Passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * year, month and day hold the chosen journey date in Calendar form, with a zero-based month;
     * onCreateDialog uses them as the picker's starting date.
     */
    private int year;
    private int month;
    private int day;
    private Button btnDatePicker;
    private DatePicker dpResult;
    /**
     * Created when the field is initialised, so it exists before onCreateDialog can hand it to the
     * picker.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickedListener();

    /**
     * Handles a tap on a departure suggestion; each row is expected to be a TextView whose text
     * joins a code and a name with a backslash.
     */
    class FromStationItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // If the row view is not a TextView, the cast throws and the empty catch swallows
                // it, so the fields stay unchanged, but the list is still hidden below.
                String text = ((TextView) view).getText().toString();
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
                // The regex "\\\\" matches one literal backslash, so a row such as "ABC\Some Name"
                // splits into code "ABC" and name "Some Name". A row with no backslash gives one
                // element and leaves both fields as they are.
                String[] row = text.split("\\\\", -1);
                if (row.length > 1) {
                    etStnCodeFrom.setText(row[0]);
                    etStnNameFrom.setText(row[1]);
                }
                tvStatus.setText("");

            } catch (Exception e) {
            }

            // This must run after the setText calls above, because they fire
            // StationCodeFromWatcher and StationNameFromWatcher, which set the list visible again;
            // hiding it earlier would be undone.
            listViewfrmCode.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Does the same splitting as the departure handler, but fills the arrival fields and hides the
     * arrival list.
     */
    class ToStationItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                String text = ((TextView) view).getText().toString();
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
                String[] row = text.split("\\\\", -1);
                if (row.length > 1) {
                    etStnCodeTo.setText(row[0]);
                    etStnNameTo.setText(row[1]);
                }
                tvStatus.setText("");
            } catch (Exception e) {
            }
            // The list is hidden last for the same reason as in the departure handler: the setText
            // calls show it again through the arrival watchers.
            listViewToCode.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_between_stations);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Starts loading the interstitial straight away; the ad is shown from the load callback,
        // not here.
        showfulladd();
        tvStatus = (TextView) findViewById(R.id.textViewStatusTrainBetweenStation);
        etStnCodeFrom = (EditText) findViewById(R.id.editTextFromStationCode);
        etStnNameFrom = (EditText) findViewById(R.id.editTextFromStationName);
        etStnCodeTo = (EditText) findViewById(R.id.editTextToStationCode);
        etStnNameTo = (EditText) findViewById(R.id.editTextToStationName);
        // etJourneyDate must be bound before setCurrentDateOnView writes the date into it.
        etJourneyDate = (EditText) findViewById(R.id.editTextDate);
        setCurrentDateOnView();
        addListenerOnButton();

        View btnSearch = findViewById(R.id.buttonGetTrainsBetweenStations);
        btnSearch.setOnClickListener(new SearchClickListener());
        // The helper and both lists are set before the watchers are registered, because each
        // watcher uses them on its first change.
        stnhlpr = new Androp_StationHelper();
        // mContext is the context passed to every ArrayAdapter the watchers build.
        mContext = this;
        listViewfrmCode = (ListView) findViewById(R.id.listViewGetStations);
        listViewToCode = (ListView) findViewById(R.id.listViewGetStationsTo);
        etStnCodeFrom.addTextChangedListener(new StationCodeFromWatcher());
        etStnNameFrom.addTextChangedListener(new StationNameFromWatcher());
        listViewfrmCode.setOnItemClickListener(new FromStationItemClickListener());
        listViewToCode.setOnItemClickListener(new ToStationItemClickListener());
        etStnCodeTo.addTextChangedListener(new StationCodeToWatcher());
        etStnNameTo.addTextChangedListener(new StationNameToWatcher());

    }

    /**
     * Seeds year, month and day from the device clock and shows them in the date field as
     * month-day-year with a trailing space. Calendar months start at 0, so month index 0 and day 7
     * give text beginning "1-7-". The DatePicker view is set to the same date with no change
     * listener.
     */
    public void setCurrentDateOnView() {
        dpResult = (DatePicker) findViewById(R.id.dpResult);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        etJourneyDate.setText(new StringBuilder().append(month + 1)
                .append("-").append(day).append("-").append(year).append(" "));
        dpResult.init(year, month, day, null);
    }

    /**
     * Binds the date button; its click goes through showDialog to onCreateDialog.
     */
    public void addListenerOnButton() {
        btnDatePicker = (Button) findViewById(R.id.buttonPopupDate);
        btnDatePicker.setOnClickListener(new DatePopupClickListener());
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        return null;
    }


    /**
     * Builds a new interstitial and requests an ad for it; when loading finishes, onAdLoaded shows
     * the ad over this screen at once.
     */
    private void showfulladd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }
    /**
     * The isLoaded check means show is called only on an ad that is ready.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /*Listener classes*/

    class StationCodeFromWatcher implements TextWatcher {

        /**
         * Runs on every edit of the departure code field, including edits made by setText in the
         * suggestion click handler.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            strStations = etStnCodeFrom.getText().toString();
            // The list is made visible before the text is checked. The else branch hides it again
            // when the field is empty, for example after the last character is deleted.
            if (listViewfrmCode.getVisibility() == View.INVISIBLE) {
                listViewfrmCode.setVisibility(View.VISIBLE);
            }

            if (etStnCodeFrom.getText().toString().length() > 0) {
                // The database is opened on every keystroke and closed after the lookup, whether or
                // not a list was filled. The search string is the field's full current text, not
                // the CharSequence passed in.
                SQLiteDatabase db = openOrCreateDatabase("PNR_Status_US", Context.MODE_PRIVATE, null);
                // If the station table has no records, the list is made visible but keeps its
                // previous adapter.
                if (stnhlpr.hasRecords(db) == true) {
                    tvStatus.setText("");
                    displayText = stnhlpr.getStations(db, strStations);
                    adapter = new ArrayAdapter<>(mContext,
                            R.layout.activity_listview_station_code_name, displayText.split("\\,", -1));
                    listViewfrmCode.setAdapter(adapter);
                    etStnCodeFrom.requestFocus();
                }
                db.close();
            } else {
                listViewfrmCode.setVisibility(View.INVISIBLE);
            }
            // Focus is pulled back to this field, so typing continues here after the list is
            // refreshed or hidden.
            etStnCodeFrom.requestFocus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class StationNameFromWatcher implements TextWatcher {

        /**
         * Does the same lookup as StationCodeFromWatcher, but takes the search text from the
         * departure name field; both fill the same departure list and the shared strStations.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            strStations = etStnNameFrom.getText().toString();
            if (listViewfrmCode.getVisibility() == View.INVISIBLE) {
                listViewfrmCode.setVisibility(View.VISIBLE);
            }
            if (etStnNameFrom.getText().toString().length() > 0) {
                SQLiteDatabase db = openOrCreateDatabase("PNR_Status_US", Context.MODE_PRIVATE, null);
                if (stnhlpr.hasRecords(db) == true) {
                    tvStatus.setText("");
                    displayText = stnhlpr.getStations(db, strStations);

                    adapter = new ArrayAdapter<>(mContext,
                            R.layout.activity_listview_station_code_name, displayText.split("\\,", -1));
                    listViewfrmCode.setAdapter(adapter);
                    etStnNameFrom.requestFocus();
                }
                db.close();
            } else {
                listViewfrmCode.setVisibility(View.INVISIBLE);
            }
            etStnNameFrom.requestFocus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class StationCodeToWatcher implements TextWatcher {

        /**
         * Arrival counterpart of StationCodeFromWatcher, filling listViewToCode from the arrival
         * code field.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            strStations = etStnCodeTo.getText().toString();
            if (listViewToCode.getVisibility() == View.INVISIBLE) {
                listViewToCode.setVisibility(View.VISIBLE);
            }

            if (etStnCodeTo.getText().toString().length() > 0) {
                SQLiteDatabase db = openOrCreateDatabase("PNR_Status_US", Context.MODE_PRIVATE, null);
                if (stnhlpr.hasRecords(db) == true) {
                    tvStatus.setText("");
                    displayText = stnhlpr.getStations(db, strStations);
                    adapter = new ArrayAdapter<>(mContext,
                            R.layout.activity_listview_station_code_name, displayText.split("\\,", -1));
                    listViewToCode.setAdapter(adapter);
                    etStnCodeTo.requestFocus();
                }
                db.close();
            } else {
                listViewToCode.setVisibility(View.INVISIBLE);
            }
            etStnCodeTo.requestFocus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class StationNameToWatcher implements TextWatcher {

        /**
         * Looks up stations from the arrival name field; the results go to the same arrival list
         * that the arrival code watcher fills.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            strStations = etStnNameTo.getText().toString();
            if (listViewToCode.getVisibility() == View.INVISIBLE) {
                listViewToCode.setVisibility(View.VISIBLE);
            }
            if (etStnNameTo.getText().toString().length() > 0) {
                SQLiteDatabase db = openOrCreateDatabase("PNR_Status_US", Context.MODE_PRIVATE, null);
                if (stnhlpr.hasRecords(db) == true) {
                    tvStatus.setText("");
                    displayText = stnhlpr.getStations(db, strStations);

                    adapter = new ArrayAdapter<>(mContext,
                            R.layout.activity_listview_station_code_name, displayText.split("\\,", -1));
                    listViewToCode.setAdapter(adapter);
                    etStnNameTo.requestFocus();
                }
                db.close();
            } else {
                listViewToCode.setVisibility(View.INVISIBLE);
            }
            etStnNameTo.requestFocus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


     /**
      * Only the two code fields are checked; the name fields play no part in the search.
      */
     class SearchClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Both codes are upper-cased and must be at least 2 characters before the search
            // starts.
            stnFrom = etStnCodeFrom.getText().toString().toUpperCase();
            stnTo = etStnCodeTo.getText().toString().toUpperCase();
            journeyDate = etJourneyDate.getText().toString();
            // The checks run in order, so when both codes are too short only the departure message
            // shows. For example, "a" becomes "A", its length is 1, and the search stops here.
            if (stnFrom.length() < 2) {
                tvStatus.setText("Provide Station From Code.");
            } else if (stnTo.length() < 2) {
                tvStatus.setText("Provide Station To Code.");
            } else {
                tvStatus.setText("Please Wait. \nRetreiving status.....\n\n In case of" +
                        " failure try after sometime.");
                // A new task is built for each click, because an AsyncTask instance can execute
                // only once; stnFrom and stnTo become params[0] and params[1].
                new AsyncCallWS().execute(stnFrom, stnTo);
            }
        }
    }




    /**
     * showDialog builds the dialog through onCreateDialog only the first time for this id and
     * reuses it after that.
     */
    class DatePopupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showDialog(DATE_DIALOG_ID);
        }
    }

    /**
     * Stores the picked date in the shared fields and rewrites the text field in the same
     * month-day-year form as setCurrentDateOnView, adding 1 to the zero-based month.
     */
    class DatePickedListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            etJourneyDate.setText(new StringBuilder().append(month + 1)
                    .append("-").append(day).append("-").append(year).append(" "));
            // Keeps the DatePicker view in step with the chosen date.
            dpResult.init(year, month, day, null);
        }
    }
    /*ASync Process*/

    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread on the codes handed to execute, and hands the answer to
            // onPostExecute, so a keystroke in a station field meanwhile can't replace it. Only
            // the station codes are sent; journeyDate is read in onClick but not passed.
            return Androp_WebServiceClass.invokeTrainBetweenStations(params[0], params[1]);
        }

        /**
         * Nothing runs before the call, because the click handler has already set the waiting
         * message.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the UI thread, so updating the status view here is allowed.
            // The result activity is started with no extras; it shows the response that the call
            // left in Androp_WebServiceClass.strResponse.
            tvStatus.setText(result);

            // The result screen is started after every completed call, whatever result holds;
            // nothing here branches on it.
            Intent intent=new Intent();
            intent.setClass(getApplicationContext(),Androp_ResultTrainBetweenStations.class);
            startActivity(intent);

        }

        /**
         * doInBackground never calls publishProgress, so this hook never runs.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


}
