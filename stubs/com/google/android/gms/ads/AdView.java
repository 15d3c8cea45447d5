// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only the members this app
// calls. It never fetches or shows an ad. See README.md, "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain empty banner view. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
