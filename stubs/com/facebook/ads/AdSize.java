// Stand-in for the Facebook Audience Network SDK (not served by Maven Central): only the members
// this app calls. It never fetches or shows an ad. See README.md, "Stand-ins".
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
