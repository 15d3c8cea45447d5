// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only the members this app
// calls. It never fetches or shows an ad. See README.md, "Stand-ins".
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
