// Stand-in for Google Mobile Ads' MobileAds (an ad service not served here).
package com.google.android.gms.ads;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
