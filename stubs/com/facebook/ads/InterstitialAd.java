// Stand-in for the Audience Network SDK's InterstitialAd: the ad service can't be had here, so a
// load never loads an ad and there is never one to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Listener is dropped; the SDK calls it on load, error and display.
     */
    public void setAdListener(InterstitialAdListener adListener) {
    }

    // Loads an ad: none ever loads.
    public void loadAd() {
    }

    // Whether an ad is loaded: never.
    public boolean isAdLoaded() {
        return false;
    }

    // Shows the loaded ad; there is none.
    public void show() {
    }
}
