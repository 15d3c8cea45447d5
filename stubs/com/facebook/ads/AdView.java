// Stand-in for the Facebook Audience Network SDK (not served by Maven Central): only the members
// this app calls. It never fetches or shows an ad. See README.md, "Stand-ins".
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A plain empty banner view. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
