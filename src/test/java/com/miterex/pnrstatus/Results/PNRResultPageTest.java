/*
 * Opens the PNR result page with a chosen answer in the shared static response, with no network
 * call, and checks which buttons the answer text shows, that '%' and '#' reach the WebView
 * unchanged, the share text taken from the answer, and what links and buttons start.
 */
package com.miterex.pnrstatus.Results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.miterex.pnrstatus.Androp_IndianRailwaysPage;
import com.miterex.pnrstatus.Androp_LauncherPage;
import com.miterex.pnrstatus.Androp_WebServiceClass;
import com.miterex.pnrstatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PNRResultPageTest {

    static Androp_PNR_ResultInHTML open(String answer) {
        // The page reads the static response in onCreate, so it must be set before the activity
        // starts.
        Androp_WebServiceClass.strResponse = answer;
        Androp_PNR_ResultInHTML page = Robolectric.setupActivity(Androp_PNR_ResultInHTML.class);
        // Idling runs anything the page posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Gives "rate" or "-", then "/", then "IR" or "-", for the rate and Indian Railways buttons;
     * both visible gives "rate/IR".
     */
    static String buttons(Androp_PNR_ResultInHTML page) {
        return (page.btnRateMe.getVisibility() == View.VISIBLE ? "rate" : "-") + "/"
                + (page.btngotoIR.getVisibility() == View.VISIBLE ? "IR" : "-");
    }

    @Test
    public void answerTextPicksTheButtons() {
        // A confirmed answer shows only the rate button, a waiting-list one only the other, and
        // plain text without HTML shows neither.
        assertEquals("rate/-", buttons(open("<html><p>All confirmed. Kindly rate the application.</p></html>")));
        assertEquals("-/IR", buttons(open("<html><p>WL 7</p></html>")));
        assertEquals("-/-", buttons(open("PNR number must be 10 digits.")));
    }

    @Test
    public void percentAndHashSignsInTheAnswerAreShownAsWritten() {
        String answer = "<html><p>Chart 100% prepared, coach #B2</p></html>";
        assertEquals(answer, shadowOf((WebView) open(answer).findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void shareTextIsTheFirstHTMLComment() {
        // Only the first comment is shared; the text after it and the second comment are left out,
        // and the footer follows two newlines.
        Androp_PNR_ResultInHTML page = open("<html><!--PNR 2345678901: CNF--><p>x</p><!--second--></html>");
        String shared = page.mShareIntent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("PNR 2345678901: CNF\n\nBrought to you by:"));
        // With no comment the share text is just the two newlines and the footer.
        assertTrue(open("no comment here").mShareIntent.getStringExtra(Intent.EXTRA_TEXT).startsWith("\n\nBrought"));
    }

    @Test
    public void linksAndButtonsOpenTheirPages() {
        Androp_PNR_ResultInHTML page = open("<html><a href='http://x.example/'>x</a></html>");
        WebView webView = (WebView) page.findViewById(R.id.webView);
        // Returning true means the page handles the link itself, which it does by starting the
        // launcher rather than loading the link.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://x.example/"));
        assertEquals(Androp_LauncherPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.btngotoIR.performClick();
        Intent ir = shadowOf(page).getNextStartedActivity();
        assertEquals(Androp_IndianRailwaysPage.class.getName(), ir.getComponent().getClassName());
        Androp_IndianRailwaysPage irPage = Robolectric.buildActivity(Androp_IndianRailwaysPage.class, ir).setup().get();
        assertEquals("http://www.indianrail.gov.in/", shadowOf((WebView) irPage.findViewById(R.id.webView)).getLastLoadedUrl());

        // The rate button opens the store page as an ACTION_VIEW intent.
        page.btnRateMe.performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.pnrapp", store.getDataString());
    }
}
