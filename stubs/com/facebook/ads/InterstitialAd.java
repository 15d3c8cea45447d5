// Stand-in for the Facebook Audience Network SDK (not served by Maven Central): only the members
// this app calls. It never fetches or shows an ad. See README.md, "Stand-ins".
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that never loads: loadAd() reports an error to the listener. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // onError runs inside loadAd here; the SDK calls back later.
        if (adListener != null) {
            adListener.onError(this, new AdError("No fill: ads are not available in this build."));
        }
    }

    public void show() {
    }
}
