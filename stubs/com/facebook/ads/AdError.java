// Stand-in for the Facebook Audience Network SDK (not served by Maven Central): only the members
// this app calls. It never fetches or shows an ad. See README.md, "Stand-ins".
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
