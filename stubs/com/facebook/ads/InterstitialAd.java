// Stand-in for the Facebook Audience Network ad service (not rebuilt here): it never loads an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    /** No ad ever arrives. */
    public void loadAd() {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void destroy() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
