/*
 * Starts up by running Copydb and then CreateDB on the bundled-database helper, then wires the PNR
 * field, the check button, two screen buttons and a suggestion list. Typing queries saved PNRs in
 * the private "PNR_Status_US" database and shows the comma-separated matches as list rows; tapping
 * a row fills the field. Checking saves the typed PNR, then an AsyncTask calls the web service on
 * a worker thread and, back on the main thread, opens the HTML result page. The fields strPNR and
 * displayText are shared by the listeners and that task, and each handler opens its own database
 * handle and closes it before returning.
 */
package com.miterex.pnrstatus;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miterex.pnrstatus.DataBaseClasses.Androp_DBHelper;
import com.miterex.pnrstatus.DataBaseClasses.Androp_PNRHelper;
import com.miterex.pnrstatus.Results.Androp_PNR_ResultInHTML;

import java.io.IOException;

/**
 * The app's start. It puts the bundled database in place on a first start, checks a PNR number,
 * lists the saved PNRs that match the field, and opens the train screens.
 */
public class Androp_LauncherPage extends AppCompatActivity {

    EditText etPNR;
    TextView tvStatus;
    ListView listView;
    /**
     * strPNR is written by the check click before the task starts and is read by the task's worker
     * thread; displayText holds either the latest matches or the service's return, whichever wrote
     * last.
     */
    String strPNR, displayText;
    Androp_PNRHelper pnrHlpr;
    /**
     * The activity itself, kept so the watcher can pass it as the adapter's context, where this
     * would name the watcher.
     */
    Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Androp_DBHelper dbHelper = new Androp_DBHelper(this);
        try {
            // A failed copy only prints its trace; start-up still goes on to CreateDB and the
            // screen.
            dbHelper.Copydb(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        dbHelper.CreateDB(this);

        setContentView(R.layout.activity_launcher_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        etPNR = (EditText) findViewById(R.id.editTextPNR);
        tvStatus = (TextView) findViewById(R.id.textViewStatusPNR);
        pnrHlpr = new Androp_PNRHelper();
        mContext = this;

        findViewById(R.id.buttonCheckPNR).setOnClickListener(new CheckPNRClickListener());
        // One listener class serves both train buttons; the target activity class is all that
        // differs.
        findViewById(R.id.buttonOpenTrainRunningStatus).setOnClickListener(new OpenScreenClickListener(Androp_TrainRunningStatus.class));
        findViewById(R.id.buttonOpenTrainBetweenStations).setOnClickListener(new OpenScreenClickListener(Androp_TrainBetweenStations.class));

        listView = (ListView) findViewById(R.id.listViewPNRs);
        listView.setOnItemClickListener(new PNRListItemClickListener());
        etPNR.addTextChangedListener(new PNRTextWatcher());
    }

    class CheckPNRClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            strPNR = etPNR.getText().toString();
            // The PNR goes to insertPNR before the request, so it is saved whatever the service
            // answers; the click sends the text as typed, and even a two-digit entry still starts
            // the request.
            SQLiteDatabase db = openOrCreateDatabase("PNR_Status_US", Context.MODE_PRIVATE, null);
            pnrHlpr.insertPNR(db, strPNR);
            db.close();
            tvStatus.setText("Please Wait. \nRetreiving status.....\n\n In case of failure try after sometime.");
            // The network call runs in doInBackground, off the main thread, so the click returns
            // at once with the wait message showing.
            new AsyncCallWS().execute();
        }
    }

    class OpenScreenClickListener implements View.OnClickListener {
        private final Class<?> screen;

        OpenScreenClickListener(Class<?> screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), screen);
            startActivity(intent);
        }
    }

    /**
     * Each row is a TextView from the row layout, so its text is the PNR as listed.
     */
    class PNRListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Setting the field fires the watcher, which shows the list again; it is hidden after.
            etPNR.setText(((TextView) view).getText().toString());
            listView.setVisibility(View.INVISIBLE);
        }
    }

    class PNRTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s; both hold the same text here. Empty text skips the
            // query and hides the list.
            String strKeyword = etPNR.getText().toString();
            if (strKeyword.length() > 0) {
                SQLiteDatabase db = openOrCreateDatabase("PNR_Status_US", Context.MODE_PRIVATE, null);
                displayText = pnrHlpr.getPNRs(db, strKeyword);
                db.close();
            } else {
                displayText = "";
            }
            if (displayText.length() > 0) {
                // The limit -1 keeps trailing empty pieces: "4444444442,4444444441" gives two
                // rows, and a lone "x," would give "x" and an empty row.
                listView.setAdapter(new ArrayAdapter<>(mContext,
                        R.layout.activity_listview_station_code_name, displayText.split("\\,", -1)));
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Left empty; only onTextChanged reacts to typing.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // params are unused; the PNR comes from the strPNR field set by the click.
            displayText = Androp_WebServiceClass.invokeHelloWorldWS(strPNR, "getPNRStatus");
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, and opens the result page whatever
         * the service answered, failure included.
         */
        @Override
        protected void onPostExecute(Void result) {
            // The answer stays in Androp_WebServiceClass.strResponse, where the result page reads it.
            tvStatus.setText("");
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), Androp_PNR_ResultInHTML.class);
            startActivity(intent);
        }
    }
}
