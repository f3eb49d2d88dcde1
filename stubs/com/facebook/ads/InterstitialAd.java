/*
 * Stand-in for the ad SDK's InterstitialAd: a plain stand-in that contacts nothing and never has
 * an ad. loadAd answers the listener's onError, and isAdLoaded stays false, so show is never
 * reached by the screens.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        if (config.adListener != null) {
            config.adListener.onError(this, new AdError("No ad for " + placementId + ": this build has no ad service"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /** Lets go of the ad: it is invalid from then on. */
    public void destroy() {
        destroyed = true;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public boolean show() {
        return false;
    }

    /** The load settings, built in place: withAdListener then build. */
    public static class LoadAdConfig {
        private InterstitialAdListener adListener;

        public LoadAdConfig withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
