/*
 * Drives the launcher under Robolectric against the local rail service that AppTestBase starts and
 * reaches through the HTTP proxy settings. It checks the tables made on a first start and that
 * saved PNRs survive a restart, the whole check flow up to the result page, the rules insertPNR
 * keeps for saving PNRs and their check time, the suggestion list, that each database handle
 * opened by typing or checking is closed, and the two screen buttons.
 */
package com.miterex.pnrstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.miterex.pnrstatus.AssetsClasses.Androp_AssetDatabaseOpenHelper;
import com.miterex.pnrstatus.DataBaseClasses.Androp_PNRHelper;
import com.miterex.pnrstatus.Results.Androp_PNR_ResultInHTML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LauncherPageTest extends AppTestBase {

    /**
     * Opens the same private database file the launcher uses, so rows written here are the ones
     * the screen reads.
     */
    static SQLiteDatabase db(Context context) {
        return context.openOrCreateDatabase("PNR_Status_US", Context.MODE_PRIVATE, null);
    }

    @Test
    public void firstStartPutsDatabaseInPlaceAndLaterStartsKeepSavedPNRs() {
        Androp_LauncherPage launcher = Robolectric.setupActivity(Androp_LauncherPage.class);
        Cursor c = db(launcher).rawQuery("select name from sqlite_master where type='table' and name in "
                + "('StationNames','TrainNames','PNRs','Config','OfflineTrainRoutes')", null);
        // All five named tables must exist after the first start; a missing one gives a count
        // below 5.
        assertEquals(5, c.getCount());
        c.close();

        new Androp_PNRHelper().insertPNR(db(launcher), "1111111111");
        // A second start and opening both asset helpers must not replace the file, so the PNR
        // saved before them is still found by searching "1111".
        Robolectric.setupActivity(Androp_LauncherPage.class);
        new Androp_AssetDatabaseOpenHelper(launcher).openDatabase().close();
        new com.miterex.pnrstatus.DataBaseClasses.AssetsClasses.Androp_AssetDatabaseOpenHelper(launcher).openDatabase().close();
        assertEquals("1111111111", new Androp_PNRHelper().getPNRs(db(launcher), "1111"));
    }

    @Test
    public void checkedPNRIsSavedAndOpensItsResultPage() throws Exception {
        Androp_LauncherPage launcher = Robolectric.setupActivity(Androp_LauncherPage.class);
        ((EditText) launcher.findViewById(R.id.editTextPNR)).setText("2345678901");
        launcher.findViewById(R.id.buttonCheckPNR).performClick();

        // awaitStarted pumps the main looper until the task's onPostExecute starts a screen; the
        // intent it returns builds the result page.
        Intent started = awaitStarted(launcher);
        assertEquals(Androp_PNR_ResultInHTML.class.getName(), started.getComponent().getClassName());
        Androp_PNR_ResultInHTML page = Robolectric.buildActivity(Androp_PNR_ResultInHTML.class, started).setup().get();
        String shown = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The local service's answer for this PNR carries "PNR 2345678901" and the booking
        // "CNF/B2/14"; the message shows the page text when this fails.
        assertTrue(shown, shown.contains("PNR 2345678901") && shown.contains("CNF/B2/14"));
        // Checking also saved the PNR.
        assertEquals("2345678901", new Androp_PNRHelper().getPNRs(db(launcher), "2345678901"));
    }

    @Test
    public void savedPNRsFollowTheirRulesAndTheListFillsTheField() {
        Androp_LauncherPage launcher = Robolectric.setupActivity(Androp_LauncherPage.class);
        Androp_PNRHelper helper = new Androp_PNRHelper();
        SQLiteDatabase db = db(launcher);
        // Nine and eleven digits: the later search for "12345" returns "", so neither is kept.
        helper.insertPNR(db, "123456789");
        helper.insertPNR(db, "12345678901");
        helper.insertPNR(db, "4444444441");
        helper.insertPNR(db, "4444444442");
        // A repeat of "4444444441" is kept once: the search for "44" lists two PNRs, not three.
        helper.insertPNR(db, "4444444441");
        assertEquals("4444444442,4444444441", helper.getPNRs(db, "44"));
        assertEquals("", helper.getPNRs(db, "12345"));

        // In a zone where it is now 15 o'clock, the check time must be stored as 15, not 03.
        TimeZone zone = TimeZone.getDefault();
        // With the UTC hour h, (15 - h + 36) % 24 - 12 gives an offset in -12..11 at which local
        // time is 15; for h = 3 it is 48 % 24 - 12 = -12, and 3 - 12 gives 15 the day before; for
        // h = 20 it is 31 % 24 - 12 = -5.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 36) % 24 - 12)));
        helper.insertPNR(db, "5555555555");
        // Restored at once so later steps and tests run in the usual zone.
        TimeZone.setDefault(zone);
        Cursor c = db.rawQuery("select LastCheckedAt from PNRs where PNR_No = '5555555555'", null);
        c.moveToFirst();
        // Characters 10 to 13 are the space after a ten-character date and the 24-hour hour with
        // its colon; a 12-hour format would give " 03:".
        assertEquals(" 15:", c.getString(0).substring(10, 14));
        c.close();

        EditText field = (EditText) launcher.findViewById(R.id.editTextPNR);
        ListView list = (ListView) launcher.findViewById(R.id.listViewPNRs);
        // "444" matches both saved 444... PNRs, so the list shows two rows.
        field.setText("444");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second PNR in getPNRs' order, "4444444441".
        tapRow(list, 1);
        assertEquals("4444444441", field.getText().toString());
        assertEquals(View.INVISIBLE, list.getVisibility());
        // Empty text skips the query and leaves the list hidden.
        field.setText("");
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    /** The launcher, keeping each database handle that it opens. */
    public static class Tracked extends Androp_LauncherPage {
        /**
         * The launcher calls openOrCreateDatabase on itself, so this override sees every handle
         * its listeners open.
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
    public void typingAndCheckingAPNRCloseTheDatabaseTheyOpen() throws Exception {
        Tracked launcher = Robolectric.setupActivity(Tracked.class);
        // Drops any handles opened while starting, so only typing and the click are counted.
        launcher.opened.clear();
        ((EditText) launcher.findViewById(R.id.editTextPNR)).setText("12");
        launcher.findViewById(R.id.buttonCheckPNR).performClick();
        awaitStarted(launcher);
        // Two handles: the watcher's for "12" and the click's.
        assertEachClosed(launcher.opened, 2);
    }

    @Test
    public void buttonsOpenTheTrainScreens() {
        Androp_LauncherPage launcher = Robolectric.setupActivity(Androp_LauncherPage.class);
        launcher.findViewById(R.id.buttonOpenTrainRunningStatus).performClick();
        // getNextStartedActivity takes intents in start order, so each check reads the screen that
        // button just started.
        assertEquals(Androp_TrainRunningStatus.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.buttonOpenTrainBetweenStations).performClick();
        assertEquals(Androp_TrainBetweenStations.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
