// Stand-in for Meta Audience Network's InterstitialAd (an ad service not served here). A load calls
// back loaded at once, or fails with failCode when that is set; a show calls displayed, the
// impression, clicked when click is set, then dismissed. No network and no screen.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public static int failCode;
    public static boolean click;

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfigBuilder config) {
        listener = config.listener;
        if (failCode != 0) {
            listener.onError(this, new AdError(failCode, "No ad for " + placementId));
        } else {
            loaded = true;
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        if (click) {
            listener.onAdClicked(this);
        }
        listener.onInterstitialDismissed(this);
        return true;
    }

    public class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfigBuilder build() {
            return this;
        }
    }
}
