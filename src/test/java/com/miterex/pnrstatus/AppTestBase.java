package com.miterex.pnrstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.List;

import railservice.RailServiceStandIn;

/**
 * Starts the rail service stand-in on a free loopback port and points the JVM's HTTP proxy at it,
 * so the app's own service URL reaches it and nothing else.
 */
public abstract class AppTestBase {
    static HttpServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port. The real port is known only after the start, so
        // the proxy is set after it.
        server = RailServiceStandIn.start(0, RailServiceStandIn.DATA_FILE);
        // Setting the JVM's HTTP proxy sends every plain-http request from the app through this
        // local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopStandIn() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Waits for an AsyncTask's background work, runs its onPostExecute, and returns what it started. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // The wait is 500 tries of 20 ms each, about 10 seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling the main looper runs queued work, including an AsyncTask's onPostExecute once
            // its background part has finished.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen was started");
    }

    /** An import list: first, then code1/name1 ... up to count rows in all, as "code/name,..." text. */
    static String codeNameList(String first, String code, String name, int count) {
        StringBuilder list = new StringBuilder(first);
        // The loop starts at 1, so first is the only row when count is 0 or 1. For example, ("A",
        // "S", "St ", 3) gives "A,S1/St 1,S2/St 2".
        for (int i = 1; i < count; i++) {
            list.append(',').append(code).append(i).append('/').append(name).append(i);
        }
        return list.toString();
    }

    /** Checks that a screen opened count database handles and closed each of them. */
    static void assertEachClosed(List<SQLiteDatabase> opened, int count) {
        assertEquals(count, opened.size());
        for (SQLiteDatabase db : opened) {
            assertFalse(db.isOpen());
        }
    }

    /** Taps a row of a list, as a finger would. */
    static void tapRow(ListView list, int position) {
        // The row is built fresh with no recycled view, and the row's position is also passed as
        // its id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }
}
