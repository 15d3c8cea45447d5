/*
 * Tests the between-stations screen against the local rail service. Each test imports a station
 * list through the launcher's database, then starts a screen subclass that records every database
 * handle it opens. The tests cover the code and name suggestion lists and the 6000-station
 * threshold for showing them, that each field's query closes its handle, the code checks before a
 * search, the date field and pickers, and a search that ends on the result screen.
 */
package com.miterex.pnrstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miterex.pnrstatus.DataBaseClasses.Androp_StationHelper;
import com.miterex.pnrstatus.Results.Androp_ResultTrainBetweenStations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainBetweenStationsTest extends AppTestBase {

    /** Starts the app, imports count stations "NDLS/New Delhi", "S1/Station 1", ... and opens the screen, which keeps its database handles. */
    static Tracked open(int count) {
        // The launcher is started first so its start-up creates the database and tables before the
        // import.
        Androp_LauncherPage launcher = Robolectric.setupActivity(Androp_LauncherPage.class);
        // codeNameList gives count rows in all: count = 6000 is NDLS plus S1 to S5999, and count =
        // 0 is NDLS alone, since the loop starts at 1.
        new Androp_StationHelper().insertStationNames(LauncherPageTest.db(launcher),
                codeNameList("NDLS/New Delhi", "S", "Station ", count));
        return Robolectric.setupActivity(Tracked.class);
    }

    /**
     * Reads any TextView's text, EditTexts included, as a plain string.
     */
    static String text(Androp_TrainBetweenStations screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void stationListsShowMatchesByCodeOrNameAndATapFillsBothFields() {
        Androp_TrainBetweenStations screen = open(6000);
        EditText fromName = (EditText) screen.findViewById(R.id.editTextFromStationName);
        EditText toCode = (EditText) screen.findViewById(R.id.editTextToStationCode);
        ListView fromList = (ListView) screen.findViewById(R.id.listViewGetStations);
        ListView toList = (ListView) screen.findViewById(R.id.listViewGetStationsTo);

        fromName.setText("delhi");
        assertEquals(View.VISIBLE, fromList.getVisibility());
        // Only "New Delhi" holds "delhi", and it matches despite the lower case.
        assertEquals(1, fromList.getAdapter().getCount());
        tapRow(fromList, 0);
        // A tap on a from row fills both the code field and the name field from the "code\name"
        // row.
        assertEquals("NDLS", text(screen, R.id.editTextFromStationCode));
        assertEquals("New Delhi", fromName.getText().toString());
        assertEquals(View.INVISIBLE, fromList.getVisibility());

        toCode.setText("S599");
        assertEquals(View.VISIBLE, toList.getVisibility());
        // Rows read code, one backslash, then name.
        assertEquals("S599\\Station 599", toList.getAdapter().getItem(0));
        tapRow(toList, 0);
        assertEquals("Station 599", text(screen, R.id.editTextToStationName));
        assertEquals(View.INVISIBLE, toList.getVisibility());
        // Clearing the field hides its list again.
        toCode.setText("");
        assertEquals(View.INVISIBLE, toList.getVisibility());
    }

    /** The screen, keeping each database handle that it opens. */
    public static class Tracked extends Androp_TrainBetweenStations {
        /**
         * The same tracking as the launcher's Tracked, for this screen's own openOrCreateDatabase
         * calls.
         */
        final List<SQLiteDatabase> opened = new ArrayList<>();

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            SQLiteDatabase db = super.openOrCreateDatabase(name, mode, factory);
            opened.add(db);
            return db;
        }
    }

    @Test
    public void typingInEachStationFieldClosesTheDatabaseItOpens() {
        Tracked screen = open(6000);
        for (int id : new int[]{R.id.editTextFromStationCode, R.id.editTextFromStationName,
                R.id.editTextToStationCode, R.id.editTextToStationName}) {
            ((EditText) screen.findViewById(id)).setText("S1");
        }
        // Four fields, one query each; the list is not cleared, so the count of four also means
        // start-up opened no handle through this method.
        assertEachClosed(screen.opened, 4);
    }

    @Test
    public void underSixThousandStationsNoListShows() {
        Androp_TrainBetweenStations screen = open(5999);
        ((EditText) screen.findViewById(R.id.editTextFromStationCode)).setText("NDLS");
        // 5999 rows, one short of 6000, so no adapter is ever set.
        assertNull(((ListView) screen.findViewById(R.id.listViewGetStations)).getAdapter());
    }

    @Test
    public void missingCodesAreAskedForBeforeAnySearch() {
        Androp_TrainBetweenStations screen = open(0);
        ((EditText) screen.findViewById(R.id.editTextFromStationCode)).setText("N");
        screen.findViewById(R.id.buttonGetTrainsBetweenStations).performClick();
        // A one-letter from code is refused first, before the to code is checked.
        assertEquals("Provide Station From Code.", text(screen, R.id.textViewStatusTrainBetweenStation));
        ((EditText) screen.findViewById(R.id.editTextFromStationCode)).setText("NDLS");
        ((EditText) screen.findViewById(R.id.editTextToStationCode)).setText("B");
        screen.findViewById(R.id.buttonGetTrainsBetweenStations).performClick();
        // With a four-letter from code, the one-letter to code is the next refusal.
        assertEquals("Provide Station To Code.", text(screen, R.id.textViewStatusTrainBetweenStation));
    }

    @Test
    public void dateStartsAtTodayAndThePopupMovesFieldAndInlinePicker() {
        Androp_TrainBetweenStations screen = open(0);
        Calendar today = Calendar.getInstance();
        // The field shows month + 1, day and year joined by '-' with a trailing space, because
        // Calendar months count from 0.
        assertEquals((today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + "-" + today.get(Calendar.YEAR) + " ",
                text(screen, R.id.editTextDate));

        screen.findViewById(R.id.buttonPopupDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2027, 0, 15);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // The dialog's month index 0 is shown as 1 in the field, while the inline DatePicker keeps
        // the 0-based month.
        assertEquals("1-15-2027 ", text(screen, R.id.editTextDate));
        DatePicker inline = (DatePicker) screen.findViewById(R.id.dpResult);
        assertEquals("2027-0-15", inline.getYear() + "-" + inline.getMonth() + "-" + inline.getDayOfMonth());
    }

    @Test
    public void searchWithLowerCaseCodesShowsTheTrainsOnTheResultScreen() throws Exception {
        Androp_TrainBetweenStations screen = open(0);
        ((EditText) screen.findViewById(R.id.editTextFromStationCode)).setText("mmct");
        ((EditText) screen.findViewById(R.id.editTextToStationCode)).setText("ndls");
        // The codes are typed in lower case and the search still finds the trains.
        screen.findViewById(R.id.buttonGetTrainsBetweenStations).performClick();
        String shown = TrainRunningStatusTest.resultText(screen, Androp_ResultTrainBetweenStations.class);
        // The answer lists 12951 with its name and leaves out 12627.
        assertTrue(shown, shown.contains("12951") && shown.contains("Mumbai Rajdhani") && !shown.contains("12627"));
    }
}
