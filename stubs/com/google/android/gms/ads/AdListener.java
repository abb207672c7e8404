// Stand-in for the AdMob SDK's AdListener: the ad service can't be had here. Nothing calls it,
// since the stand-in InterstitialAd never loads an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
