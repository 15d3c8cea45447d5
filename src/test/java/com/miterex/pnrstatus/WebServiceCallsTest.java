/*
 * Runs the Androp_WebServiceClass calls under Robolectric against the local rail SOAP server. The
 * first test checks the texts each call returns while the server answers. The second stops the
 * server first. It then checks each call's failure value, and checks that the PNR result screen
 * hides its rate and PNR buttons.
 */
package com.miterex.pnrstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.miterex.pnrstatus.Results.Androp_PNR_ResultInHTML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceCallsTest extends AppTestBase {

    @Test
    public void callsWithNoScreenReturnTheServiceAnswers() {
        String arrivals = Androp_WebServiceClass.invokeStationPassingBy("NDLS", "24");
        assertTrue(arrivals, arrivals.contains("12951") && arrivals.contains("12002") && arrivals.contains("12627"));
        // No station is coded "XYZ", so the answer opens with the no-record text instead of a
        // list.
        assertTrue(Androp_WebServiceClass.invokeStationPassingBy("XYZ", "24").startsWith("No record found"));

        assertTrue(Androp_WebServiceClass.invokeGetCancelled("2026-12-24").contains("12002 Bhopal Shatabdi"));
        assertTrue(Androp_WebServiceClass.invokeGetCancelled("2026-12-25").startsWith("No record found"));
        String rescheduled = Androp_WebServiceClass.invokeGetReschduled("2026-12-25");
        assertTrue(rescheduled, rescheduled.contains("12951 Mumbai Rajdhani leaves at 19:30"));

        // The counter rises by one per call: a first answer of "7" must be followed by "8". This
        // holds only if nothing else calls it in between.
        int clicks = Integer.parseInt(Androp_WebServiceClass.invokeCountFood());
        assertEquals(String.valueOf(clicks + 1), Androp_WebServiceClass.invokeCountFood());

        // "12345" has five digits, so the answer is the length message and no lookup is made.
        assertEquals("PNR number must be 10 digits.", Androp_WebServiceClass.invokeHelloWorldWS("12345", "getPNRStatus"));
    }

    @Test
    public void withTheServiceDownCallsGiveTheirFailureValues() throws Exception {
        // A delay of 0 closes the server at once, so every later call fails to connect.
        server.stop(0);
        String failed = "Check your internet connection and try again.";
        assertEquals(failed, Androp_WebServiceClass.invokeTrainRunningStatus("12951", ""));
        assertEquals(failed, Androp_WebServiceClass.invokeTrainBetweenStations("MMCT", "NDLS"));
        assertEquals(failed, Androp_WebServiceClass.invokeStationPassingBy("NDLS", "2"));
        // Cancelled, rescheduled and food-count calls report failure as null, while the other
        // calls return the connection message.
        assertNull(Androp_WebServiceClass.invokeGetCancelled("2026-12-24"));
        assertNull(Androp_WebServiceClass.invokeGetReschduled("2026-12-25"));
        assertNull(Androp_WebServiceClass.invokeCountFood());
        assertEquals(failed, Androp_WebServiceClass.invokeHelloWorldWS("2345678901", "getPNRStatus"));

        Androp_PNR_ResultInHTML page = Robolectric.setupActivity(Androp_PNR_ResultInHTML.class);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.buttonRateUS).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.buttonPNRonIR).getVisibility());
        startStandIn();
    }
}
