// Stand-in for the AdMob SDK's InterstitialAd: the ad service can't be had here, so a load
// request never loads an ad and there is never one to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Listener is dropped; the SDK calls it on ad events.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    // Whether an ad is loaded: never.
    public boolean isLoaded() {
        return false;
    }

    // Shows the loaded ad; there is none.
    public void show() {
    }
}
