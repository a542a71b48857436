// Stand-in for the Facebook Audience Network ad service (not rebuilt here): it never loads an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Load: no ad ever arrives. */
    public void a() {
    }

    public void a(InterstitialAdListener listener) {
    }

    /** Destroy. */
    public void b() {
    }

    /** Is an ad loaded? Never. */
    public boolean c() {
        return false;
    }

    /** Show. */
    public void d() {
    }
}
