// Stand-in for Google Mobile Ads' InterstitialAd (an ad service not served here). A load calls back
// loaded at once, or fails with failCode when that is set; a show calls shown, clicked when click is
// set, then dismissed. No network and no screen.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    public static int failCode;
    public static boolean click;

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (failCode != 0) {
            callback.onAdFailedToLoad(new LoadAdError(failCode, "No ad for " + adUnitId));
        } else {
            callback.onAdLoaded(new InterstitialAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        if (click) {
            callback.onAdClicked();
        }
        callback.onAdDismissedFullScreenContent();
    }
}
