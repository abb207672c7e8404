// Stand-in for the Audience Network SDK's InterstitialAdListener: the ad service can't be had
// here, and the stand-in InterstitialAd never calls it.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
