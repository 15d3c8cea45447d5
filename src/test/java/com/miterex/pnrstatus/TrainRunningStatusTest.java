/*
 * Tests the running-status screen the same way: a train list is imported through the launcher's
 * database, and a screen subclass records each database handle it opens. Covered are the number
 * and name suggestion list, its row cap and 6000-train threshold, closing handles, the
 * train-number check before a request, the ad views, and the today and yesterday requests, whose
 * answers are read from the result screen by resultText, which the between-stations tests share.
 */
package com.miterex.pnrstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miterex.pnrstatus.DataBaseClasses.Androp_TrainsHelper;
import com.miterex.pnrstatus.Results.Androp_ResultTrainRunningStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainRunningStatusTest extends AppTestBase {

    /** Starts the app, imports count trains "12951/Mumbai Rajdhani", "T1/Train 1", ... and opens the screen, which keeps its database handles. */
    static Tracked open(int count) {
        Androp_LauncherPage launcher = Robolectric.setupActivity(Androp_LauncherPage.class);
        // The first text holds one good entry and two that do not fit "code/name"; count = 5999
        // adds T1 to T5998, giving 5999 good rows plus the two bad pieces, and since no list shows
        // at that count the bad pieces are not stored as trains.
        new Androp_TrainsHelper().insertTrainnNames(LauncherPageTest.db(launcher),
                codeNameList("12951/Mumbai Rajdhani,bad entry,a/b/c", "T", "Train ", count));
        return Robolectric.setupActivity(Tracked.class);
    }

    @Test
    public void trainListShowsMatchesByNumberOrNameAndATapFillsBothFields() {
        Androp_TrainRunningStatus screen = open(6000);
        EditText number = (EditText) screen.findViewById(R.id.editTextTrainNumber);
        EditText name = (EditText) screen.findViewById(R.id.editTextTrainName);
        ListView list = (ListView) screen.findViewById(R.id.listViewTrainCodeName);

        name.setText("Rajdhani");
        assertEquals(View.VISIBLE, list.getVisibility());
        // The name "Rajdhani" matches 12951, shown as code, backslash, name.
        assertEquals("12951\\Mumbai Rajdhani", list.getAdapter().getItem(0));
        number.setText("T159");
        // "T159" is matched by T159 and T1590 to T1599, 11 rows.
        assertEquals(11, list.getAdapter().getCount());
        number.setText("T");
        // "T" matches all 5999 T trains, yet 101 rows show, so the list is capped at 101.
        assertEquals(101, list.getAdapter().getCount());
        number.setText("1295");
        // Row 0 for "1295" is 12951; the tap fills both fields from it.
        tapRow(list, 0);
        assertEquals("12951", number.getText().toString());
        assertEquals("Mumbai Rajdhani", name.getText().toString());
        assertEquals(View.INVISIBLE, list.getVisibility());
        number.setText("");
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    /** The screen, keeping each database handle that it opens. */
    public static class Tracked extends Androp_TrainRunningStatus {
        final List<SQLiteDatabase> opened = new ArrayList<>();

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            SQLiteDatabase db = super.openOrCreateDatabase(name, mode, factory);
            opened.add(db);
            return db;
        }
    }

    @Test
    public void typingInTheNumberAndNameFieldsClosesTheDatabaseItOpens() {
        Tracked screen = open(6000);
        ((EditText) screen.findViewById(R.id.editTextTrainNumber)).setText("T1");
        ((EditText) screen.findViewById(R.id.editTextTrainName)).setText("Train");
        // One query per field, two handles, each closed.
        assertEachClosed(screen.opened, 2);
    }

    @Test
    public void underSixThousandTrainsNoListShows() {
        // 5999 good trains, one short of 6000, so the list never gets an adapter.
        Androp_TrainRunningStatus screen = open(5999);
        ((EditText) screen.findViewById(R.id.editTextTrainName)).setText("Train");
        assertNull(((ListView) screen.findViewById(R.id.listViewTrainCodeName)).getAdapter());
    }

    @Test
    public void shortTrainNumberAsksForOneAndSendsNothing() {
        Androp_TrainRunningStatus screen = open(0);
        ((EditText) screen.findViewById(R.id.editTextTrainNumber)).setText("12");
        screen.findViewById(R.id.buttonTrainRunningStatusYesterDay).performClick();
        assertEquals("Provide Train Number.", ((TextView) screen.findViewById(R.id.textViewStatusRunningTrain)).getText().toString());
        // dayOfRun stays null, so no day was picked and no request began.
        assertNull(screen.dayOfRun);
    }

    @Test
    public void adsAreRequestedOnTheStandIns() {
        Androp_TrainRunningStatus running = open(0);
        ViewGroup banner = (ViewGroup) running.findViewById(R.id.adViewContainer);
        // The banner container's first child is the ads library's AdView, added by the screen.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertNotNull(running.interstitialAd);
        Androp_TrainBetweenStations between = Robolectric.setupActivity(Androp_TrainBetweenStations.class);
        // The between-stations screen's interstitial exists but has not loaded.
        assertFalse(between.mInterstitialAd.isLoaded());
    }

    @Test
    public void todayAndYesterdayShowThatRunOnTheResultScreen() throws Exception {
        Androp_TrainRunningStatus screen = open(0);
        ((EditText) screen.findViewById(R.id.editTextTrainNumber)).setText("12951");
        screen.findViewById(R.id.buttonTrainRunningStatus).performClick();
        // The today button asks for the run dated today.
        assertTrue(resultText(screen, Androp_ResultTrainRunningStatus.class).contains("Run of " + LocalDate.now()));
        // A second click starts another result screen; resultText takes that next intent.
        screen.findViewById(R.id.buttonTrainRunningStatusYesterDay).performClick();
        String shown = resultText(screen, Androp_ResultTrainRunningStatus.class);
        // Yesterday's request returns the train's number and name and the run dated one day back.
        assertTrue(shown, shown.contains("12951 Mumbai Rajdhani") && shown.contains("Run of " + LocalDate.now().minusDays(1)));
    }

    /** The answer shown by the result screen that the screen's request opened. */
    static String resultText(Activity screen, Class<? extends Androp_ResultTrainRunningStatus> page) throws InterruptedException {
        // Waits for the task the click started to open its screen.
        Intent started = awaitStarted(screen);
        assertEquals(page.getName(), started.getComponent().getClassName());
        // Building the page with the started intent runs its onCreate, which loads the shared
        // response.
        Activity result = Robolectric.buildActivity(page, started).setup().get();
        return shadowOf((WebView) result.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }
}
